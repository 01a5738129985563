package com.lanrevo.assistant.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.lanrevo.assistant.R;

/**
 * 加载中对话框: a spinning wheel with a line of text (layout progress_dialog).
 */
public class CustomProgressDialog extends BaseDialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.progressDialog);
		dialog.setContentView(R.layout.progress_dialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	/**
	 * Sets the text under the wheel; it can change while the dialog shows.
	 */
	public void setMessage(String message) {
		TextView message_text = (TextView) findViewById(R.id.message);
		message_text.setText(message);
	}
}
