/*
 * Watches an edit box and enables its button only while the text length lies within the bounds set
 * by settingtextnumbers. It greys the button out, and shows a toast when the text is too long. It
 * can also write the current length into a separate text view. The constructor registers the
 * watcher on the edit box, so only edits made after construction are checked, and the button keeps
 * its layout state until the first edit.
 */
package com.lanrevo.assistant.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrevo.assistant.R;

public class MyTextWatcher implements TextWatcher {
    private boolean isshowtextnum = false;
    private TextView mTextView;
    private CharSequence temp;
    private int maxtext;
    private int mintext;
    private EditText mEditText;
    private int editStart;
    private int editEnd;
    private Button mButton;
    private String text;
    private Context mContext;
    public MyTextWatcher(EditText editText,Button button, Context context){
        this.mEditText = editText;
        this.mButton= button;
        mEditText.addTextChangedListener(this);
        this.mContext=context;
    }

    /**
     * 设置是否显示输入文本的长度
     * @param isshowtextnum
     */
    public void setIsshowtextnum(boolean isshowtextnum){
        this.isshowtextnum= isshowtextnum;
    }

    /**
     * 设置显示输入文本长度的控件
     */
    public void setTextNumView(TextView textView){
        this.mTextView= textView;
    }

    /**
     * 设置输入框能够输入的文本数
     */
    public void settingtextnumbers(int maxtext,int mintext){
        this.maxtext= maxtext;
        this.mintext= mintext;

    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Kept for afterTextChanged, which the edit box calls right after this, so temp holds the
        // text as it stands after the latest edit.
        temp =s;


    }

    @Override
    public void afterTextChanged(Editable s) {
        // The count display needs its view from setTextNumView first, or this call throws.
        if(isshowtextnum){
            mTextView.setText(""+temp.length());

        }
        // With max 10 and min 2: length 11 shows the toast and disables the button, length 1
        // disables it silently, and lengths 2 through 10 enable it. Both bounds start at 0 until
        // settingtextnumbers is called, so any non-empty text counts as too long.
        if(temp.length()>maxtext){
            Toast.makeText(mContext,"你输入的字数已经超过了限制！",Toast.LENGTH_SHORT).show();
            mButton.setBackgroundResource(R.drawable.btn_gray_border);
            mButton.setEnabled(false);
        }else if(temp.length()<mintext){
            mButton.setBackgroundResource(R.drawable.btn_gray_border);
            mButton.setEnabled(false);
        }else{
            mButton.setBackgroundResource(R.drawable.button_style_yellow_content_all_coner);
            mButton.setEnabled(true);
        }
    }
}
