/*
 * A ListView whose header grows as the first row is dragged down and whose footer asks for more
 * rows. Touch moves change the header's height. Lifting the finger either starts a refresh, which
 * holds the header at 60 dp, or collapses the header. Scrolling that stops on the last row, or a
 * tap on the footer, starts a load-more. mPullRefreshing and mPullLoading block repeat requests
 * until the listener calls stopRefresh or stopLoadMore.
 */
package com.lanrevo.assistant.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrevo.assistant.R;

/**
 * ListView with a pull-to-refresh header and a load-more footer. Pulling the first row down past
 * the header's height and letting go refreshes; scrolling to the footer, or tapping it, loads more.
 * The listener ends each with stopRefresh / stopLoadMore.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener {
    /** The header follows the finger at this fraction of the distance. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Without a listener, neither refresh nor load-more starts, and a pulled header just
     * collapses.
     */
    private PullOnListViewListener mListViewListener;
    private View mHeaderContent;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    /**
     * This is both the pull threshold and the header's resting height while refreshing: 60 dp, for
     * example 120 px at density 2.
     */
    private int mHeaderViewHeight;
    private PullListViewFooter mFooterView;
    private boolean mPullRefreshing = false;
    private boolean mPullLoading = false;
    /**
     * -1 means no gesture is being tracked; it is reset by every action other than down and move.
     */
    private float mLastY = -1;

    public PullListView(Context context) {
        super(context);
        init(context);
    }

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LinearLayout header = new LinearLayout(context);
        mHeaderContent = LayoutInflater.from(context).inflate(R.layout.refresh_header, header, false);
        // The content sits in a wrapper so that its own layout height can be changed. It starts at
        // 0, which hides the header.
        header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        mHeaderText = (TextView) mHeaderContent.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgress = (ProgressBar) mHeaderContent.findViewById(R.id.pull_to_refresh_progress);
        mHeaderViewHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        // The header is added as not selectable, so it does not act as a list item.
        addHeaderView(header, null, false);
        mFooterView = new PullListViewFooter(context);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
        setOnScrollListener(this);
    }

    public void setOnListViewListener(PullOnListViewListener listener) {
        mListViewListener = listener;
    }

    public PullListViewFooter getFooterView() {
        return mFooterView;
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            // Collapsing to 0 also brings back the pull label, since 0 is not past the threshold.
            setHeaderHeight(0);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // If the caller set the footer to STATE_ALL in the meantime, it keeps that state.
            if (mFooterView.getState() == PullListViewFooter.STATE_LOADING) {
                mFooterView.setState(PullListViewFooter.STATE_MORE);
            }
        }
    }

    private int getHeaderHeight() {
        return mHeaderContent.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        // Negative heights from an upward drag are clamped to 0.
        mHeaderContent.getLayoutParams().height = Math.max(height, 0);
        mHeaderContent.requestLayout();
        mHeaderProgress.setVisibility(mPullRefreshing ? View.VISIBLE : View.GONE);
        if (mPullRefreshing) {
            mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
        } else if (height > mHeaderViewHeight) {
            mHeaderText.setText(R.string.pull_to_refresh_release_label);
        } else {
            mHeaderText.setText(R.string.pull_to_refresh_pull_label);
        }
    }

    private void startLoadMore() {
        if (!mPullLoading && mListViewListener != null) {
            mPullLoading = true;
            mFooterView.setState(PullListViewFooter.STATE_LOADING);
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move that arrives with no recorded down starts measuring from here, with a
                // delta of 0.
                if (mLastY == -1) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The list pulls only while its top is showing and no refresh is running. Once the
                // header is open, upward moves shrink it too. The event is consumed so the list
                // does not scroll at the same time.
                if (!mPullRefreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // A 90 px drag adds 50 px of header height.
                    setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
                    return true;
                }
                break;
            // Up, cancel and any other action end the gesture.
            default:
                mLastY = -1;
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    // With a 120 px threshold, a header pulled to 150 px refreshes and snaps back
                    // to 120 px, while one at 100 px closes.
                    if (getHeaderHeight() > mHeaderViewHeight && mListViewListener != null) {
                        mPullRefreshing = true;
                        setHeaderHeight(mHeaderViewHeight);
                        mListViewListener.onRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this fires when scrolling stops with the
        // footer in view.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
