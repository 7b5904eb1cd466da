package android.scl.sclBaseClasses.info;

/**
 * Действия при ошибке
 */
public enum ErrorAction
{
	/**
	 * Order of actions runs from least to most visible to the user.
	 */
	NOTHING, // Ничего не делать
	ADD_TO_LOG, // Добавить запись об ошибке в лог
	SHOW_MESSAGE_TO_USER, // Вывести сообщение об ошибке пользователю
	SHOW_DEBUG_MESSAGE
}
