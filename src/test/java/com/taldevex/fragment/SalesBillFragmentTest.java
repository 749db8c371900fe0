/*
 * Drives the sales-bill tab of MainActivity under Robolectric against the server that
 * Backend.start brings up, logged in as user 0 before each test and stopped after it. Tests act
 * through the real views (clicks, typed text, spinner positions and drags built from raw touch
 * events), then advance the paused main looper with frames and poll with Backend.waitFor until the
 * fragment's mIsRefreshing flag drops, since search, load and refresh results come back through
 * the fragment's handler. Assertions read the header totals and the rows of the RecyclerView's
 * view holders, so a row must be laid out on screen before its text can be read.
 */
package com.taldevex.fragment;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.taldevex.Backend;
import com.taldevex.myapplication.MainActivity;
import com.taldevex.myapplication.MyApplication;
import com.taldevex.myapplication.R;
import com.taldevex.myapplication.SelectSalesBillActivity;
import com.taldevex.service.SalesBillService;
import com.taldevex.view.SwipeListLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tab 1, the sales-bill list, as MainActivity hosts it, against the stand-in. Today's bills of
 * account 75 in the seed: 21 (bills 7, 6 (suspended), 5, 4, then 1101..1117), newest first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")   // a phone's screen: at the default size the list is 20 px high
public class SalesBillFragmentTest {

    /**
     * Kept only so tearDown can stop the same server instance.
     */
    private StandInServer server;
    private MainActivity main;
    /**
     * Looked up once per test after the tab is shown; list is the RecyclerView with id
     * swipe_target inside it.
     */
    private SalesBillFragment fragment;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        main = Backend.logIn(0);
        // The click switches MainActivity to this tab; Backend.idle lets the fragment transaction
        // and first load run before the fragment is fetched.
        main.findViewById(R.id.id_tab_weixin).performClick();
        Backend.idle();
        fragment = main.getSalesBillFragment();
        list = (RecyclerView) view(R.id.swipe_target);
        // 100 ms of looper time lets the first page lay out, so holders for the visible rows exist
        // when a test starts.
        frames(100);
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private SwipeListLayout row(int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so
        // callers scroll first, as the load test does before reading row 20; otherwise this throws
        // NullPointerException.
        return (SwipeListLayout) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private static void frames(long millis) {
        // Advances the paused main looper's clock and runs every task due within that span; the
        // real clock is untouched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Clicks search, runs looper tasks due within 1.2 s, polls until the fragment clears
     * mIsRefreshing, then gives 100 ms more so the new rows are laid out before a test reads them.
     */
    private void search() throws Exception {
        view(R.id.tv_searchSalesBill).performClick();
        frames(1200);
        Backend.waitFor(() -> !fragment.mIsRefreshing);
        frames(100);
    }

    /** A finger on the view from (x0, y0) to (x1, y1), in two moves. */
    private static void drag(View v, float x0, float y0, float x1, float y1) {
        // All four events share down time t and step 10 ms apart; the midpoint move splits the
        // drag, so drag(v, 100, 300, 100, 100) moves to (100, 200) and then to (100, 100) before
        // lifting.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    @Test
    public void opensWithTodaysBillsAndSearchesByTheFilters() throws Exception {
        // The header shows the server's total of 21 while the adapter holds only the first page of
        // 20 rows.
        assertEquals("21", text(R.id.count));
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("27", text(R.id.amountSum));
        assertEquals("1692.0", text(R.id.totalSum));
        assertEquals("1287", text(R.id.realmoneySum));
        // Row 0 is the newest bill; row 1 carries its client and money columns.
        assertEquals("1007", text(0, R.id.tv_code));
        assertEquals("现金50", text(0, R.id.tv_paymentString));
        assertEquals("刘小姐", text(1, R.id.tv_client));
        assertEquals("270", text(1, R.id.tv_money));

        ((EditText) view(R.id.et_code)).setText("1005");
        search();
        assertEquals("1", text(R.id.count));
        assertEquals("陈记批发", text(0, R.id.tv_client));

        // Clearing empties the code and both date fields; the status spinner keeps its position,
        // so each later search sets it explicitly.
        view(R.id.tv_clearSalesBill).performClick();
        assertEquals("", text(R.id.et_code) + text(R.id.et_start) + text(R.id.et_end));
        ((Spinner) view(R.id.et_status)).setSelection(2);
        search();
        assertEquals("1", text(R.id.count));
        assertEquals("1006", text(0, R.id.tv_code));

        // Yesterday, picked for both ends, settled or suspended.
        ((Spinner) view(R.id.et_status)).setSelection(0);
        // Yesterday follows the device clock; Calendar.MONTH is zero-based, as
        // DatePickerDialog.updateDate expects, so it is passed unchanged.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Each date field opens a DatePickerDialog when clicked; its positive button writes the
        // picked date back, so start and end both become yesterday.
        for (int id : new int[]{R.id.et_start, R.id.et_end}) {
            view(id).performClick();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
            picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        search();
        assertEquals("2", text(R.id.count));
        assertEquals("1003", text(0, R.id.tv_code));
        assertEquals("1002", text(1, R.id.tv_code));
    }

    @Test
    public void aSearchChangesTheShownRowsOnlyOnTheScreensThread() throws Exception {
        // Scrolled to row 19 so the screen shows rows past the one the search will return.
        list.scrollToPosition(19);
        frames(100);
        ((EditText) view(R.id.et_code)).setText("1005");
        view(R.id.tv_searchSalesBill).performClick();
        frames(1200);
        // Polls in real time, at most 10 s, until a message with what 2 waits in the fragment's
        // handler; the paused main looper keeps it queued and unhandled.
        for (long end = System.currentTimeMillis() + 10000; !fragment.handler.hasMessages(2) && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        // The page is in, not yet taken: scrolling back meanwhile still finds the rows it shows.
        list.scrollBy(0, -300);
        assertEquals(20, list.getAdapter().getItemCount());
        Backend.waitFor(() -> !fragment.mIsRefreshing);
        // Once the queued message is handled the adapter holds the single match.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPageUntilTheCount() throws Exception {
        View swipe = view(R.id.swipeToLoadLayout);
        TextView footer = (TextView) view(R.id.swipe_load_more_footer);
        assertEquals("上拉加载更多", footer.getText().toString());
        // Not at the end yet: pulling up scrolls the list, nothing loads.
        drag(swipe, 100, 300, 100, 250);
        assertEquals("上拉加载更多", footer.getText().toString());

        // With row 19, the last loaded one, in view, a 200 px pull up reaches the end and starts
        // loading the next page.
        list.scrollToPosition(19);
        frames(100);
        drag(swipe, 100, 300, 100, 100);
        assertEquals("加载中…", footer.getText().toString());
        frames(1000);
        // The second page adds the one remaining bill: 20 + 1 = 21, equal to the header count.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("上拉加载更多", footer.getText().toString());
        list.scrollToPosition(20);
        frames(100);
        assertEquals("1117", text(20, R.id.tv_code));

        // All 21 shown: another pull says there is no more and asks for nothing.
        drag(swipe, 100, 300, 100, 100);
        frames(1000);
        assertEquals("没有更多了", footer.getText().toString());
        assertEquals(21, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingABillOpensItsScreen() throws Exception {
        // Child 1 of a row is its content and child 0 the action revealed by a swipe; the started
        // intent carries bill id 7 as extra id.
        row(0).getChildAt(1).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SelectSalesBillActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("id", 0));

        // A suspended bill switches MainActivity to the suspended-bills fragment and hides this
        // one instead of starting an activity.
        row(1).getChildAt(1).performClick();   // bill 6, suspended
        Backend.idle();
        assertTrue(main.getSuspendSalesBillFragment() != null && !main.getSuspendSalesBillFragment().isHidden());
        assertTrue(fragment.isHidden());
    }

    @Test
    public void swipedRowVoidsABillOrDeletesASuspendedOne() throws Exception {
        SwipeListLayout row = row(0);
        // A 150 px drag to the left on the row opens it; a vertical slide of the list closes it
        // again.
        drag(row, 300, 20, 150, 20);
        assertTrue(row.isOpen());
        drag(list, 100, 200, 100, 300);   // a slide of the list closes it
        assertFalse(row.isOpen());
        drag(row, 300, 20, 150, 20);
        // The action label depends on the bill: row 0 is settled, so it voids; after the reload
        // row 0 is the suspended bill, which it deletes.
        TextView action = (TextView) row.getChildAt(0);
        assertEquals("作废", action.getText().toString());
        action.performClick();
        // A void answers in a support AlertDialog, a delete in a toast.
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("作废成功", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        frames(1200);
        Backend.waitFor(() -> !fragment.mIsRefreshing);
        frames(100);
        // The list reloads after the void: the count falls from 21 to 20 and bill 6 moves to the
        // top.
        assertEquals("20", text(R.id.count));
        assertEquals("1006", text(0, R.id.tv_code));

        TextView delete = (TextView) row(0).getChildAt(0);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        frames(100);
        // The deleted row leaves the adapter after only 100 ms of looper time, 20 becoming 19,
        // with bill 5 now first.
        assertEquals(19, list.getAdapter().getItemCount());
        assertEquals("1005", text(0, R.id.tv_code));
        ((Spinner) view(R.id.et_status)).setSelection(2);
        search();
        // The only suspended bill is gone, so a search by that status finds none.
        assertEquals("0", text(R.id.count));
    }

    @Test
    public void clientFilterAppliesWhenPickedAndDropsWhenItsTextIsCleared() throws Exception {
        EditText client = (EditText) view(R.id.et_clientid);
        ListView suggestions = (ListView) view(R.id.auto_list);
        // Typing one character shows one suggestion; clicking it fills the full client name and
        // hides the list.
        client.setText("王");
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals(1, suggestions.getAdapter().getCount());
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals("王记服饰", client.getText().toString());
        assertEquals(View.GONE, suggestions.getVisibility());
        search();
        assertEquals("6", text(R.id.count));
        assertEquals("王记服饰", text(0, R.id.tv_client));

        // Emptying the text drops the client filter, so the pull-down refresh below returns all 21
        // bills again.
        client.setText("");
        drag(view(R.id.swipeToLoadLayout), 100, 100, 100, 300);   // pulled down at the top
        // The downward drag at the top sets mIsRefreshing at once, before any looper time passes.
        assertTrue(fragment.mIsRefreshing);
        frames(1200);
        Backend.waitFor(() -> !fragment.mIsRefreshing);
        assertEquals("21", text(R.id.count));
    }

    @Test
    public void refusedVoidOrDeleteShowsTheServersMessage() throws Exception {
        // Another device voids bill 7 and deletes the suspended bill 6 after the list was read.
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // Calls the service directly with the app's URL and access key for account 75, so the
        // server changes bills 7 and 6 while the list still shows them.
        SalesBillService service = new SalesBillService();
        service.doDisableSalesBill(app.getWebServerUrl(), 3, 2, app.getAccessKey(), 75, 7);
        service.doDisableSuspendSalesBill(app.getWebServerUrl(), 3, 2, app.getAccessKey(), 75, 6);

        // Both taps reach the server, which refuses; each refusal's message appears in the latest
        // alert dialog.
        row(0).getChildAt(0).performClick();
        assertEquals("单据已作废", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        row(1).getChildAt(0).performClick();
        assertEquals("单据不存在", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After 1.3 s no refresh has started and the list is as it was: 20 rows, bill 6 still at
        // position 1.
        frames(1300);
        assertFalse(fragment.mIsRefreshing);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("1006", text(1, R.id.tv_code));
    }
}
