package com.lanrevo.assistant.view.pulltorefresh;

/**
 * Told by PullListView when the list is pulled down past its header or scrolled to its footer.
 */
public interface PullOnListViewListener {

    void onRefresh();

    void onLoadMore();
}
