/*
 * Applies values from the email dialogs to EmailConnectionFragment's connection and then redraws
 * the fragment. Setting key 1 sets the SMTP server, 2 the user name and 3 the password. The
 * password is encrypted with EmailConnectionFragment.passwordKey before it is stored.
 */
package ru.zalritia.geoscamera.connections;

import android.text.TextUtils;

import ru.zalritia.geoscamera.settings.SettingValueListener;
import ru.zalritia.geoscamera.util.AesCrypto;

/**
 * Listener for email settings events
 */
class EmailSettingsListener
        implements RecipientsListener, SettingValueListener {

    final EmailConnectionFragment fragment;

    EmailSettingsListener(EmailConnectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecipientsChanged(String[] recipients) {
        fragment.connection.setRecipients(recipients);
        fragment.updateViews();
    }

    @Override
    public void onValueSet(int settingKey, String value) {
        switch (settingKey) {
            case 1:
                fragment.connection.setSmtpServer(value);
                break;
            case 2:
                fragment.connection.setUserName(value);
                break;
            case 3:
                // An empty value or an encryption failure stores null. This clears the password,
                // and updateViews then shows an empty field.
                String encryptedPassword = null;
                if (!TextUtils.isEmpty(value)) {
                    try {
                        encryptedPassword = AesCrypto.encrypt(EmailConnectionFragment.passwordKey(), value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                fragment.connection.setPassword(encryptedPassword);
                break;
        }

        // Runs for every key, including unknown ones, so the views always reflect the connection.
        fragment.updateViews();
    }
}
