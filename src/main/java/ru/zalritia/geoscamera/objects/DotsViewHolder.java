/*
 * Caches the id, x and y text views of one Dots row, so getView does not call findViewById again
 * on recycled rows.
 */
package ru.zalritia.geoscamera.objects;

import android.widget.TextView;

class DotsViewHolder 
{
	TextView idText;
	TextView xText;
	TextView yText;
}
