/*
 * Abstract stream adapter that field classes cast to when they read and write block-structured
 * data; it adds nothing to ACStreamAdapter.
 */
package android.scl.sclBaseClasses.dataAdapters;

public abstract class ACBlockStreamAdapter extends ACStreamAdapter {

}
