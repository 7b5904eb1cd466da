package ru.zalritia.geoscamera.connections;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.Arrays;

import ru.zalritia.geoscamera.R;
import ru.zalritia.geoscamera.util.ArrayUtils;

/**
 * Edits the dialog's recipient array in place; the last row adds a field and every other row
 * deletes its own.
 */
class RecipientsAdapter extends BaseAdapter implements View.OnClickListener {
	final RecipientsDialog dialog;
	private LayoutInflater inflater;

	public RecipientsAdapter(RecipientsDialog recipientsDialog) {
		this.dialog = recipientsDialog;
		this.inflater = recipientsDialog.getActivity()
				.getLayoutInflater();
		// Guarantees at least one row, as the dialog does, in case the array was replaced.
		if (this.dialog.recipients == null
				|| this.dialog.recipients.length == 0)
			recipientsDialog.recipients = new String[] { "" };
	}

	/**
	 * The first watcher is attached before setText and the second after, so only the first sees
	 * the initial text being set.
	 */
	private void bindEditText(EditText editText, String text) {
		editText.addTextChangedListener(new AdapterTextWatcher(this));
		editText.setText(text);
		editText.addTextChangedListener(new RecipientTextWatcher(this, editText));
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
			// Input type 32 is the email-address variation of text input.
			holder.inputField.setInputType(32);
			holder.inputField.requestFocusFromTouch();
			holder.toggleButton = ((ImageButton) convertView
					.findViewById(R.id.imBtn_add));
			convertView.setTag(holder);
		} else {
			holder = (FieldViewHolder) convertView
					.getTag();
		}
		// The position tag tells the watchers which array slot this field writes to.
		holder.inputField
				.setTag(Integer.valueOf(position));
		bindEditText(holder.inputField,
				this.dialog.recipients[position].trim());
		int drawableId;
		Drawable drawable;
		// The last row gets the add icon; every other row gets delete.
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
		// The tag must match the position given in getView; the last index means add a blank entry
		// at the end.
		if (index == -1 + this.dialog.recipients.length) {
			String[] expandedRecipients = (String[]) Arrays.copyOf(
					this.dialog.recipients, 1 + this.dialog.recipients.length);
			expandedRecipients[(-1 + expandedRecipients.length)] = new String();
			this.dialog.recipients = expandedRecipients;
		} else {
			RecipientsDialog recipientsDialog = this.dialog;
			// Removal is by the stored value, so duplicates of the same address go together.
			String[] reducedRecipients = ArrayUtils.remove(
					recipientsDialog.recipients,
					this.dialog.recipients[index]);
			recipientsDialog.recipients = reducedRecipients;
		}
		notifyDataSetChanged();
	}
}
