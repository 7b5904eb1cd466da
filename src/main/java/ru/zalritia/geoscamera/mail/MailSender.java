/*
 * Builds and sends one SMTP message through JavaMail. The constructor copies the host, user name
 * and SSL flag from an EmailConnection and decrypts its stored password with AesCrypto. Setters
 * then fill in the subject, body and recipients, addAttachment appends file parts, and send
 * assembles and transmits the message. The class is its own Authenticator: it passes itself to the
 * Session, so getPasswordAuthentication supplies the credentials.
 */
package ru.zalritia.geoscamera.mail;

import android.util.Log;

import java.io.File;
import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.connections.EmailConnection;
import ru.zalritia.geoscamera.connections.EmailConnectionFragment;
import ru.zalritia.geoscamera.util.AesCrypto;

public class MailSender extends Authenticator {

	private final boolean debug = false && App.debugMode;
	private static String TAG = "MailSender";

	private String from;
	private String smtpHost;
	private String smtpPort;
	private String socketPort;

	private String userName;
	private String password;
	private String subject;
	private String body;

	private boolean useSsl;
	private boolean useAuth;

	private Multipart content;
	private String[] recipients;

	public MailSender(EmailConnection connection) {

		if (debug)
			Log.v(TAG, "MailSender");

		this.smtpHost = connection.getSmtpServer();
		// Port 465 is fixed, not read from the connection, and buildProperties applies it only
		// when SSL is on. Otherwise JavaMail's default SMTP port is used.
		this.smtpPort = "465";
		this.socketPort = "465";

		this.userName = connection.getUserName();

		String pass = connection.getPassword();
		String key = EmailConnectionFragment.passwordKey();

		// If decryption throws, password stays null. send then fails its check inside its own try
		// and returns false.
		try {
			this.password = AesCrypto.decrypt(key, pass);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.from = this.userName;

		this.subject = "";
		this.body = "";
		this.useAuth = true;
		this.useSsl = connection.isSSL();

		content = new MimeMultipart();
		// The cast assumes the default CommandMap is a MailcapCommandMap. These entries map MIME
		// types to JavaMail's content handlers so parts can be written. The change applies
		// process-wide and is repeated on every construction.
		MailcapCommandMap mc = (MailcapCommandMap) CommandMap.getDefaultCommandMap();
		mc.addMailcap("text/html;; x-java-content-handler=com.sun.mail.handlers.text_html");
		mc.addMailcap("text/xml;; x-java-content-handler=com.sun.mail.handlers.text_xml");
		mc.addMailcap("text/plain;; x-java-content-handler=com.sun.mail.handlers.text_plain");
		mc.addMailcap("multipart/*;; x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
		mc.addMailcap("message/rfc822;; x-java-content-handler=com.sun.mail.handlers.message_rfc822");
		CommandMap.setDefaultCommandMap(mc);

	}

	private Properties buildProperties() {

		Properties properties = new Properties();
		properties.setProperty("mail.transport.protocol", "smtp");
		properties.put("mail.smtp.host", smtpHost);
		if (useAuth) {
			properties.put("mail.smtp.auth", "true");
		}
		if (useSsl) {
			properties.put("mail.smtp.port", smtpPort);
			properties.put("mail.smtp.socketFactory.port", socketPort);
			properties.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory");
			properties.put("mail.smtp.ssl.checkserveridentity", "true");
			// With fallback off, a failed SSL socket ends the connection instead of retrying over
			// a plain socket.
			properties.put("mail.smtp.socketFactory.fallback", "false");
		}
		return properties;
	}

	public void addAttachment(String filepath) throws MessagingException {
		BodyPart messageBodyPart = new MimeBodyPart();
		FileDataSource source = new FileDataSource(filepath);
		messageBodyPart.setDataHandler(new DataHandler(source));
		// The part is named by the file's base name, so /sdcard/x/img1.jpg is attached as
		// img1.jpg.
		messageBodyPart.setFileName(new File(filepath).getName());
		content.addBodyPart(messageBodyPart);

	}

	public void setRecipients(String[] recipients) {
		this.recipients = recipients;
	}

	/**
	 * Returns true only once Transport.send completes. A MessagingException (failed login, refused
	 * message, bad address) goes to the caller; any other exception, including a null recipients
	 * array or password, is logged and yields false.
	 */
	public synchronized boolean send() throws MessagingException {
		boolean sent = false;
		try {
			if (debug)
				Log.v(TAG, "sendMail");

			Properties properties = buildProperties();

			// Sending requires a non-empty user name, password, recipient list and subject. If any
			// is missing, nothing is sent and false is returned.
			if (!userName.equals("") && !password.equals("") && recipients.length > 0 && !subject.equals("")) {

				Session session = Session.getInstance(properties, this);

				MimeMessage msg = new MimeMessage(session);

				msg.setFrom(new InternetAddress(from));

				InternetAddress[] addressTo = new InternetAddress[recipients.length];
				for (int i = 0; i < recipients.length; i++) {
					addressTo[i] = new InternetAddress(recipients[i]);
				}
				msg.setRecipients(MimeMessage.RecipientType.TO, addressTo);

				msg.setSubject(subject);
				msg.setSentDate(new Date());
				BodyPart messageBodyPart = new MimeBodyPart();
				messageBodyPart.setText(body);
				// The text part is appended after any attachments already added, so it is the last
				// part. It is removed again once the send attempt ends.
				content.addBodyPart(messageBodyPart);

				try {
					msg.setContent(content, "UTF-8");
					Transport.send(msg);
					sent = true;
				} finally {
					content.removeBodyPart(messageBodyPart);
				}
			}
		} catch (MessagingException e) {
			throw e;
		} catch (Exception e) {
			Log.v(TAG, "Exception - " + e.toString());
		}
		return sent;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		// JavaMail calls this through the Session because mail.smtp.auth is set to true.
		return new PasswordAuthentication(userName, password);
	}

}
