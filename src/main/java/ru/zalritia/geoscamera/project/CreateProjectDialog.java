/*
 * A dialog that asks for a new project's name and whether to make it active. The name field is
 * prefilled with the next numbered project name, fully selected so typing replaces it, and the
 * activate box starts checked. The positive button and the keyboard's Done action both pass the
 * text and the checkbox state to the listener, then dismiss. Cancel dismisses without notifying.
 */
package ru.zalritia.geoscamera.project;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;
import ru.zalritia.geoscamera.util.FileNames;
import ru.zalritia.geoscamera.util.StorageDirs;

public class CreateProjectDialog extends DialogFragment implements DialogInterface.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Held only in this field, not in the arguments, so it has to be set on each instance; while
     * null, creation is silently skipped.
     */
    private CreateProjectListener listener;

    private EditText nameInput;
    private CheckBox activateCheck;

    /**
     * The name is passed exactly as typed; no trimming or empty check happens here.
     */
    private void notifyCreate(String projectName, boolean activate) {
        if (listener != null)
            listener.onProjectCreated(projectName, activate);
    }

    public static CreateProjectDialog newInstance() {
        return new CreateProjectDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = (LayoutInflater)
                getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_create_project, null);

        nameInput = (EditText) view.findViewById(R.id.edit_text);
        activateCheck = (CheckBox) view.findViewById(R.id.chb_activate);
        activateCheck.setChecked(true);

        // ожидаем нажатие кнопки ok на клавиатуре
        nameInput.setOnEditorActionListener( this );

        // устанавливаем предполагаемое имя нового проекта
        String projectName = FileNames.nextNumberedName(
                getString(R.string.project), null, StorageDirs.getProjectsDir().listFiles());
        nameInput.setText(projectName);
        // Selecting the whole name lets the user overwrite the suggestion at once.
        nameInput.setSelection(0, projectName.length());

        builder.setTitle( R.string.project_create );
        builder.setCustomView( view );
        builder.setPositiveButton( R.string.dialog_btn_create, this );
        builder.setNegativeButton( R.string.dialog_btn_cancel, this );

        Dialog dialog = builder.create();

        // Forces the keyboard open so the preselected name can be edited right away.
        dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );

        return dialog;
    }

    public void setListener(CreateProjectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch ( which ) {
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;

            case DialogInterface.BUTTON_POSITIVE:
                notifyCreate(nameInput.getText().toString(), activateCheck.isChecked());
                dismiss();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done is consumed by returning true; any other action returns false and keeps its default
        // handling.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            notifyCreate(nameInput.getText().toString(), activateCheck.isChecked());
            dismiss();
            return true;
        }
        return false;
    }

}
