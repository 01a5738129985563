/*
 * Robolectric tests that log in, open the settlement screen from the home screen and drive its
 * four tab fragments: unsettled washes, settled washes, unsettled shop shares and settled shop
 * shares. The helpers click a tab, find that fragment's PullListView, count only its data rows and
 * scroll a row into view before reading it. Date dialogs, phone search, pull-to-refresh and the
 * footer's paging are driven the same way. Server answers arrive asynchronously, so each step
 * waits with idleUntil before asserting. Tests share the logged-in home screen in main and the
 * user and token held by AppConfig.
 */
package com.lanrevo.assistant.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanrevo.assistant.AppConfig;
import com.lanrevo.assistant.MainActivity;
import com.lanrevo.assistant.R;
import com.lanrevo.assistant.login.model.User;
import com.lanrevo.assistant.support.AppTest;
import com.lanrevo.assistant.view.pulltorefresh.PullListView;
import com.lanrevo.assistant.view.pulltorefresh.PullListViewFooter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** The four tabs of SettlementManagActivity, opened from the home screen. */
public class SettlementTest extends AppTest {
    /**
     * Computed once, when the class loads; dates are compared as LocalDate.toString() text in ISO
     * year-month-day form, the same form the date fields and row times start with.
     */
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Home screen of this test's login; open() reuses it, so a second call opens another
     * settlement screen in the same session, and tests read the settlement badge from its window.
     */
    private MainActivity main;

    /** Home -> settlement button -> the settlement screen. */
    private SettlementManagActivity open() {
        // JUnit makes a new instance for each test, so each test logs in once, on its first
        // open().
        if (main == null) {
            main = login("13800000022", "123456").get();
        }
        main.findViewById(R.id.main_settlement_management).performClick();
        // Robolectric only records the intent that the click started, so the activity is built
        // from it here; setup() runs it through create, start and resume, and idleFor(200) lets
        // the first tab begin loading.
        SettlementManagActivity a = Robolectric.buildActivity(SettlementManagActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        idleFor(200);
        return a;
    }

    /**
     * Clicks the tab-th child of the category strip, then returns the root view of the attached
     * fragment whose class sits at that index in the array, so the index order 0 to 3 must match
     * the strip's order. If no fragment of that class is attached, it fails with an
     * AssertionError.
     */
    private static View tab(SettlementManagActivity a, int tab) {
        View t = ((android.view.ViewGroup) a.findViewById(R.id.category_strip)).getChildAt(tab);
        t.performClick();
        idleFor(200);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == new Class<?>[]{NoClearFragment.class, HaveClearFragment.class,
                    NoClearFromShopFragment.class, HaveClearFromShopFragment.class}[tab]) {
                return f.getView();
            }
        }
        throw new AssertionError("tab " + tab + " not shown");
    }

    /**
     * Each tab's layout uses its own list id, so every id is tried and the first one present on
     * the page is used.
     */
    private static PullListView list(View page) {
        for (int id : new int[]{R.id.listview, R.id.haveclear_listview, R.id.noclearfromshop_listview,
                R.id.haveclearfromshop_listview}) {
            if (page.findViewById(id) != null) return (PullListView) page.findViewById(id);
        }
        throw new AssertionError("no list");
    }

    /**
     * The list wraps its adapter in a HeaderViewListAdapter for its header and footer; counting
     * the wrapped adapter gives data rows only, e.g. 10, not 10 plus the header and footer.
     */
    private static int rows(PullListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** The row view the list shows for a position (scrolled into view). */
    private static View row(PullListView list, int position) {
        // Adapter position 0 is the header, so data row p is adapter position p + 1; the child
        // index is taken relative to the first visible position, e.g. row 3 with first visible 2
        // is child 2.
        list.setSelection(position + 1);
        idleFor(60);
        return list.getChildAt(position + 1 - list.getFirstVisiblePosition());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Null when no toast has been shown; otherwise the text is read from R.id.message inside the
     * toast's own view.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString();
    }

    /** Opens the date dialog with a click and picks the date. */
    private static void pickDate(View field, LocalDate date) {
        field.performClick();
        // The click shows an AlertDialog with the DatePicker. Its month is zero-based, so March
        // (3) is passed as 2, and the positive button confirms the date.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(date.getYear(), date.getMonthValue() - 1,
                date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Pulls the list down from its top and lets go. */
    private static void pullDown(PullListView list) {
        // All events share one timestamp: DOWN at y 5, eleven MOVEs from 35 to 335 in steps of 30,
        // then UP at 335, a 330 px drag.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        for (int y = 35; y <= 335; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 335, 0));
    }

    /**
     * Each tab has its own search field and button, so the caller passes both ids.
     */
    private static void search(View page, int edit, int button, String phone) {
        ((EditText) page.findViewById(edit)).setText(phone);
        page.findViewById(button).performClick();
    }

    @Test
    public void settlingAWashMovesItToSettledAndLowersTheBadge() {
        SettlementManagActivity a = open();
        View page = tab(a, 0);
        PullListView list = list(page);
        // The first page holds 10 rows, and the default range runs from six days back to today.
        idleUntil(() -> rows(list) == 10);
        assertEquals(TODAY.minusDays(6).toString(), text(page, R.id.start_time_year));
        assertEquals(TODAY.toString(), text(page, R.id.finish_time_year));
        // Badge count on the home screen before settling; the test expects it to drop by exactly
        // one.
        int badge = Integer.parseInt(text(main.getWindow().getDecorView(), R.id.main_settlement_point));
        View first = row(list, 0);
        // The application time identifies the wash, because after settling, row 0 shows a
        // different one.
        String time = text(first, R.id.time_application);
        first.findViewById(R.id.settle_accounts).performClick();
        idleUntil(() -> !time.equals(text(row(list, 0), R.id.time_application)));
        idleUntil(() -> text(main.getWindow().getDecorView(), R.id.main_settlement_point).equals(String.valueOf(badge - 1)));

        // The settled tab only shows the new entry after a pull-to-refresh; the label 评价 on its
        // evaluate button marks it as not yet rated.
        PullListView settled = list(tab(a, 1));
        idleUntil(() -> rows(settled) > 0);
        pullDown(settled);
        idleUntil(() -> time.equals(text(row(settled, 0), R.id.havesettlement_time_application)));
        assertEquals("评价", text(row(settled, 0), R.id.havesettlement_settle_evaluate));
    }

    @Test
    public void unsettledWashesPagesDatesAndPhoneSearch() {
        View page = tab(open(), 0);
        PullListView list = list(page);
        idleUntil(() -> rows(list) == 10);
        pickDate(page.findViewById(R.id.ll_start_time), TODAY.minusDays(20));   // 14 seeded, fewer once settled
        // With the start date 20 days back the first page is still exactly 10 rows, so paging has
        // more to load.
        idleUntil(() -> rows(list) == 10 && text(page, R.id.start_time_year).equals(TODAY.minusDays(20).toString()));
        TextView footer = (TextView) list.getFooterView().findViewById(R.id.pull_to_load_text);
        // The first footer click adds the next page; while more rows can come, the footer keeps
        // the text 加载更多.
        list.getFooterView().performClick();
        idleUntil(() -> rows(list) > 10);
        assertEquals("加载更多", footer.getText().toString());
        int all = rows(list);
        // A second click finds nothing more: the footer switches to 已全部加载 and the row count stays
        // the same.
        list.getFooterView().performClick();
        idleUntil(() -> footer.getText().toString().equals("已全部加载"));
        assertEquals(all, rows(list));

        // a new end date replaces the rows: only the two older washes lie in the range
        pickDate(page.findViewById(R.id.finish_time), TODAY.minusDays(10));
        idleUntil(() -> rows(list) == 2);
        // Phone search works within the chosen date range and narrows the two rows to one.
        search(page, R.id.customer_information_et_soushuo, R.id.noclear_btn_soushuo, "13900000004");
        idleUntil(() -> rows(list) == 1);
        assertEquals("13900000004", text(row(list, 0), R.id.phone_application));
        // The row time begins with the date, so its first 10 characters are compared with the end
        // date.
        assertEquals(TODAY.minusDays(10).toString(), text(row(list, 0), R.id.time_application).substring(0, 10));
    }

    @Test
    public void refusedSettleShowsTheServersMessageAndBadTokenLogsInAgain() {
        // Two settlement screens in the same session list the same first wash, so settling it on
        // one makes the other's settle a repeat that the server refuses.
        SettlementManagActivity first = open();
        SettlementManagActivity second = open();
        PullListView one = list(tab(first, 0));
        PullListView two = list(tab(second, 0));
        idleUntil(() -> rows(one) == 10 && rows(two) == 10);
        String time = text(row(two, 0), R.id.time_application);
        row(one, 0).findViewById(R.id.settle_accounts).performClick();
        // Row 0 of the first screen changing shows that the settle went through before the second
        // screen tries it.
        idleUntil(() -> !time.equals(text(row(one, 0), R.id.time_application)));
        row(two, 0).findViewById(R.id.settle_accounts).performClick();       // the same wash, already settled
        idleUntil(() -> "该记录已结算".equals(toast()));

        // With a stale token the refresh is answered with 300; the app logs in again and stores a
        // new token, which the wait below detects.
        staleToken();
        pullDown(two);
        idleUntil(() -> !"stale".equals(AppConfig.getUser().getToken()));
    }

    /** The session runs out: the server answers the next request with 300. */
    private static void staleToken() {
        // Round-trips the user through Gson, replacing every occurrence of the token text with
        // "stale", in any field, and installs the copy with setmUser.
        String token = AppConfig.getUser().getToken();
        Gson gson = new Gson();
        AppConfig.setmUser(gson.fromJson(gson.toJson(AppConfig.getmUser()).replace(token, "stale"), User.class));
    }

    @Test
    public void aRefreshAnsweredWithAnErrorStopsAndTheNextPageAddsToTheRows() {
        SettlementManagActivity a = open();
        // Tabs 1 to 3 only; tab 0's stale-token refresh is covered in the previous test.
        for (int t = 1; t < 4; t++) {
            PullListView list = list(tab(a, t));
            idleUntil(() -> rows(list) > 0);
            int before = rows(list);
            staleToken();
            pullDown(list);
            idleUntil(() -> !"stale".equals(AppConfig.getUser().getToken()));
            idleFor(200);
            // The refresh header's progress must be hidden once the error and the new login are
            // done, meaning the refresh stopped instead of spinning.
            assertEquals("tab " + t, View.GONE, list.findViewById(R.id.pull_to_refresh_progress).getVisibility());
            list.getFooterView().performClick();
            // Wait for the footer to leave its loading state; the next page may add rows but never
            // removes any.
            idleUntil(() -> list.getFooterView().getState() != PullListViewFooter.STATE_LOADING);
            assertTrue("tab " + t, rows(list) >= before);
        }
    }

    /** A swipe of the finger by dy px, as the screen sees it. */
    private static void swipe(SettlementManagActivity a, int dy) {
        // DOWN at (100, 300), one MOVE by dy, then CANCEL instead of UP, so no click fires. Events
        // go to the activity so its own touch handling sees them, and idleFor(400) lets the
        // resulting layout change run.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 100, 300 + dy, 0));
        idleFor(400);
    }

    private static int bottomMargin(View view) {
        return ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
    }

    @Test
    public void theListGetsItsHeightBackWhenTheTitleShowsAgain() {
        SettlementManagActivity a = open();
        // An upward swipe (-20) hides the title and pushes the list's bottom margin below 0; a
        // downward swipe (+20) must bring it back to exactly 0.
        for (int t = 0; t < 4; t++) {
            PullListView list = list(tab(a, t));
            swipe(a, -20);
            assertTrue("tab " + t, bottomMargin(list) < 0);
            swipe(a, 20);
            assertEquals("tab " + t, 0, bottomMargin(list));
        }
    }

    /** The first row of the settled list whose view with the given id shows the text. */
    private static View settledRow(PullListView list, int id, String shows) {
        // Rows are recycled, so each one is scrolled into view and read by position; fails if no
        // row shows the text.
        for (int i = 0; i < rows(list); i++) {
            View row = row(list, i);
            if (shows.equals(text(row, id))) return row;
        }
        throw new AssertionError("no row shows " + shows);
    }

    /** Rates the row's wash in the dialog its button opens. */
    private static void rate(View row, int stars, String say) {
        // The evaluate button opens a dialog, taken as the latest one; its left button submits the
        // stars and the text.
        row.findViewById(R.id.havesettlement_settle_evaluate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.evalute_ratingBar)).setRating(stars);
        ((EditText) dialog.findViewById(R.id.et_evalute_content)).setText(say);
        dialog.findViewById(R.id.dialog_btnLeft).performClick();
    }

    @Test
    public void ratingAWashThenViewingTheRating() {
        PullListView list = list(tab(open(), 1));
        idleUntil(() -> rows(list) > 0);
        // The first unrated row; its time identifies it again after the list is redrawn.
        View row = settledRow(list, R.id.havesettlement_settle_evaluate, "评价");
        String time = text(row, R.id.havesettlement_time_application);
        TextView button = (TextView) row.findViewById(R.id.havesettlement_settle_evaluate);
        rate(row, 4, "洗得很干净");
        // After a successful rating, the same button switches to 已评价(点击查看), and clicking it then
        // shows the saved rating.
        idleUntil(() -> button.getText().toString().equals("已评价(点击查看)"));

        row(list, rows(list) - 1);                                          // away and back: drawn anew
        View again = settledRow(list, R.id.havesettlement_time_application, time);
        assertEquals("已评价(点击查看)", text(again, R.id.havesettlement_settle_evaluate));
        again.findViewById(R.id.havesettlement_settle_evaluate).performClick();
        // Earlier dialogs stay in getShownDialogs, so only one that is still showing and holds a
        // rating bar is taken.
        idleUntil(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && d.findViewById(R.id.evalute_ratingBar) != null));
        Dialog shown = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                && d.findViewById(R.id.evalute_ratingBar) != null).findFirst().get();
        RatingBar stars = (RatingBar) shown.findViewById(R.id.evalute_ratingBar);
        assertEquals(4f, stars.getRating(), 0f);
        // The bar keeps 5 stars, with the saved 4 of them filled, and the saved text is shown
        // back.
        assertEquals(5, stars.getNumStars());
        assertEquals("洗得很干净", ((EditText) shown.findViewById(R.id.et_evalute_content)).getText().toString());
    }

    @Test
    public void lowRatingNeedsAReasonOfMoreThanFiftyCharacters() {
        SettlementManagActivity a = open();
        PullListView list = list(tab(a, 1));
        idleUntil(() -> rows(list) > 0);
        View row = settledRow(list, R.id.havesettlement_settle_evaluate, "评价");
        String time = text(row, R.id.havesettlement_time_application);
        rate(row, 1, "太慢");
        // One star with a short reason is refused on the spot: the toast is there without idling.
        assertEquals(a.getString(R.string.negative_hint), toast());

        pullDown(list);                                                     // still unrated on the server
        idleFor(1000);
        assertEquals("评价", text(settledRow(list, R.id.havesettlement_time_application, time),
                R.id.havesettlement_settle_evaluate));

        // The text must be over 50 characters for a one-star rating to be sent.
        String reason = "等了四十分钟才开始洗，车身还留着水痕和泥点，轮毂和脚垫也都没有擦，前台只说今天人多忙不过来，下次不会再来了。";
        assertTrue(reason.length() > 50);
        // Toasts are cleared so the final null check proves that the accepted rating showed no
        // toast.
        ShadowToast.reset();
        rate(settledRow(list, R.id.havesettlement_time_application, time), 1, reason);
        idleUntil(() -> "已评价(点击查看)".equals(text(settledRow(list, R.id.havesettlement_time_application, time),
                R.id.havesettlement_settle_evaluate)));
        assertEquals(null, toast());
    }

    @Test
    public void settlingAShopShareSaysSuccessAndMovesIt() {
        SettlementManagActivity a = open();
        PullListView list = list(tab(a, 2));
        idleUntil(() -> rows(list) > 0);
        int before = rows(list);
        View first = row(list, 0);
        String time = text(first, R.id.noclearfromshop_time_application);
        String phone = text(first, R.id.noclearfromshop_phone_application);
        // Settling a share is confirmed by the toast 结算成功 and the list losing exactly one row.
        first.findViewById(R.id.noclearfromshop_btn_account).performClick();
        idleUntil(() -> "结算成功".equals(toast()) && rows(list) == before - 1);

        View settled = tab(a, 3);
        PullListView done = list(settled);
        // The settled share is found by searching its phone on tab 3, then matched by its
        // application time.
        search(settled, R.id.haveclear_information_et_soushuo, R.id.haveclear_btn_sousuo, phone);
        idleUntil(() -> rows(done) > 0 && time.equals(text(row(done, 0), R.id.haveclearfromshop_time_application)));
    }

    @Test
    public void settledSharesPagedAndFilteredByDatesAndPhone() {
        View page = tab(open(), 3);
        PullListView list = list(page);
        // The first page is 10 rows; one footer click must add at least 2 more, and a second click
        // loads nothing further.
        idleUntil(() -> rows(list) == 10);
        list.getFooterView().performClick();
        idleUntil(() -> rows(list) >= 12);
        int all = rows(list);
        TextView footer = (TextView) list.getFooterView().findViewById(R.id.pull_to_load_text);
        list.getFooterView().performClick();
        idleUntil(() -> footer.getText().toString().equals("已全部加载"));
        assertEquals(all, rows(list));

        // after paging, a new end date shows that range from its first page instead of adding to the rows
        pickDate(page.findViewById(R.id.haveclear_finish_time_year), TODAY.minusDays(1));
        idleUntil(() -> rows(list) == 10);
        // With the end date set to yesterday, the newest row is no longer from today.
        assertNotEquals(TODAY.toString(), text(row(list, 0), R.id.haveclearfromshop_time_application).substring(0, 10));
        pickDate(page.findViewById(R.id.haveclear_start_time_year), TODAY.minusDays(1));
        // Start and end both set to yesterday leave only that day's two rows.
        idleUntil(() -> rows(list) == 2);
        search(page, R.id.haveclear_information_et_soushuo, R.id.haveclear_btn_sousuo, "13900000004");
        idleUntil(() -> rows(list) == 1);
        assertTrue(text(row(list, 0), R.id.haveclearfromshop_time_application).startsWith(TODAY.minusDays(1).toString()));
    }
}
