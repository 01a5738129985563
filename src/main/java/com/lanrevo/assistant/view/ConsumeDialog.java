/*
 * Dialog with confirm and cancel buttons, a title button, two text inputs and a unit label, laid
 * out from R.layout.consume_dialog and shown centred at five sixths of the screen width. Its views
 * are looked up in onCreate, which runs on the first show(), so callers must call show() before
 * using the getters to set texts, hints and click listeners; before that each getter returns null.
 * Touches outside do not cancel it, and a menu-key press dismisses it.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.assistant.R;

public class ConsumeDialog extends BaseDialog{

	private Window window;
	private Button consume_btnLeft;
	private Button consume_btnRight;
	private Button consume_txtContent;
	private EditText consume_edittext;
	private EditText money_edittext;
	private TextView planUnit;
	private LinearLayout ll_yuan;
	
	public ConsumeDialog(Context context) {
		super(context,  R.style.passDialog);
	}
	/**
	 * menuType is not stored; this builds the same dialog as the one-argument constructor.
	 */
	public ConsumeDialog(Context context, int menuType) {
		super(context, R.style.passDialog);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consume_dialog);
		windowDeploy();
		initView();
		
		// Tapping outside the window therefore leaves the dialog open.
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
		ll_yuan= (LinearLayout) findViewById(R.id.ll_yuan);
		consume_btnLeft = (Button) findViewById(R.id.consume_btnLeft);
		consume_btnRight= (Button) findViewById(R.id.consume_btnRight);
		// The title area is declared as a Button in the layout, so it is cast to Button here and
		// in its getter.
		consume_txtContent=(Button)findViewById(R.id.consume_txtContent);
		consume_edittext = (EditText) findViewById(R.id.consume_edittext);
		
		money_edittext = (EditText) findViewById(R.id.money_edittext);
		
		planUnit = (TextView) findViewById(R.id.planUnit);
		
		
	}
	
	
	
	public EditText getMoney_edittext() {
		return money_edittext;
	}
	public TextView getPlanUnit() {
		return planUnit;
	}
	public LinearLayout getLl_yuan() {
		return ll_yuan;
	}
	public Button getConsume_btnLeft() {
		return consume_btnLeft;
	}
	
	public Button getConsume_btnRight() {
		return consume_btnRight;
	}
	
	public Button getConsume_txtContent() {
		return consume_txtContent;
	}
	public EditText getConsume_edittext() {
		return consume_edittext;
	}
	/** 显示dialog */
	public void showDialog() {
		this.show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down action of the menu key dismisses; its key-up and all other keys go to
		// the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
			this.dismiss();
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	
}
