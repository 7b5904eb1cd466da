package ru.zalritia.geoscamera.dropbox;

import android.app.Activity;
import android.content.Context;

import com.dropbox.sync.android.DbxAccount;
import com.dropbox.sync.android.DbxAccountInfo;
import com.dropbox.sync.android.DbxAccountManager;
import com.dropbox.sync.android.DbxException;
import com.dropbox.sync.android.DbxFileSystem;

/**
 * Wraps the Dropbox account: whether one is linked, its user name, linking and unlinking, and the
 * file system the upload service writes to.
 */
public class DropboxHelper {

	/** Key and secret of the app as registered with Dropbox. */
	private static final String APP_KEY = "DROPBOX_APP_KEY";
	private static final String APP_SECRET = "DROPBOX_APP_SECRET";

	private DbxAccountManager accountManager;

	public DropboxHelper(Context context) {
		accountManager = DbxAccountManager.getInstance(context.getApplicationContext(), APP_KEY, APP_SECRET);
	}

	public boolean isLinked() {
		return accountManager.hasLinkedAccount();
	}

	/**
	 * The account's display name, or null while it is not known yet. It does not block, so the UI
	 * thread may call it; DropboxPollThread asks again until it is known.
	 */
	public String getUserName() {
		DbxAccount account = accountManager.getLinkedAccount();
		if (account == null) {
			return null;
		}
		DbxAccountInfo info = account.getAccountInfo();
		return info == null ? null : info.displayName;
	}

	public void unlinkAccount() {
		DbxAccount account = accountManager.getLinkedAccount();
		if (account != null) {
			account.unlink();
		}
	}

	/** Opens the Dropbox link screen; its result comes back to the activity with requestCode. */
	public void linkAccount(Activity activity, int requestCode) {
		accountManager.startLink(activity, requestCode);
	}

	/** The linked account's files; throws when no account is linked. */
	DbxFileSystem getFileSystem() throws DbxException {
		DbxAccount account = accountManager.getLinkedAccount();
		if (account == null) {
			throw new DbxException("No linked account");
		}
		return DbxFileSystem.forAccount(account);
	}
}
