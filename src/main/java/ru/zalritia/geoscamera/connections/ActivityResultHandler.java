/*
 * Receives an activity result: its request code, response code and returned Intent.
 */
package ru.zalritia.geoscamera.connections;

import android.content.Intent;

public interface ActivityResultHandler {
	void onActivityResult(int requestCode, int responseCode, Intent data);
}
