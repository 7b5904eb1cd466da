/*
 * Runs FileSender.sendFiles on AsyncTask's background thread, keeping the network work off the
 * caller's thread. setContext, setProjectName and setConnection must be called before execute.
 */
package ru.zalritia.geoscamera.mail;

import android.content.Context;
import android.os.AsyncTask;

import ru.zalritia.geoscamera.connections.EmailConnection;

public class SendFilesTask extends AsyncTask {
	Context context;
	EmailConnection connection;
	String projectName;

	protected Void sendInBackground(java.lang.String[]... params) {
		if (projectName != null && context != null) {
			FileSender.sendFiles(params[0], projectName, context, connection);
		}
		return null;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public void setConnection(EmailConnection connection) {
		this.connection = connection;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// execute must receive a String[][] whose first element is the file paths, or this cast
		// fails.
		return sendInBackground((String[][]) params);
	}

}
