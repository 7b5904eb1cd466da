package android.scl.sclBaseClasses.info;

/*
 * Возможности ввода-вывода объекта
 */
public enum IORequirements
{
	/**
	 * A type descriptor can list several of these at once as an array.
	 */
	STREAM_OPERATIONS,//Потоковый ввод-вывод
	BLOCK_OPERATIONS,//Поблочный ввод-вывод
	FREE_ACCESS,//Свободный доступ
	QUERY_ACCESS//Доступ по запросу
}
