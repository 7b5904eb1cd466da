/*
 * Confirms the explorer's current directory. Its absolute path, minus one trailing separator, is
 * returned under key_result_path with RESULT_OK, and the activity then finishes. An empty path
 * does nothing.
 */
package ru.zalritia.geoscamera.helpers;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.io.File;

/**
 * Слушатель подтверждения выбранного каталога File Explorer'е
 * 
 * 
 */
class ConfirmClickListener implements View.OnClickListener {

	final FileExplorerActivity activity;

	ConfirmClickListener(FileExplorerActivity fileExplorerActivity) {
		this.activity = fileExplorerActivity;
	}

	@Override
	public void onClick(View v) {
		String selectedPath = activity.currentDir.getAbsolutePath();
		if (selectedPath.length() > 0) {
			if (selectedPath.endsWith(File.separator)){
				// Drops one trailing separator, so /mnt/sdcard/ becomes /mnt/sdcard.
				selectedPath = selectedPath.substring(0, selectedPath.length()-1);
			}
			Intent data = new Intent();
			data.putExtra("key_result_path", selectedPath);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
