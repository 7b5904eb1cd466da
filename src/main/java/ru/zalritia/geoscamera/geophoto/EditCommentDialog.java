/*
 * Shows a text field prefilled with a comment and reports the edited text to a CommentListener
 * when Save is pressed or the keyboard's Done action fires, while Cancel closes without reporting.
 */
package ru.zalritia.geoscamera.geophoto;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

/**
 * Dialog for editing a photo comment. setComment must be called before it is shown, because a null
 * comment fails when the selection is set; the comment is kept across recreation, and the listener
 * is then the activity.
 */
public class EditCommentDialog extends DialogFragment implements DialogInterface.OnClickListener, TextView.OnEditorActionListener {
	/**
	 * This is the original text. Each edit is compared against it, and it is written to the saved
	 * state so recreation can restore it.
	 */
	private String comment;
	private EditText commentEditText;
	private CommentListener listener;
	
	public EditCommentDialog() {
	}
	
	/**
	 * Notifies only when a listener is set and the new text differs from the original, so saving
	 * unchanged text, or saving with no listener, does nothing.
	 */
	private void saveComment(String comment) {
		if (listener != null) {
			if (!comment.equals(this.comment)) {
				listener.onCommentChanged(comment);
			}
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			comment = savedInstanceState.getString("comment");
			// The listener field is not saved, so after recreation it is rebuilt from the activity
			// when that activity implements CommentListener; otherwise edits are not reported.
			if (listener == null && getActivity() instanceof CommentListener)
				listener = (CommentListener) getActivity();
		}
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_edit_text, null);
		commentEditText = (EditText) layout.findViewById(R.id.edit_text);
		commentEditText.setText(comment);
		// Selecting the whole text lets the first keystroke replace it.
		commentEditText.setSelection(0, comment.length());
		commentEditText.setOnEditorActionListener(this);
		builder.setTitle(R.string.geos_photo_comment);
		builder.setCustomView(layout);
		builder.setPositiveButton(R.string.dialog_btn_save, this);
		builder.setNegativeButton(R.string.dialog_btn_cancel, this);
		Dialog dialog = builder.create();
		// Opens the soft keyboard together with the dialog.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return dialog;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("comment", comment);
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setListener(CommentListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE: 
			saveComment(commentEditText.getText().toString());
			dismiss();
			break;
		case DialogInterface.BUTTON_NEGATIVE: 
			dismiss();
			break;
		default:
			break;
		}					
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done saves and closes like the Save button and consumes the event; any other action
		// returns false so default handling runs.
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			saveComment(commentEditText.getText().toString());
			dismiss();
			handled = true;
		}
		return handled;
	}

}
