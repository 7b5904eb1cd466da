/*
 * Prompts for one line of text in a GeosAlertBuilder dialog with a custom input field. newInstance
 * puts the title in the arguments, onCreateDialog inflates the field and wires OK and Cancel to
 * this fragment, and onClick passes non-empty text, together with the Connection given through
 * setConnection, to the TextInputListener. Listener and connection are plain fields rather than
 * arguments, so both must be set on the instance before OK is pressed.
 */
package ru.zalritia.geoscamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.connections.Connection;

/**
 * Диалоговое окно для ввода пользователем текстовой строки.
 */
public class TextInputDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private static String TITLE_KEY = "key_title_dialog";
    private String title;
    private EditText input;
    /**
     * Returned untouched with the entered text in onTextEntered; it is null if setConnection was
     * never called.
     */
    private Connection connection;
    private TextInputListener listener;

    public static TextInputDialog newInstance(String title){
        TextInputDialog dialog = new TextInputDialog();
        Bundle args = new Bundle();
        args.putString(TITLE_KEY, title);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        title = getArguments().getString(TITLE_KEY);

        GeosAlertBuilder builder = new GeosAlertBuilder(getActivity());

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_edit_text, null);
        input = (EditText)layout.findViewById(R.id.edit_text);
        // The field is masked as a password input, so typed characters are hidden.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        builder.setTitle(title);
        builder.setCustomView(layout);
        builder.setPositiveButton(R.string.dialog_btn_ok, this);
        builder.setNegativeButton(R.string.dialog_btn_cancel, this);

        return  builder.create();
    }

    public void setListener(TextInputListener listener) {
        this.listener = listener;
    }

    /**
     * Методу передается экземпляр соединения для возвращения результата ввода.
     *
     * @param connection соединение
     */
    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                String text = input.getText().toString();
                // Empty input or a missing listener means OK only closes the dialog; for example,
                // pressing OK with nothing typed triggers no callback.
                if (listener != null && !TextUtils.isEmpty(text)){
                    listener.onTextEntered(text, connection);
                }
                dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                dismiss();
                break;
        }
    }
}
