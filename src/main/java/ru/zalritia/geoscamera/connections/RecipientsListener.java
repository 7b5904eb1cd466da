/*
 * Receives the recipient array after the dialog removes empty entries.
 */
package ru.zalritia.geoscamera.connections;

public abstract interface RecipientsListener {
	public abstract void onRecipientsChanged(String[] recipients);
}
