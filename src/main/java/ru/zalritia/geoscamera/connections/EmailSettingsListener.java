package ru.zalritia.geoscamera.connections;

import android.text.TextUtils;

import ru.zalritia.geoscamera.settings.SettingsListener;
import ru.zalritia.geoscamera.util.AesCrypto;

/**
 * Listener for email settings events
 */
class EmailSettingsListener
        implements RecipientsListener, SettingsListener {

    /**
     * Fragment whose connection is changed; its views are refreshed after every change.
     */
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
    public void onSettingChanged(int settingKey, String value) {
        // Keys 1, 2 and 3 are the values EmailConnectionFragment.onClick passes to SettingsDialog.
        // Any other key only refreshes the views.
        switch (settingKey) {
            case 1:
                fragment.connection.setSmtpServer(value);
                break;
            case 2:
                fragment.connection.setUserName(value);
                break;
            case 3:
                // An empty input, or a failed encryption, stores a null password, which clears it.
                String encryptedPassword = null;
                if (!TextUtils.isEmpty(value)) {
                    try {
                        // The key parts are joined in the order one, three, five, two, four. This
                        // order must stay the same wherever the key is rebuilt.
                        encryptedPassword = AesCrypto.encrypt(fragment.keyOne +
                                fragment.keyThree +
                                fragment.keyFive +
                                fragment.keyTwo +
                                fragment.keyFour, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                fragment.connection.setPassword(encryptedPassword);
                break;
        }

        fragment.updateViews();
    }
}
