package android.scl.sclBaseClasses.object;

/*
 * Курсорный объект (объект с состоянием). Состояние позволяет определить, в каком визуальном представлении находится
 * объект (например, обводка при выделении объекта).
 */
public interface ICursorObject
{
	public boolean isSelected();

	public void select();

	public void unselect();

	/**
	 * This constant is always false; implementers keep their own selection state.
	 */
	boolean selected = false;
}
