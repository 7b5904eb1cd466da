/*
 * Empty abstract root type of the project adapter hierarchy.
 */
package android.scl.sclIO.project;

public abstract class ACProjectAdapter {
}
