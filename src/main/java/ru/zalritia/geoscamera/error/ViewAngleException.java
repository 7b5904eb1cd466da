/*
 * Checked exception whose text is the localized incorrect-view-angles message from app resources.
 */
package ru.zalritia.geoscamera.error;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.R;

public class ViewAngleException extends Exception {
	
	@Override
	public String toString() {
		return App.getAppContext().getString (
				R.string.incorrect_view_angles_exception_msg
				);
	}
	
}
