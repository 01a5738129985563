package com.lanrevo.assistant.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout around a Pullable view; its listener refreshes or loads and then reports the result
 * (SUCCEED or FAIL) through refreshFinish / loadmoreFinish, which end the refreshing or loading
 * state.
 */
public class PullToRefreshLayout extends RelativeLayout {
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    public static final int INIT = 0;
    public static final int DONE = 5;

    private int state = INIT;
    private int result = SUCCEED;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshFinish(int refreshResult) {
        result = refreshResult;
        state = DONE;
        requestLayout();
    }

    public void loadmoreFinish(int refreshResult) {
        result = refreshResult;
        state = DONE;
        requestLayout();
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
