package android.scl.sclBaseClasses.info;

/*
 * Тип значений в блоке данных
 */
public enum BlockValueType
{
	/**
	 * Describes how values inside a data block are laid out.
	 */
	SIMPLE_VALUE,//Простое значение
	OBJECT,//Объект
	FIX_SIZE_ARRAY,//Массив фиксированной длинны
	ARRAY//Массив
}
