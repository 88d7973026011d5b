/*
 * Puts RvVideoclipAdapterWithLoading in a Robolectric RecyclerView over 20 clip maps and scrolls
 * it to the end to check the load-more callback. The test's callback and its later list edits do
 * what the clip screen does. The callback counts itself and appends a null entry, which the
 * adapter shows as the loading row. The test then removes that entry, adds a clip, notifies and
 * calls setloaded, in that order, before it scrolls again. The loadmoreCalls field is shared
 * between the callback and the assertions.
 */
package com.fenvato.camera.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimelix.camera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The clip list of GridVideoClipsJarvisActivity: 20 clips shown, the end of the list asks once
 * for more, the screen's null entry shows the loading row, and setloaded allows the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class RvVideoclipAdapterWithLoadingTest {

    /**
     * Kept as a field because a lambda cannot change a local variable.
     */
    private int loadmoreCalls;

    /**
     * A fixed 480x800 measure and layout makes the RecyclerView bind rows without a real window.
     * It runs after every scroll and data change, since findViewHolderForAdapterPosition returns
     * null for positions that are not bound.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
    }

    @Test
    public void endOfListLoadsMoreOnceWithALoadingRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(activity);
        activity.setContentView(rv);
        rv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        final ArrayList<HashMap<String, String>> shown = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            HashMap<String, String> clip = new HashMap<>();
            clip.put("title", "clip " + i);
            clip.put("dateDebut", "2024-03-01 10:00:00");
            shown.add(clip);
        }
        // The test keeps editing shown after this line, so it relies on the adapter reading that
        // same list.
        final RvVideoclipAdapterWithLoading adapter = new RvVideoclipAdapterWithLoading(rv, activity, shown, "en");
        // Appending null and notifying its insertion turns position 20, the row after the 20
        // clips, into the loading row.
        adapter.setLoadmore(() -> {
            loadmoreCalls++;
            shown.add(null);
            adapter.notifyItemInserted(shown.size() - 1);
        });
        rv.setAdapter(adapter);
        layout(rv);
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        assertEquals("clip 0", ((TextView) first.itemView.findViewById(R.id.tv_videoclip_title)).getText().toString());

        // Scrolls as far as the list allows, so the last row comes into view and the callback
        // fires.
        rv.scrollBy(0, 100000);
        layout(rv);
        assertEquals(1, loadmoreCalls);
        // The null entry is still in place, so reaching the end again must leave the count at 1.
        rv.scrollBy(0, 100000);
        layout(rv);
        // Still loading: no second request, and the last row is the spinner.
        assertEquals(1, loadmoreCalls);
        assertNotNull(rv.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.pb_videoclip_loading));

        // As the screen does after its delay: drop the placeholder, append, setloaded.
        shown.remove(shown.size() - 1);
        // The removal is notified with the old index: after the remove, shown.size() is 20, which
        // was the placeholder's position.
        adapter.notifyItemRemoved(shown.size());
        HashMap<String, String> more = new HashMap<>();
        more.put("title", "clip 20");
        shown.add(more);
        adapter.notifyDataSetChanged();
        // Without setloaded the final scroll would leave the count at 1, because the adapter would
        // still count as loading.
        adapter.setloaded();
        layout(rv);
        rv.scrollBy(0, 100000);
        layout(rv);
        assertEquals(2, loadmoreCalls);
    }
}
