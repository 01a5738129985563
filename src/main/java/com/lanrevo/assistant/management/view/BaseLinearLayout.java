/*
 * Gives row views a progress dialog they show and close by message. Each call posts a runnable,
 * which then sends what 0 or 1 to the handler. The handler creates one dialog on the first show
 * and reuses it for later ones.
 */
package com.lanrevo.assistant.management.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lanrevo.assistant.view.CustomProgressDialog;

public class BaseLinearLayout extends LinearLayout {
    private CustomProgressDialog mProgressDialog;
    /**
     * Set on each show call; the posted runnable reads it when it runs and sends nothing while it
     * is null.
     */
    private String progressMessage;
    private Context mContext;

    public BaseLinearLayout(Context context) {
        super(context);
        mContext = context;
    }

    public BaseLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Runs on the thread that built the view; the methods below post to it in call order and never
     * touch the dialog directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (mProgressDialog == null) {
                        mProgressDialog = CustomProgressDialog.createDialog(mContext);
                    }
                    // An empty message keeps whatever text the dialog already shows.
                    if (!TextUtils.isEmpty(msg.obj.toString())) {
                        mProgressDialog.setMessage(msg.obj.toString());
                    }
                    // Outside taps cannot dismiss it, so it stays up until a close message
                    // arrives.
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.show();
                    break;
                case 1:
                    // A close with no dialog yet, or with one already hidden, does nothing.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected void showProgressDialog(final String message) {
        progressMessage = message;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                if (progressMessage != null) {
                    // The message sent is this call's own argument, not the field checked above.
                    msg.obj = message;
                    msg.what = 0;
                    mHandler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Posts after any show posted before it, so the close is handled after that show.
     */
    public void closeProgressDialog() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
            }
        });
    }


}
