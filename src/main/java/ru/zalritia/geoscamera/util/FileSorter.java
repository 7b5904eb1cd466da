/*
 * Sorts a File array in place, choosing the ordering from the "sort_geophoto_type" project
 * preference.
 */
package ru.zalritia.geoscamera.util;

import java.io.File;
import java.util.Arrays;

import ru.zalritia.geoscamera.preferences.ProjectPreferences;

public class FileSorter {

	/**
	 * Sorts files by the primary comparator
	 * @param files for sorting
	 */
	public static void sortByPrimaryComparator(File[] files)
	{
		Arrays.sort(files, org.apache.a.a.a.b.a);
	}

	/**
	 * Sorts files naturally
	 * @param files for sorting
	 */
	public static void sortNatural(File[] files)
	{	
		// File's natural ordering compares the abstract path names lexicographically.
		Arrays.sort(files);
	}
	
	public static void sortBySecondaryComparator(File[] files)
	{
		Arrays.sort(files, org.apache.a.a.a.b.b);
	}

	public static void sortByTertiaryComparator(File[] files)
	{
		Arrays.sort(files, org.apache.a.a.a.c.b);
	}

	public static void sortFiles(File[] files)
	{
		// Values 0 to 3 each pick an ordering, and 0 is the default when the preference is unset.
		// Any other value leaves the array in its current order.
		switch (ProjectPreferences.getPreferences().getInt("sort_geophoto_type", 0)) {
		case 0:
			FileSorter.sortNatural(files);
			break;
		case 1:
			FileSorter.sortByTertiaryComparator(files);
			break;
		case 2:
			FileSorter.sortByPrimaryComparator(files);
			break;
		case 3:
			FileSorter.sortBySecondaryComparator(files);
			break;
		}
	}
}
