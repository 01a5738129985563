/*
 * General-purpose dialog with a title, a content container, and left and right buttons each inside
 * its own container, laid out from R.layout.view_dialog_utils and centred at five sixths of the
 * screen width. The view fields are assigned in onCreate during the first show(), so callers show
 * the dialog first and then configure it through the getters; before that each getter returns
 * null. Tapping outside does not close it, and a menu-key press dismisses it.
 */
package com.lanrevo.assistant.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.assistant.R;

public class CustomDialogUtil extends BaseDialog {

	private Window window;
	private TextView dialog_view_title;
	private Button dialog_btnLeft;
	private Button dialog_btnRight;
	private LinearLayout dialog_view_ll_content;
	private LinearLayout ll_contain_btn;
	private LinearLayout ll_contain_btnLeft;
	private LinearLayout ll_contain_btnRight;

	
	public CustomDialogUtil(Context context) {
		super(context, R.style.passDialog);

	}
	/**
	 * menuType is not stored; this builds the same dialog as the one-argument constructor.
	 */
	public CustomDialogUtil(Context context, int menuType) {
		super(context,  R.style.passDialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_dialog_utils);
		windowDeploy();
		initView();
		setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 设置窗口的位置
	 */
	public void windowDeploy() {
		window = getWindow();
		window.setWindowAnimations(R.style.bottom_dialog_ani);
		WindowManager.LayoutParams wl = window.getAttributes();
		WindowManager wm = window.getWindowManager();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// For example, a 1080-pixel-wide display gives 1080 * 5 / 6 = 900 pixels; integer division
		// rounds down.
		wl.width = dm.widthPixels * 5 / 6;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
	}
	
	
	
	private void initView() {
		dialog_view_title = (TextView) findViewById(R.id.dialog_view_title);
		dialog_btnLeft = (Button) findViewById(R.id.dialog_btnLeft);
		dialog_btnRight= (Button) findViewById(R.id.dialog_btnRight);
		dialog_view_ll_content=(LinearLayout) findViewById(R.id.dialog_view_ll_content);
		// The button containers are held apart from the buttons, so the visibility of one button
		// slot or of the whole button row can be changed through them.
		ll_contain_btn=(LinearLayout) findViewById(R.id.ll_contain_btn);
		ll_contain_btnLeft=(LinearLayout) findViewById(R.id.ll_contain_btnLeft);
		ll_contain_btnRight=(LinearLayout) findViewById(R.id.ll_contain_btnRight);
	}
	
	public TextView getDialog_view_title() {
		return dialog_view_title;
	}
	
	public Button getDialog_btnLeft() {
		return dialog_btnLeft;
	}
	
	public Button getDialog_btnRight() {
		return dialog_btnRight;
	}
	
    public LinearLayout getDialog_view_ll_content() {
		return dialog_view_ll_content;
	}
    public LinearLayout getLl_contain_btn() {
		return ll_contain_btn;
	}
    
    public LinearLayout getLl_contain_btnLeft() {
		return ll_contain_btnLeft;
	}
    public LinearLayout getLl_contain_btnRight() {
		return ll_contain_btnRight;
	}
	/** 显示dialog */
	public void showDialog() {
		this.show();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down action of the menu key is consumed; all other events go to the default
		// dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.dismiss();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	
}
