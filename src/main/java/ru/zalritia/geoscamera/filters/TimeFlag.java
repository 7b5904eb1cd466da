/*
 * Three markers: a start time, an end time, or neither.
 */
package ru.zalritia.geoscamera.filters;

enum TimeFlag{  FLAG_TIME_START,
						 FLAG_TIME_END,
						 FLAG_TIME_NON}
