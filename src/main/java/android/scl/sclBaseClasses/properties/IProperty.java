/*
 * Marker interface with no members, implemented by ACProperty.
 */
package android.scl.sclBaseClasses.properties;

public interface IProperty
{
}
