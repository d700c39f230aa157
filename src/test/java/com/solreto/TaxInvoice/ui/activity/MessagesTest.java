/*
 * Covers the message box opened from Settings, the clock started at login and the polling that
 * stores messages. The first test deletes the message polling stores at login and then pulls two
 * messages into the box, one per fetch. It then reads one. The unread badge on Settings goes from
 * 2 to 1, refreshed by cycling the Settings activity. The helpers drive the box's refresh view
 * with raw touch events and wait on the adapter's count.
 */
package com.solreto.TaxInvoice.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solreto.TaxInvoice.R;
import com.solreto.TaxInvoice.database.InvoiceDao;
import com.solreto.TaxInvoice.model.AppContext;
import com.solreto.TaxInvoice.util.AppUtils;
import com.solreto.stubs.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message box, the session clock, message polling. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends SettingsSteps {

    @Test
    public void twoMessagesFetchedAndOneRead() throws Exception {
        loginAs(USER, PASSWORD);
        InvoiceDao dao = new InvoiceDao(app);
        waitFor(() -> count(dao, "message") == 1); // the polling service's fetch at login,
        dao.deleteAllRows("message");              // removed: the box starts empty
        ActivityController<SystemSettingActivity> settings = Robolectric.buildActivity(SystemSettingActivity.class).setup();
        SystemSettingActivity s = settings.get();
        TextView badge = s.findViewById(R.id.tv_title_msg_count);
        assertEquals(View.GONE, badge.getVisibility());
        s.findViewById(R.id.btn_title_right).performClick();
        MessageActivity box = Robolectric.buildActivity(MessageActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
        ListView list = box.findViewById(R.id.lv_message_listview);
        assertEquals(1, list.getCount()); // the "no data" row

        // Each pull loads one more message; after two, a third pull finds nothing and shows the
        // no-more-data toast.
        fetch(box, 1);
        fetch(box, 2);
        assertEquals(2, list.getCount()); // the "no data" row is gone
        pullUp(box);
        waitFor(() -> "没有更多的数据".equals(lastToast()));
        // Pausing, stopping, restarting and resuming Settings re-runs its lifecycle so the badge
        // shows the current unread count.
        settings.pause().stop().restart().resume();
        assertEquals("2", badge.getText().toString());

        // Opens the message at position 1; its title and content are checked on the info screen.
        list.performItemClick(null, 1, 1);
        Intent read = shadowOf(box).getNextStartedActivity();
        MessageInfoActivity info = Robolectric.buildActivity(MessageInfoActivity.class, read).setup().get();
        assertEquals("月度申报提醒", ((TextView) info.findViewById(R.id.tv_message_info_title)).getText().toString());
        assertEquals("请于15日前完成本月申报。", ((TextView) info.findViewById(R.id.tv_message_info_content)).getText().toString());
        info.onBackPressed();
        // Back on the info screen sets its result; once the box receives it, the badge drops from
        // 2 to 1 and is visible.
        shadowOf(box).receiveResult(read, shadowOf(info).getResultCode(), null);
        settings.pause().stop().restart().resume();
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void sessionClockTicksFromTheServerTime() throws Exception {
        loginAs(USER, PASSWORD); // login starts the clock service with the time of the login reply
        Date start = AppUtils.parseDateTime(AppContext.getClientConfig().getSystemTime());
        AppHost.idleFor(2500);
        Date later = AppUtils.parseDateTime(AppContext.getClientConfig().getSystemTime());
        // After 2.5 s of idle time the session's system time has moved by at least 1 s, so it
        // advances after login instead of staying at the login reply's value.
        assertTrue(later.getTime() - start.getTime() >= 1000);
    }

    @Test
    public void pollingStoresTheNextMessage() throws Exception {
        loginAs(USER, PASSWORD); // login starts the polling service
        InvoiceDao dao = new InvoiceDao(app);
        // Exactly one message row is awaited before its columns are read.
        waitFor(() -> count(dao, "message") == 1);
        try (Cursor c = dao.queryMessagesByKpy("message", USER)) {
            assertTrue(c.moveToFirst());
            assertEquals(1, c.getInt(c.getColumnIndex("m_id")));
            assertEquals("系统升级通知", c.getString(c.getColumnIndex("m_title")));
            assertEquals("历下区地方税务局", c.getString(c.getColumnIndex("m_laiyuan")));
            assertEquals("01", c.getString(c.getColumnIndex("m_leixing")));
            assertEquals("2026-12-01 09:00:00", c.getString(c.getColumnIndex("m_time")));
        }
    }

    /**
     * Pulls up, waits until the adapter holds the given number of messages, then idles 200 ms so
     * the refresh settles before the next pull.
     */
    static void fetch(MessageActivity box, int messages) throws Exception {
        pullUp(box);
        waitFor(() -> box.adapter.getCount() == messages);
        AppHost.idleFor(200);
    }

    /** Drags the list up from its end, as a finger does to load more. */
    static void pullUp(MessageActivity box) {
        // Down at y 300, move to 150 and up at 100 within 100 ms: a 200-pixel upward drag inside
        // the view.
        View v = box.refreshView;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 150, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
