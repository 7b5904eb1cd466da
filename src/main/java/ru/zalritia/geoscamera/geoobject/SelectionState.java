/*
 * Tells whether the checked rows are none, all active, all inactive, or mixed.
 */
package ru.zalritia.geoscamera.geoobject;

enum SelectionState {
	NONE, ACTIVE, NON_ACTIVE, MIXED;
}
