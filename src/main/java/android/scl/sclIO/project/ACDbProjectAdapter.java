/*
 * Abstract project adapter subclass that adds no members of its own.
 */
package android.scl.sclIO.project;

public abstract class ACDbProjectAdapter extends ACProjectAdapter
{
}
