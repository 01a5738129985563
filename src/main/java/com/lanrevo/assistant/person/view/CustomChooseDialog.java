/*
 * The Builder stores the title, the button texts and the listeners. create builds the dialog in
 * the passDialog style, fills the title, and wires both buttons through bind. bind captures the
 * dialog and the BUTTON_POSITIVE or BUTTON_NEGATIVE code, so the listener can tell which choice
 * was tapped. create does not show the dialog; the caller does.
 */
package com.lanrevo.assistant.person.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrevo.assistant.R;

/**
 * A dialog with a title and two choices (camera or album, by hand or by scan), built with
 * {@link Builder}. A tap on a choice calls its listener with the dialog and the button's
 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE; the listener dismisses the dialog.
 */
public class CustomChooseDialog extends Dialog {

	/**
	 * theme is a style resource applied to the dialog window.
	 */
	public CustomChooseDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Each setter returns the builder, so calls can be chained before create.
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * The values are read once here, so setter calls made after create do not change a dialog
		 * already built.
		 */
		public CustomChooseDialog create() {
			final CustomChooseDialog dialog = new CustomChooseDialog(context, R.style.passDialog);
			// The content view must be set before findViewById, which finds nothing in an empty
			// dialog.
			dialog.setContentView(R.layout.view_choose_img_dialog);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			// Both buttons are always wired, so set both buttons, with listeners, before calling
			// create.
			bind(dialog, (Button) dialog.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) dialog.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * Sets the button's text and makes a tap call listener.onClick with this dialog and the
		 * fixed which code.
		 */
		private void bind(final CustomChooseDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
