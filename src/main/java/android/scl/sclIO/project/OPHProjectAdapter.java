/*
 * Concrete subclass of the file project adapter, with no members.
 */
package android.scl.sclIO.project;

public class OPHProjectAdapter extends ACFileProjectAdapter {
}
