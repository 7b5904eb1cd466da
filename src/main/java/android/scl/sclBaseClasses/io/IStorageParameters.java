/*
 * Empty marker type that IObjectList.open accepts as storage parameters.
 */
package android.scl.sclBaseClasses.io;

public interface IStorageParameters
{
}
