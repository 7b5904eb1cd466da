/*
 * Static helpers for filters. One removes a stored filter's file together with its database
 * record, keyed by file name. The others are null-tolerant checks for whether a filter has a time
 * bound or a region.
 */
package ru.zalritia.geoscamera.filters;

import android.content.Context;

import java.io.File;

import ru.zalritia.geoscamera.database.ProjectDb;
import ru.zalritia.geoscamera.util.ShareUtils;

public class FilterValidator {
	
	public static void deleteFilterFile(Context context, File filterFile){
		ShareUtils.deleteFile(context, filterFile);
		ProjectDb.getInstance(context).deleteFilter(filterFile.getName());
	}
	
	/**
	 * True if either bound is set. A null filter gives false.
	 */
	public static boolean hasTimePeriod(Filter filter){
		return filter != null 
				&& (filter.getTimeStartPeriod() != null 
				|| filter.getTimeEndPeriod() != null);
	}
	
	public static boolean hasRegion(Filter filter){
		return filter != null 
				&& (filter.getRegion() != null);
	}
}
