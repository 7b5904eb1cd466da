/*
 * Abstract subclass of the project adapter base that adds no members.
 */
package android.scl.sclIO.project;

public abstract class ACFileProjectAdapter extends ACProjectAdapter {

}
