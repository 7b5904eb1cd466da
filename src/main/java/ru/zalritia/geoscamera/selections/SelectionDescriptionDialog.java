/*
 * Dialog for editing a selection description in a text field and passing the result to a
 * DescriptionListener. Callers set the current description and the listener before showing it.
 * Save, or the keyboard's Done action, sends the text; Cancel just closes. The listener is called
 * only when the text differs from the starting description.
 */
package ru.zalritia.geoscamera.selections;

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

public class SelectionDescriptionDialog extends DialogFragment implements DialogInterface.OnClickListener,
    TextView.OnEditorActionListener {
  // WIDGETS
  private EditText descriptionEdit;
  // STATE
  private DescriptionListener listener;
  /**
   * Starting text, also compared against to decide whether to notify; it must be non-null before
   * the dialog is created, because its length is read there.
   */
  private String description;

  public void setDescription(String description) {
    this.description = description;
  }

  public void setListener(DescriptionListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case DialogInterface.BUTTON_NEGATIVE:
        dismiss();
        break;
      case DialogInterface.BUTTON_POSITIVE:
        // The listener is notified before dismiss closes the dialog.
        notifyDescriptionChanged(descriptionEdit.getText().toString());
        dismiss();// closing dialog
        break;
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
        Context.LAYOUT_INFLATER_SERVICE);

    GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());
    LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.dialog_edit_text, null);
    // add listeners and text to edit text
    descriptionEdit = (EditText) customView.findViewById(R.id.edit_text);
    descriptionEdit.setText(description);
    // Selects the whole text so typing replaces it.
    descriptionEdit.setSelection(0, description.length());// highlight all text
    descriptionEdit.setOnEditorActionListener(this);
    // add custom view and callbacks for buttons
    builder.setTitle(R.string.selection_desc);
    builder.setCustomView(customView);
    builder.setPositiveButton(R.string.dialog_btn_save, this);
    builder.setNegativeButton(R.string.dialog_btn_cancel, this);
    // finalize creating the dialog
    Dialog dialog = builder.create();
    // Keeps the soft keyboard shown while the dialog is open.
    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE); // always show keyboard
    return dialog;
  }

  @Override
  public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    boolean handled = false;
    // Only Done is handled; returning false leaves other actions to the default handling.
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      // text entered, notify listener and close
      notifyDescriptionChanged(descriptionEdit.getText().toString());
      dismiss();// closing dialog
      handled = true;
    }
    return handled;
  }

  private void notifyDescriptionChanged(String description) {
    if (listener != null) {
      // An unchanged text, or a missing listener, sends nothing.
      if (!description.equals(this.description))
        listener.onDescriptionChanged(description);
    }
  }
}
