/*
 * Implements the storage-parameters marker interface and adds no members.
 */
package android.scl.sclBaseClasses.io;

public class CStorageParameters implements IStorageParameters
{
}
