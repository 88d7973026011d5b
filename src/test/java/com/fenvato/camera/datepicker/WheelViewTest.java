package com.fenvato.camera.datepicker;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The day wheel of the date screens: its values, and turning past its ends. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private static void drag(View wheel, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 50, toY, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void dayWheelShowsOneToMaxDaysAndWrapsRound() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView day = new WheelView(activity);
        // As updateDays does for a 31-day month.
        NumericWheelAdapter days = new NumericWheelAdapter(activity, 1, 31);
        day.setViewAdapter(days);
        assertEquals(31, days.getItemsCount());
        assertEquals("1", ((TextView) days.getItem(0, null, null)).getText().toString());
        assertEquals("31", ((TextView) days.getItem(30, null, null)).getText().toString());

        final List<String> changes = new ArrayList<>();
        day.addChangingListener((wheel, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        day.setCurrentItem(30);
        day.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        day.layout(0, 0, 200, day.getMeasuredHeight());
        int row = day.getHeight() / 5;
        int middle = day.getHeight() / 2;

        // Pushing the rows up one row after day 31 brings day 1, and pulling back returns to 31.
        drag(day, middle, middle - row);
        assertEquals(0, day.getCurrentItem());
        drag(day, middle, middle + row);
        assertEquals(30, day.getCurrentItem());
        assertEquals("[0>30, 30>0, 0>30]", changes.toString());

        // A new month's adapter keeps the index, so the screen can clamp day 31 to a 30-day month.
        day.setViewAdapter(new NumericWheelAdapter(activity, 1, 30));
        assertEquals(30, day.getCurrentItem());
        day.setCurrentItem(Math.min(30, day.getCurrentItem() + 1) - 1, true);
        assertEquals(29, day.getCurrentItem());
        // Indexes outside the range wrap as well.
        day.setCurrentItem(-1);
        assertEquals(29, day.getCurrentItem());
        day.setCurrentItem(30);
        assertEquals(0, day.getCurrentItem());
    }
}
