/*
 * Centered dialog showing a list with left and right buttons and a Button serving as its title. It
 * sets up only the window and leaves the list's adapter and every click listener to the caller
 * through its getters. The views come from onCreate, which Dialog runs on the first show() or
 * create(), so the getters return null before the dialog is shown. Outside touches do not close
 * it, while a key-down on the menu key does.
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
import android.widget.ListView;

import com.lanrevo.assistant.R;

public class ProjectListviewDialog extends BaseDialog {
    private Window window;
	private ListView choose_project_list;
	private Button choose_project_btnLeft, choose_project_btnRight,choose_project_txtContent;
    public ProjectListviewDialog(Context context) {
        super(context,R.style.passDialog);
     }
    public ProjectListviewDialog(Context context, int menuType){
        super(context, R.style.passDialog);
     }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_listview_dialog);
        windowDeploy();
        initView();
        setCanceledOnTouchOutside(false);
    }

    public void windowDeploy() {
        window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_ani);
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The width is five sixths of the display: 720 pixels gives 720*5/6 = 600. Multiplying
        // first keeps integer division from yielding 0.
        wl.width = displayMetrics.widthPixels * 5 / 6; // 设置宽度
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }
    private void initView() {
        choose_project_btnLeft = (Button) findViewById(R.id.choose_project_btnLeft);
        choose_project_btnRight = (Button) findViewById(R.id.choose_project_btnRight);
        choose_project_list = (ListView) findViewById(R.id.choose_project_list);
        choose_project_txtContent = (Button) findViewById(R.id.choose_project_txtContent);
    }

    /**
     * 获取'左边按钮'对象
     * @return Button对象
     */
	public Button getChoose_project_btnLeft() {
		return choose_project_btnLeft;
	}
	
	/**
	 * 获取'右边按钮'对象
	 * @return Button对象
	 */
	public Button getChoose_project_btnRight() {
		return choose_project_btnRight;
	}
	/**
	 * 获取'ListView'对象
	 * @return listview对象
	 */
	public ListView getChoose_project_list() {
		// The caller must set the adapter and item-click listener on this list. The dialog
		// installs none, so the list stays empty and taps do nothing until then.
		return choose_project_list;
	}
	
	/**
	 * 获取'标题文本'对象
	 * @return Button对象
	 */
	public Button getChoose_project_txtContent() {
		return choose_project_txtContent;
	}

    public void showDialog(){
        this.show();
    }

    /**
     * 按下菜单键时关闭对话框
     * @param event
     * @return
     */
   @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consumes only the menu key's down event, after dismissing. Its up event and other keys
        // pass to the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN){
            this.dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
