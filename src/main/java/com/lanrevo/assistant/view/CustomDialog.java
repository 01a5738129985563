/*
 * Dialog with left and right buttons and a content button, laid out from
 * R.layout.appgame_pay_dialog in the appgameDialog style and centred at five sixths of the screen
 * width. Its views are looked up in onCreate during the first show(), so the getters return null
 * until the dialog has been shown once. Touches outside do not close it, and a menu-key press
 * dismisses it.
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

import com.lanrevo.assistant.R;

public class CustomDialog extends BaseDialog {

	private Window window;
	private Button btnLeft;
	private Button btnRight;
	private Button txtContent;

	
	public CustomDialog(Context context) {
		super(context, R.style.appgameDialog);

	}
	/**
	 * menuType is not stored; this builds the same dialog as the one-argument constructor.
	 */
	public CustomDialog(Context context, int menuType) {
		super(context,  R.style.appgameDialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appgame_pay_dialog);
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
		// For example, a 720-pixel-wide display gives 720 * 5 / 6 = 600 pixels.
		wl.width = dm.widthPixels * 5 / 6;
		wl.gravity = Gravity.CENTER;
		window.setAttributes(wl);
	}
	
	
	
	private void initView() {
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnRight= (Button) findViewById(R.id.btnRight);
		txtContent=(Button)findViewById(R.id.txtContent);
	}
	
	
	
	public Button getBtnLeft() {
		return btnLeft;
	}
	
	public Button getBtnRight() {
		return btnRight;
	}
	
	/**
	 * Returns the content area, which the layout declares as a Button.
	 */
	public Button getTxt() {
		return txtContent;
	}
	

	/** 显示dialog */
	public void showDialog() {
		this.show();

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key-up events and every other key fall through to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.dismiss();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	
}
