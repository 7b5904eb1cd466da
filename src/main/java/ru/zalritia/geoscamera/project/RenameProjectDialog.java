/*
 * A dialog that renames a project. newInstance stores the folder as a serializable argument, and
 * onCreate reads it back before onCreateDialog fills the field with the current name, on one line
 * and fully selected. The positive button or the keyboard's Done action reports the new name
 * through the listener, and then the dialog closes.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.dialog.GeosAlertBuilder;

public class RenameProjectDialog extends DialogFragment implements DialogInterface.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Restored from the arguments in onCreate, which runs before onCreateDialog reads it.
     */
    private File projectDir;

    /**
     * Kept only in this field and not in the arguments, so it must be set on each instance.
     */
    private RenameProjectListener listener;

    private EditText nameInput;


    public static RenameProjectDialog newInstance(File projectDir) {
        RenameProjectDialog dialog = new RenameProjectDialog();
        Bundle args = new Bundle();
        args.putSerializable("project_directory", projectDir);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Skipped when no listener is set or the name is unchanged: keeping "Project 1" as "Project 1"
     * sends no callback, though the dialog still closes.
     */
    private void notifyRenamed(File projectDir, String newName) {

        if (listener != null && !newName.equals(projectDir.getName())) {
            listener.onProjectRenamed(projectDir, newName);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());

        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_edit_text, null);

        nameInput = (EditText) view.findViewById(R.id.edit_text);

        // устанавливаем имя проекта
        nameInput.setText(projectDir.getName());
        // Single-line, so the keyboard shows an action key that reaches onEditorAction.
        nameInput.setSingleLine();
        nameInput.setSelection(0, projectDir.getName().length());

        // ожидаем нажатие кнопки ok на клавиатуре
        nameInput.setOnEditorActionListener( this );

        builder.setTitle( R.string.project_rename );
        builder.setCustomView( view );
        builder.setPositiveButton( R.string.dialog_btn_rename, this );
        builder.setNegativeButton( R.string.dialog_btn_cancel, this );

        Dialog dialog = builder.create();

        dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );

        return dialog;
    }

    public void setListener(RenameProjectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch ( which ) {
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;

            case DialogInterface.BUTTON_POSITIVE:
                notifyRenamed(projectDir, nameInput.getText().toString());
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectDir = (File)getArguments().getSerializable("project_directory");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done is consumed by returning true; other actions return false and keep their default
        // handling.
        if(actionId == EditorInfo.IME_ACTION_DONE) {
            notifyRenamed(projectDir, nameInput.getText().toString());
            dismiss();
            return true;
        }
        return false;
    }

}
