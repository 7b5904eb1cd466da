package android.scl.sclBaseClasses.info;

/**
 * Request codes; the handling of each code is up to the receiver.
 */
public enum QueryCode
{
	/*
	 * Создать новый объект
	 */
	CREATE_OBJECT,
	/*
	 * Открыть файл
	 */
	OPEN_FILE,
	/*
	 * Сохранить данные в файл
	 */
	SAVE_FILE,
	/*
	 * Предзнак объекта
	 */
	GET_OBJECT_PREDICATE,
	/*
	 * Предзнак набора объектов
	 */
	GET_OBJECTS_PREDICATE,
	/*
	 * Получить объекты по указанному типу
	 */
	GET_OBJECTS_BY_TYPE,
	/*
	 * Фильтр для файлов, поддерживаемых приложением
	 */
	GET_APPLICATION_FILE_FILTER,
	/*
	 * Получить адаптер данных для указанного потока
	 */
	GET_STREAM_DATA_ADAPTER,
	/*
	 * Сделать объект текущим
	 */
	SET_CURRENT_OBJECT,
	/*
	 * Получить текущий объект
	 */
	GET_CURRENT_OBJECT
}
