/*
 * The load-more row under PullListView. It inflates its layout, shows a spinner only while
 * loading, and picks its text from the state.
 */
package com.lanrevo.assistant.view.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrevo.assistant.R;

/**
 * Footer of PullListView: 2 = more rows can be loaded, 3 = loading, 4 = all rows loaded.
 */
public class PullListViewFooter extends LinearLayout {
    public static final int STATE_MORE = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_ALL = 4;

    /**
     * Any value other than 3 or 4 shows the same "more" text as STATE_MORE.
     */
    private int state;
    private TextView mText;
    private ProgressBar mProgress;

    public PullListViewFooter(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.refresh_footer, this);
        mText = (TextView) findViewById(R.id.pull_to_load_text);
        mProgress = (ProgressBar) findViewById(R.id.pull_to_load_progress);
        // It starts ready to load more, with the spinner hidden.
        setState(STATE_MORE);
    }

    public void setState(int state) {
        this.state = state;
        mProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
        if (state == STATE_LOADING) {
            mText.setText(R.string.pull_to_refresh_footer_refreshing_label);
        } else if (state == STATE_ALL) {
            mText.setText(R.string.load_full);
        } else {
            mText.setText(R.string.more);
        }
    }

    public int getState() {
        return state;
    }
}
