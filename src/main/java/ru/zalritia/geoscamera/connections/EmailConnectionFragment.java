/*
 * Screen for editing one email connection: recipients, SMTP server, SSL flag, user name and
 * password. Tapping a row opens either RecipientsDialog or a SettingsDialog with a numbered
 * setting key. Each dialog reports back through a new EmailSettingsListener, which writes into the
 * shared connection and calls updateViews. The password is held in the connection only in
 * encrypted form, using passwordKey both when storing it and when decrypting it for editing; the
 * screen itself shows only a mask.
 */
package ru.zalritia.geoscamera.connections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.settings.SettingsDialog;
import ru.zalritia.geoscamera.util.AesCrypto;

public class EmailConnectionFragment extends Fragment
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * These five parts are joined in the order one, three, five, two, four by passwordKey(), the
     * one key every AesCrypto call on mail passwords uses. Changing any part or the order means
     * stored passwords no longer decrypt with the new key.
     */
    public static final String keyOne = "люблю_гро";
    public static final String keyTwo = "огда_весенн";
    public static final String keyThree = "зу_в_нача";
    public static final String keyFour = "ий_первый_гром";
    public static final String keyFive = "ле_мая_к";

    /** The key that encrypts and decrypts the stored mail passwords. */
    public static String passwordKey() {
        return keyOne + keyThree + keyFive + keyTwo + keyFour;
    }

    /**
     * Package-private so EmailSettingsListener can edit it. updateViews creates an empty one when
     * none was set.
     */
    EmailConnection connection;
    private TextView recipientsView;
    private TextView serverView;
    private CheckBox sslCheckBox;
    private TextView userNameView;
    private TextView passwordView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_email_connection, null);

        View email_to_layout = view.findViewById(R.id.email_to_layout);
        email_to_layout.setOnClickListener(this);
        recipientsView = (TextView) email_to_layout.findViewById(R.id.tv_mail_recipient);

        View smtpServerLayout = view.findViewById(R.id.smtp_mail_server_layout);
        smtpServerLayout.setOnClickListener(this);
        serverView = (TextView) smtpServerLayout.findViewById(R.id.tv_mail_server);

        View sslLayout = view.findViewById(R.id.ssl_layout);
        sslLayout.setOnClickListener(this);
        sslCheckBox = (CheckBox) sslLayout.findViewById(R.id.chb_ssl);

        View userNameLayout = view.findViewById(R.id.user_name_layout);
        userNameLayout.setOnClickListener(this);
        userNameView = (TextView) userNameLayout.findViewById(R.id.tv_user_name);

        View password_layout = view.findViewById(R.id.password_layout);
        password_layout.setOnClickListener(this);
        passwordView = (TextView) password_layout.findViewById(R.id.tv_password);

        this.updateViews();

        return view;
    }

    /**
     * Copies every field of the connection into the views, so it requires onCreateView to have
     * built them. Recipients are joined with ", ": for example, {"a", "b"} gives "a, b". With null
     * recipients, the recipients view keeps its old text.
     */
    public void updateViews() {
        if (connection == null)
            connection = new EmailConnection();

        String[] recipients = connection.getRecipients();
        String recipientsString = new String();
        if (recipients != null) {
            for (String recipient : recipients) {
                if (!TextUtils.isEmpty(recipientsString)) {
                    recipientsString = recipientsString.concat(", ");
                }
                recipientsString = recipientsString.concat(recipient);
            }

            recipientsView.setText(recipientsString);
        }

        serverView.setText(connection.getSmtpServer());
        sslCheckBox.setChecked(connection.isSSL());

        userNameView.setText(connection.getUserName());

        // The stored value is ciphertext, so only a fixed mask is shown whenever any password is
        // set.
        if (!TextUtils.isEmpty(connection.getPassword())) {
            passwordView.setText("xxxxx");
        } else {
            passwordView.setText("");
        }
    }

    public void setConnection(EmailConnection connection) {
        this.connection = connection;
    }

    // CompoundButton.OnCheckedChangeListener
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        connection.setSSL(isChecked);
    }

    // View.OnClickListener
    @Override
    public void onClick(View view) {
        int settingType = -1;
        String description = null;

        switch (view.getId()) {
            case R.id.email_to_layout:
                // Recipients have their own dialog and return early, so the SettingsDialog code
                // below is not reached.
                RecipientsDialog dialog = RecipientsDialog.newInstance(connection.getRecipients());
                dialog.setListener(new EmailSettingsListener(this));
                dialog.show(getFragmentManager(), "email_recipients");
                return;

            case R.id.smtp_mail_server_layout:
                settingType = 1;
                description = connection.getSmtpServer();
                break;

            case R.id.ssl_layout:
                // This row toggles the checkbox and the connection directly, with no dialog.
                boolean checked = connection.isSSL();
                sslCheckBox.setChecked(!checked);
                connection.setSSL(!checked);
                return;

            case R.id.user_name_layout:
                settingType = 2;
                description = connection.getUserName();
                break;

            case R.id.password_layout:
                settingType = 3;
                // The dialog gets the decrypted password, so OK without a change stores the same
                // password again; a missing or undecryptable one opens an empty field.
                try {
                    description = AesCrypto.decrypt(passwordKey(), connection.getPassword());
                } catch (Exception e) {
                    description = null;
                }
                break;

            default:
                break;
        }

        // Setting keys 1, 2 and 3 must match the cases in EmailSettingsListener.onValueSet.
        SettingsDialog dialog = SettingsDialog.newInstance(settingType, description);
        dialog.setValueListener(new EmailSettingsListener(this));
        dialog.show(getActivity().getSupportFragmentManager(), "dialog_settings");
    }
}
