/*
 * Declares a subclass that inherits all behavior from ACDBStorage, adding nothing.
 */
package android.scl.sclIO.storage;

public class MySqlDbStorage extends ACDBStorage{

}
