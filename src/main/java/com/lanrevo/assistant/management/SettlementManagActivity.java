/*
 * Builds the screen once in onCreate: title bar, a pager over four fragments kept in a fixed
 * array, a tab strip made from TITLES, then the badges. Tabs and pager stay in step through
 * setCurrentItem and onPageSelected. The activity is on EventBus from onCreate to onDestroy, so
 * both onEventMainThread handlers run on the main thread only while it lives.
 */
package com.lanrevo.assistant.management;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.base.BaseFragmentActivity;
import com.lanrevo.assistant.event.LoginEvent;
import com.lanrevo.assistant.event.RestartLoginEnvent;
import com.lanrevo.assistant.view.TopBarView;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;

/**
 * Settlement screen: a tab strip over a pager of the four settlement lists. Touch events are handed
 * to the fragments' listeners first (they slide their search bars), and a RestartLoginEnvent logs
 * in again: after a settle (code 0) that refreshes the unsettled counts, on code 300 it renews the
 * token.
 */
public class SettlementManagActivity extends BaseFragmentActivity {

    /**
     * This order is both the tabs' and the pages' order; index 0 and 2 are the unsettled tabs that
     * initpoint badges.
     */
    private static final String[] TITLES = {"未结算", "已结算", "门店未结算", "门店已结算"};

    private ViewPager view_pager;
    private LinearLayout category_strip;
    /**
     * Fragments add themselves through registerMyOnTouchListener; nothing removes them, so the
     * list grows for the activity's life.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlementmanag);
        // Registered after setContentView; onDestroy unregisters, and without that EventBus would
        // keep the activity reachable.
        EventBus.getDefault().register(this);
        TopBarView topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.setTitle(getString(R.string.settlement_management));
        topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Built once and handed out by getItem, so the pager shows these instances unless the
        // fragment manager already holds restored ones.
        final Fragment[] fragments = {new NoClearFragment(), new HaveClearFragment(), new NoClearFromShopFragment(),
                new HaveClearFromShopFragment()};
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        view_pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        category_strip = (LinearLayout) findViewById(R.id.category_strip);
        for (int i = 0; i < TITLES.length; i++) {
            View tab = LayoutInflater.from(this).inflate(R.layout.category_tab, category_strip, false);
            ((TextView) tab.findViewById(R.id.category_text)).setText(TITLES[i]);
            // Final copy of i for the click listener.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    view_pager.setCurrentItem(position);
                }
            });
            category_strip.addView(tab);
        }
        // A tab click changes the page through setCurrentItem, and this listener moves the
        // highlight for clicks and swipes alike.
        view_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The first page gets no onPageSelected, so tab 0 is highlighted by hand.
        selectTab(0);
        // Must follow the tab loop, since setpoint reads the tab views by index.
        initpoint();
    }

    private void selectTab(int position) {
        for (int i = 0; i < category_strip.getChildCount(); i++) {
            category_strip.getChildAt(i).setSelected(i == position);
        }
    }

    /** The badges of the two unsettled tabs show the counts of the last login. */
    private void initpoint() {
        // Needs a logged-in user in AppConfig; a null user would throw here.
        setpoint(0, AppConfig.getUser().getWashNoClean());
        setpoint(2, AppConfig.getUser().getWashShareNoClean());
    }

    private void setpoint(int tab, String count) {
        TextView point = (TextView) category_strip.getChildAt(tab).findViewById(R.id.category_point);
        // Example: "3" shows the badge with 3; "0", "" or null hide it, though the text is still
        // set.
        boolean show = !TextUtils.isEmpty(count) && !"0".equals(count);
        point.setVisibility(show ? View.VISIBLE : View.GONE);
        point.setText(count);
    }

    public void onEventMainThread(RestartLoginEnvent event) {
        // Other codes are ignored; loginBack's result comes back as a LoginEvent.
        if (event.getCode() == 300 || event.getCode() == 0) {
            loginBack();
        }
    }

    public void onEventMainThread(LoginEvent event) {
        // A failed login leaves the old badge counts.
        if (event.isLoginSuccess()) {
            initpoint();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each fragment sees every event first; their return values are ignored, so they cannot
        // consume it and the normal dispatch always runs.
        for (MyOnTouchListener listener : onTouchListeners) {
            listener.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.add(myOnTouchListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public interface MyOnTouchListener {
        boolean dispatchTouchEvent(MotionEvent ev);
    }
}
