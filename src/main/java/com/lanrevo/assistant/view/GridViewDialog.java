/*
 * Centered dialog holding a grid, an edit box, two text views and OK/cancel buttons. It wires no
 * behaviour itself and hands each view out through getters, so the caller fills the grid and
 * attaches listeners. onCreate sets the layout, then sizes the window, then looks up the views.
 * The getters therefore return null until Dialog runs onCreate on the first show() or create().
 */
package com.lanrevo.assistant.view;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.lanrevo.assistant.R;

import java.util.ArrayList;
import java.util.List;

public class GridViewDialog extends BaseDialog {
    private Context mContext;
    private Window window;
    private GridView gridview_city;
    private Button ok_btn,cancel_btn;
    private EditText chepai_edittext;
    private TextView gridview_text,text_dili;
    private List<String> list = new ArrayList<String>();
    private int position = 0;

    public GridViewDialog(Context context) {
        super(context,R.style.gridviewDialog);
        this.mContext = context;
    }
    public GridViewDialog(Context context, int menuType){
        super(context, R.style.gridviewDialog);
        this.mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_dialog);
        windowDeploy();
        initView();
        // Touches outside the window do not dismiss the dialog, so closing is left to the caller's
        // button handlers.
        setCanceledOnTouchOutside(false);
    }

    public void windowDeploy() {
        // The window is kept in a field. Its attributes are read, changed and written back with
        // setAttributes, which is the call that applies the new width and gravity.
        window = getWindow();
        window.setWindowAnimations(R.style.bottom_dialog_ani);
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager windowManager = window.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Multiplying before dividing keeps integer precision: a 1080-pixel-wide display gives
        // 1080*5/6 = 900, while computing 5/6 first would give integer 0 and a zero width.
        wl.width = displayMetrics.widthPixels * 5 / 6; // 设置宽度
        wl.gravity = Gravity.CENTER;
        window.setAttributes(wl);
    }
    private void initView() {
        gridview_text = (TextView) findViewById(R.id.gridview_text);
        ok_btn = (Button) findViewById(R.id.ok_btn);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        gridview_city = (GridView) findViewById(R.id.gridview_city);
        chepai_edittext=(EditText)findViewById(R.id.chepai_edittext);
        text_dili= (TextView) findViewById(R.id.text_dili);
        chepai_edittext= (EditText) findViewById(R.id.chepai_edittext);
    }

    public TextView getText_dili() {
        return text_dili;
    }
    public EditText getChepai_edittext() {
        return chepai_edittext;
    }

    public GridView getGridview_city() {
        return gridview_city;
    }

    public Button getOk_btn() {
        return ok_btn;
    }

    public Button getCancel_btn() {
        return cancel_btn;
    }

    public TextView getGridview_text() {
        return gridview_text;
    }
}
