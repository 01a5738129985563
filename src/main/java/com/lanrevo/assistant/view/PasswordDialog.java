/*
 * Centered dialog with a text field, two buttons and a third Button used as its title, leaving all
 * behaviour to the caller. It exposes the buttons through getters, sets the field's hint and
 * returns the typed text. Views are looked up in onCreate, which Dialog runs on the first show()
 * or create(), so the getters return null and the setters fail before then. Touches outside do not
 * close it, but a key-down on the menu key does.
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

import com.lanrevo.assistant.R;

public class PasswordDialog extends BaseDialog {
	
	private Window window;
	private EditText password_edittext;
	private Button btnLeft, btnRight,txtContent;

    public PasswordDialog(Context context) {
        super(context,R.style.passDialog);
     }
    public PasswordDialog(Context context, int menuType){
        super(context, R.style.passDialog);
     }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_dialog);
        windowDeploy();
        initView();
        // Outside touches do not close the dialog, so the caller's button listeners decide when it
        // is dismissed.
        setCanceledOnTouchOutside(false);
    }

    public void windowDeploy() {
        window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_ani);
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // A display 1080 pixels wide gives 1080*5/6 = 900. The multiply comes first so integer
        // division does not truncate 5/6 to 0.
        wl.width = displayMetrics.widthPixels * 5 / 6; // 设置宽度
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }
    private void initView() {
        btnLeft = (Button) findViewById(R.id.pass_btnLeft);
        btnRight = (Button) findViewById(R.id.pass_btnRight);
        txtContent = (Button) findViewById(R.id.pass_txtContent);
        password_edittext= (EditText) findViewById(R.id.password_edittext);
    }

    /**
     * 设置编辑框的输入提示信息
     * @param password_hint
     */
    public void setPassword_hint(String password_hint) {
        password_edittext.setHint(password_hint);
    }

    /**
     * 获取'左边按钮'对象
     * @return Button对象
     */
	public Button getBtnLeft() {
		return btnLeft;
	}
	
	/**
	 * 获取'右边按钮'对象
	 * @return Button对象
	 */
	public Button getBtnRight() {
		return btnRight;
	}
	
	/**
	 * 获取'标题文本'对象
	 * @return Button对象
	 */
	public Button getTxt() {
		return txtContent;
	}

    public void showDialog(){
        this.show();
    }

    /**
     * 获取输入编辑框的输入文本信息
     * @return
     */
    public String getPassword_edittext() {

        // Returns the current text as a plain String, which is empty when nothing was typed, since
        // an EditText's getText does not return null.
        return password_edittext.getText().toString();
    }

    /**
     * 按下菜单键时关闭对话框
     * @param event
     * @return
     */
   @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN){
            // Only the menu key's down event dismisses the dialog and is consumed. Its up event
            // and every other key pass on to the normal dispatch.
            this.dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
