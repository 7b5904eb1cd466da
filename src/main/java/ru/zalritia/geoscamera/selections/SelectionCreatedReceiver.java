/*
 * Reloads the fragment's selection list when a SELECTION_CREATED local broadcast arrives; the
 * fragment registers it only while resumed.
 */
package ru.zalritia.geoscamera.selections;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SelectionCreatedReceiver extends BroadcastReceiver {

	final SelectionListFragment fragment;

	/**
	 * @param fragment фрагмент, список которого обновляется при получении интента
	 */
	SelectionCreatedReceiver(SelectionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The action is checked again here, so this must be the same literal the fragment's
		// IntentFilter uses.
		if (action.equals("ru.zalritia.geoscamera.action.SELECTION_CREATED")) {
			fragment.adapter.reloadSelections();
		}
	}
}
