/*
 * Inflates camera_list_event and takes its PullToRefresh, which gets three rows. Synthetic drag
 * gestures then check four things: the pull distance that starts a refresh, that only one refresh
 * is asked for while one is running, that onRefreshComplete closes the header, and the positions
 * item clicks report. The refreshes and clicked fields are written by the listeners and read by
 * the assertions.
 */
package com.fenvato.camera.pulltorefresh;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.brimelix.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The events list of GetListAlarmsJarvisActivity: pulling it down asks for a refresh once. */
@RunWith(RobolectricTestRunner.class)
public class PullToRefreshTest {

    /**
     * A field so the refresh lambda can increment it.
     */
    private int refreshes;
    /**
     * -1 means no click has happened yet, so it differs from a click on position 0.
     */
    private int clicked = -1;

    /**
     * Each gesture goes down at y 50, steps to 70, then moves to toY and lifts, all at x 100. The
     * pull is toY minus 50: 50 px for toY 100 and 350 px for toY 400.
     */
    private static void pull(View view, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 70, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    @Test
    public void pullPastTheHeaderCallsTheListenerOnceUntilComplete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.camera_list_event);
        PullToRefresh list = activity.findViewById(R.id.camera_list_event);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[] {"event 0", "event 1", "event 2"}));
        list.setOnRefreshListener(() -> refreshes++);
        list.setOnItemClickListener((parent, v, position, id) -> clicked = position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // The test treats child 0 as the refresh header and reads its layout height.
        View header = list.getChildAt(0);

        // A short pull only opens the header a little and closes again.
        pull(list, 100);
        // A 50 px pull stays below the refresh point, so the listener is not called.
        assertEquals(0, refreshes);
        assertEquals(0, header.getLayoutParams().height);

        // A 350 px pull goes past the header and starts one refresh.
        pull(list, 400);
        assertEquals(1, refreshes);
        assertEquals(true, header.getLayoutParams().height > 0);
        // While refreshing, another pull does not ask again.
        pull(list, 400);
        assertEquals(1, refreshes);
        // Ends the refresh, which brings the header height back to 0.
        list.onRefreshComplete();
        assertEquals(0, header.getLayoutParams().height);

        // Positions are the adapter's own: the screens index their event list with them.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Laid out again after the header closed, so the inner ListView's child 0 is a bound row
        // when the click is made.
        list.layout(0, 0, 480, 800);
        // The click goes to the inner ListView, while the listener was set on the PullToRefresh.
        // The assertion therefore also checks that the listener reaches the inner list.
        list.getListView().performItemClick(list.getListView().getChildAt(0), 0, 0);
        assertEquals(0, clicked);
    }
}
