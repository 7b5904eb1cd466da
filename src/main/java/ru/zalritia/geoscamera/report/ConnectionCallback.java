/*
 * Receives results from the connection chooser and the password prompt, and passes each back to
 * ReportListFragment.connectAndSend.
 */
package ru.zalritia.geoscamera.report;

import android.text.TextUtils;

import ru.zalritia.geoscamera.connections.Connection;
import ru.zalritia.geoscamera.connections.ConnectionSelectedListener;
import ru.zalritia.geoscamera.connections.EmailConnectionFragment;
import ru.zalritia.geoscamera.dialog.TextInputListener;
import ru.zalritia.geoscamera.mail.FileSender;
import ru.zalritia.geoscamera.util.AesCrypto;

class ConnectionCallback implements TextInputListener, ConnectionSelectedListener {

    final ReportListFragment owner;

    ConnectionCallback(ReportListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextEntered(String text, Connection connection) {
        // Null or empty input is ignored, so nothing is sent and no further dialog appears.
        if (!TextUtils.isEmpty(text)) {
            String key = EmailConnectionFragment.passwordKey();
            String encrypted = null;
            try {
                // The typed password is encrypted with AesCrypto before it is attached. If
                // encryption throws, the stack trace is printed and null is passed to
                // attachPassword.
                encrypted = AesCrypto.encrypt(key, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Connection updatedConnection = FileSender.attachPassword(connection, encrypted);
            // Goes back through connectAndSend, which sends only if the updated connection now
            // reports a password.
            owner.connectAndSend(updatedConnection);
        }
    }

    @Override
    public void onConnectionSelected(Connection connection) {
        owner.connectAndSend(connection);
    }
}
