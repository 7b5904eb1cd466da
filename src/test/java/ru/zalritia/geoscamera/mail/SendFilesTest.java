package ru.zalritia.geoscamera.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.zalritia.geoscamera.connections.EmailConnection;
import ru.zalritia.geoscamera.connections.EmailConnectionFragment;
import ru.zalritia.geoscamera.util.AesCrypto;
import ru.zalritia.geoscamera.util.StorageDirs;

/** Files sent to an e-mail connection whose server is a GreenMail server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SendFilesTest {

    /**
     * Started before each test and stopped after it, so port 25 is free for the next one.
     */
    private GreenMail greenMail;
    private Activity activity;
    private File photo;

    @Before
    public void setUp() throws Exception {
        // Without SSL the app sends to JavaMail's default SMTP port.
        greenMail = new GreenMail(new ServerSetup(25, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        greenMail.start();
        // The only account on the server. A send with the password "guess" fails to log in against
        // it.
        greenMail.setUser("me@localhost", "me@localhost", "secret");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        photo = new File(StorageDirs.getAppDir(), "p1.jpg");
        // A three-byte file attached to every send.
        Files.write(photo.toPath(), new byte[]{7, 8, 9});
    }

    @After
    public void tearDown() {
        greenMail.stop();
    }

    private EmailConnection connection(String password, String... recipients) throws Exception {
        EmailConnection connection = new EmailConnection();
        connection.setNameConnection("Office");
        connection.setSmtpServer("127.0.0.1");
        connection.setUserName("me@localhost");
        // Encrypted with the key from EmailConnectionFragment.passwordKey. The send must decrypt
        // it to log in, which the success test confirms.
        connection.setPassword(AesCrypto.encrypt(EmailConnectionFragment.passwordKey(), password));
        // With no recipients passed, this is an empty array, which the last test uses.
        connection.setRecipients(recipients);
        return connection;
    }

    /** The text of the notification the send posts when it ends. */
    private String result() throws Exception {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // Polls up to 100 times at 50 ms, about 5 seconds, because the send ends later than the
        // call returns. If nothing was posted by then, get(0) throws and the test fails.
        for (int i = 0; i < 100 && posted.isEmpty(); i++) {
            Thread.sleep(50);
            posted = shadowOf(manager).getAllNotifications();
        }
        return posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void mailWithTheFilesIsReceived() throws Exception {
        connection("secret", "boss@localhost").sendFilesToConnection(new String[]{photo.getPath()}, "Bridge", activity);
        assertEquals("The files were sent", result());
        // Waits up to 5000 ms for one message to reach the server.
        assertTrue(greenMail.waitForIncomingEmail(5000, 1));
        MimeMessage message = greenMail.getReceivedMessages()[0];
        // The subject ends with a colon and the folder name that was passed to the send.
        assertTrue(message.getSubject().endsWith(":Bridge"));
        assertEquals("me@localhost", message.getFrom()[0].toString());
        // The first body part is the attachment, named after the sent file.
        assertEquals("p1.jpg", ((Multipart) message.getContent()).getBodyPart(0).getFileName());
    }

    @Test
    public void wrongPasswordIsReportedAsLoginFailure() throws Exception {
        connection("guess", "boss@localhost").sendFilesToConnection(new String[]{photo.getPath()}, "Bridge", activity);
        assertEquals("Wrong login or password", result());
        // The server accepted no message after the failed login.
        assertEquals(0, greenMail.getReceivedMessages().length);
    }

    @Test
    public void noRecipientsSendsNothing() throws Exception {
        connection("secret").sendFilesToConnection(new String[]{photo.getPath()}, "Bridge", activity);
        // With no recipients the send reports failure and the server stays empty.
        assertEquals("The files were not sent", result());
        assertEquals(0, greenMail.getReceivedMessages().length);
    }
}
