/*
 * Abstract storage subclass for stream storages, adding no members.
 */
package android.scl.sclIO.storage;

public abstract class ACStreamStorage extends ACStorage {
}
