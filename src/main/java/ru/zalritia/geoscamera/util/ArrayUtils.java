package ru.zalritia.geoscamera.util;

import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Вспомогательные методы для массивов файлов и строк.
 */
public class ArrayUtils {

	/** Полные пути файлов */
	public static String[] toPaths(File[] files) {
		String[] result = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			result[i] = files[i].getAbsolutePath();
		}
		return result;
	}

	/** Имена файлов без пути */
	public static String[] toNames(File[] files) {
		String[] result = new String[files.length];
		for (int i = 0; i < files.length; i++) {
			result[i] = files[i].getName();
		}
		return result;
	}

	/** Uri файлов (file://) */
	public static Uri[] toUris(File[] files) {
		Uri[] result = new Uri[files.length];
		for (int i = 0; i < files.length; i++) {
			result[i] = Uri.fromFile(files[i]);
		}
		return result;
	}

	/** Индекс строки в массиве; -1, если её нет */
	public static int indexOf(String[] array, String value) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == null ? value == null : array[i].equals(value)) {
				return i;
			}
		}
		return -1;
	}

	/** Новый массив без всех элементов, равных value */
	public static String[] remove(String[] array, String value) {
		return removeAll(array, new String[] { value });
	}

	/** Новый массив без всех элементов, которые есть в toRemove */
	public static String[] removeAll(String[] array, String[] toRemove) {
		List<String> removed = Arrays.asList(toRemove);
		ArrayList<String> result = new ArrayList<String>();
		for (String item : array) {
			if (!removed.contains(item)) {
				result.add(item);
			}
		}
		return result.toArray(new String[result.size()]);
	}

	/** true для null или пустого массива */
	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
}
