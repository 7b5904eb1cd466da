/*
 * Backs the recipients dialog's list with one editable row per entry in the dialog's recipients
 * array, which it reads and replaces directly. The last row carries an add button and the others a
 * delete button; a click grows or shrinks the array and refreshes the list. Text watchers are
 * rebound on every getView, so a recycled field stays tied to its current row.
 */
package ru.zalritia.geoscamera.connections;

import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;

import ru.zalritia.geoscamera.R;

class RecipientsAdapter extends BaseAdapter implements View.OnClickListener {
	final RecipientsDialog dialog;
	private LayoutInflater inflater;
	/**
	 * Weak keys let recycled or discarded EditTexts be collected without this map holding on to
	 * them.
	 */
	private final Map<EditText, TextWatcher[]> boundWatchers = new WeakHashMap<EditText, TextWatcher[]>();

	public RecipientsAdapter(RecipientsDialog recipientsDialog) {
		this.dialog = recipientsDialog;
		this.inflater = recipientsDialog.getActivity()
				.getLayoutInflater();
		// Guarantees at least one row, so the add button can always be reached.
		if (this.dialog.recipients == null
				|| this.dialog.recipients.length == 0)
			recipientsDialog.recipients = new String[] { "" };
	}

	/**
	 * Order matters. Old watchers are removed first, so setText on a recycled field does not fire
	 * watchers bound to its previous row. The adapter watcher is added before setText and sees
	 * that write; the recipient watcher is added after it and sees only later edits.
	 */
	private void bindEditText(EditText editText, String text) {
		TextWatcher[] previous = this.boundWatchers.get(editText);
		if (previous != null)
			for (TextWatcher watcher : previous)
				editText.removeTextChangedListener(watcher);
		TextWatcher adapterWatcher = new AdapterTextWatcher(this);
		editText.addTextChangedListener(adapterWatcher);
		editText.setText(text);
		TextWatcher recipientWatcher = new RecipientTextWatcher(this, editText);
		editText.addTextChangedListener(recipientWatcher);
		this.boundWatchers.put(editText, new TextWatcher[] { adapterWatcher, recipientWatcher });
	}

	public String getRecipient(int position) {
		return this.dialog.recipients[position];
	}

	public int getCount() {
		return this.dialog.recipients.length;
	}

	public Object getItem(int position) {
		return getRecipient(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView,
			ViewGroup parent) {
		FieldViewHolder holder;
		if (convertView == null) {
			holder = new FieldViewHolder(this);
			convertView = (LinearLayout) this.inflater.inflate(
					R.layout.layout_child_view_for_dialog, null);
			holder.inputField = ((EditText) convertView
					.findViewById(R.id.edit_text));
			holder.inputField.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			holder.inputField.requestFocusFromTouch();
			holder.toggleButton = ((ImageButton) convertView
					.findViewById(R.id.imBtn_add));
			convertView.setTag(holder);
		} else {
			holder = (FieldViewHolder) convertView
					.getTag();
		}
		// The position tag is refreshed on each bind because a recycled field may have shown a
		// different row.
		holder.inputField
				.setTag(Integer.valueOf(position));
		bindEditText(holder.inputField,
				this.dialog.recipients[position].trim());
		int drawableId;
		Drawable drawable;
		// The last index gets the add icon and every other index the delete icon; with three
		// recipients, row 2 adds and rows 0 and 1 delete.
		if (position == -1 + this.dialog.recipients.length) {
			drawableId = R.drawable.ic_add_item;
		} else {
			drawableId = R.drawable.ic_delete_item;
		}
		drawable = this.dialog.getResources().getDrawable(drawableId);
		holder.toggleButton.setImageDrawable(drawable);
		holder.toggleButton.setTag(Integer.valueOf(position));
		holder.toggleButton.setOnClickListener(this);
		return convertView;
	}

	public void onClick(View view) {
		int index = ((Integer) view.getTag()).intValue();
		// Example: a click on row 1 of ["a","b"] appends an empty entry, giving ["a","b",""]; a
		// click on row 0 of ["a","b","c"] gives ["b","c"].
		if (index == -1 + this.dialog.recipients.length) {
			String[] expandedRecipients = (String[]) Arrays.copyOf(
					this.dialog.recipients, 1 + this.dialog.recipients.length);
			expandedRecipients[(-1 + expandedRecipients.length)] = new String();
			this.dialog.recipients = expandedRecipients;
		} else {
			RecipientsDialog recipientsDialog = this.dialog;
			// Removal is by position, so only this row's entry goes.
			String[] reducedRecipients = new String[recipientsDialog.recipients.length - 1];
			System.arraycopy(recipientsDialog.recipients, 0, reducedRecipients, 0, index);
			System.arraycopy(recipientsDialog.recipients, index + 1, reducedRecipients, index,
					recipientsDialog.recipients.length - index - 1);
			recipientsDialog.recipients = reducedRecipients;
		}
		// Rebinding every row moves the add icon to the new last row and refreshes the position
		// tags.
		notifyDataSetChanged();
	}
}
