/*
 * Callback for the time dialog. A null argument means the bound is unbounded.
 */
package ru.zalritia.geoscamera.filters;

public interface TimeSelectedListener {

	void onTimeSelected(Long sourceDate);
	
}
