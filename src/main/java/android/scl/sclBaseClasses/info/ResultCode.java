package android.scl.sclBaseClasses.info;

/**
 * RESULT_UNKNOWN means no result was set, which is different from RESULT_FAILURE.
 */
public enum ResultCode
{
	/*
	 * Не реализовано
	 */
	NOT_IMPLEMENTED,
	/*
	 * Функция успешно выполнена
	 */
	RESULT_SUCCESS,
	/*
	 * При выполнении функции произошла ошибка
	 */
	RESULT_FAILURE,
	/*
	 * Код результата отсутствует (неизвестен)
	 */
	RESULT_UNKNOWN
}
