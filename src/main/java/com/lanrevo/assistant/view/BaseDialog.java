package com.lanrevo.assistant.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs: a Dialog drawn with the given style (passDialog, appgameDialog,
 * gridviewDialog).
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
