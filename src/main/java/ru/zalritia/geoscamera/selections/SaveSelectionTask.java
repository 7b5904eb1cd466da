/*
 * Saves the activity's current Selection to its selection file, using the values captured when the
 * task was constructed. The constructor starts the write on its own thread, so callers only need to
 * create the object.
 */
package ru.zalritia.geoscamera.selections;

import java.io.File;

class SaveSelectionTask implements Runnable {

	private Selection selection;
	private File file;

	final SelectionFragment fragment;

	private Thread thread;

	public SaveSelectionTask(SelectionFragment fragment) {
		this.fragment = fragment;
		this.selection = fragment.activity.getSelection();
		this.file = fragment.activity.getSelectionFile();

		thread = new Thread(this, "SaveSelectionTask");
		thread.start();
	}

	@Override
	public void run() {
		SelectionFileStorage.saveSelection(file, selection);
	}

}
