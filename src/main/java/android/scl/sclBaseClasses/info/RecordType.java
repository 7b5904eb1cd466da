/*
 * Lists kinds of records; a comment record is the only kind defined.
 */
package android.scl.sclBaseClasses.info;

public enum RecordType
{
	/*
	 * Комментарий
	 */
	COMMENT
}
