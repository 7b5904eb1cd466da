/*
 * Receives the new text of a photo comment after an edit changes it.
 */
package ru.zalritia.geoscamera.geophoto;

public interface CommentListener {
	public void onCommentChanged(String comment);
}
