/*
 * Centered picker dialog built around a wheel view that shows seven rows at a time, with a title
 * and OK/cancel buttons. The caller fills the wheel with setList, sets the title and button texts,
 * adds change and click listeners through the setters, and shows it. Those setters touch views
 * found in onCreate, which Dialog runs on the first show() or create(), so they need the dialog
 * shown or created first. Scroll start and end are logged with the wheel's current index. A
 * key-down on the menu key dismisses the dialog.
 */
package com.lanrevo.assistant.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.tool.LogUtils;
import com.lanrevo.assistant.wheel.widget.OnWheelChangedListener;
import com.lanrevo.assistant.wheel.widget.OnWheelScrollListener;
import com.lanrevo.assistant.wheel.widget.WheelView;
import com.lanrevo.assistant.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListViewDialog extends BaseDialog {
    private Context mContext;
    private Window window;
    private WheelView id_city;
    private Button ok_btn,cancel_btn;
    private TextView listWheel_title;
    private List<String> list = new ArrayList<String>();
    private int position = 0;
    public ListViewDialog(Context context) {
        super(context,R.style.passDialog);
        this.mContext = context;
     }
    public ListViewDialog(Context context, int menuType){
        super(context, R.style.passDialog);
        this.mContext = context;
     }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listview_dialog);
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
        // Integer math keeps precision by multiplying first: a 720-pixel display width gives
        // 720*5/6 = 600 pixels.
        wl.width = displayMetrics.widthPixels * 5 / 6; // 设置宽度
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }
    private void initView() {
        ok_btn = (Button)findViewById(R.id.ok_btn);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        listWheel_title = (TextView)findViewById(R.id.listview_text);
        id_city = (WheelView) findViewById(R.id.id_city);
        id_city.setVisibleItems(7);
        // These listeners only log the wheel's current index under the "itemIndex" tag and change
        // nothing in the dialog.
        id_city.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                LogUtils.i("itemIndex", "onScrollingStarted--wheel = " + wheel.getCurrentItem());
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                LogUtils.i("itemIndex", "onScrollingFinished--wheel = " + wheel.getCurrentItem());
            }
        });

        id_city.removeChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                LogUtils.i("itemIndex", "WheelView--wheel = " + wheel.getCurrentItem() + "---oldValue = " + oldValue + "--newValue=" + newValue);
            }
        });
    }

    public void setList(List<String> list) {
        // The list reference is kept as given, but its elements are copied into a new array for
        // the adapter. Later changes to the list therefore do not reach the wheel unless setList
        // is called again, and an empty list yields a zero-length array.
        this.list = list;
        String[] values = new String[list.size()];
        values = list.toArray(values);
        id_city.setViewAdapter(new ArrayWheelAdapter<String>(mContext, values));

    }

    public void setListWheel_title(String listWheel_title_text) {
        listWheel_title.setText(listWheel_title_text);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener onWheelChangedListener){
        id_city.addChangingListener(onWheelChangedListener);

    }

    public void setOk_btn_text(String btn_text) {

        ok_btn.setText(btn_text);
    }

    public void setCancel_btn_text(String btn_text) {
        cancel_btn.setText(btn_text);
    }

    /**
     * Same as show(). The first call also runs onCreate, which builds the views the other setters
     * rely on.
     */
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
        // Only the down event of the menu key closes the dialog and is consumed. The key's up
        // event and all other keys go through the normal dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU
                && event.getAction() == KeyEvent.ACTION_DOWN){
            this.dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Sets the click listener of the OK button.
     */
    public void setOnOkListener(View.OnClickListener onClickListener) {
        // The dialog never dismisses itself on a click, so the handler given here must call
        // dismiss when the dialog should close.
        ok_btn.setOnClickListener(onClickListener);
    }

    public void setOnCancelListener(View.OnClickListener onClickListener) {
        cancel_btn.setOnClickListener(onClickListener);

    }
}
