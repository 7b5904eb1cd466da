/*
 * Flags, true by default, choosing which cell edges TableCell strokes.
 */
package com.aldavik;

public class Borders {
	public boolean top = true;
	public boolean bottom = true;
	public boolean left = true;
	public boolean right = true;
}
