package com.brimelix.camera;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


/**
 * Test helper for the hub's screens: logs in with a given account (as LiveHub does with the
 * first one), finds what the hub shows in frame_content, lays a screen out as a device would,
 * so that lists make their rows, and finds rows by their text.
 */
final class HubScreens {
    private HubScreens() {}

    static EspaceClientActivity hub(String login, String password) {
        return LiveHub.loggedInHub(login, password).get();
    }

    /** The next activity this one starts, waited for. */
    static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        LiveHub.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull("an activity is started", next[0]);
        return next[0];
    }

    /** The fragment in the hub's frame_content once it is one of this class. */
    static <T extends Fragment> T shown(Activity hub, Class<T> type) {
        LiveHub.waitFor(() -> type.isInstance(hub.getFragmentManager().findFragmentById(R.id.frame_content)));
        shadowOf(Looper.getMainLooper()).idle();
        return type.cast(hub.getFragmentManager().findFragmentById(R.id.frame_content));
    }

    /** Measures and lays out the window as a 480x800 screen; lists make their rows. */
    static View layout(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return root;
    }

    /** The visible text view showing this text, laid out first, or null. */
    static TextView text(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row (the nearest enclosing view with this id) that shows this text. */
    static View row(View root, String text, int id) {
        View v = text(layout(root), text);
        assertNotNull("shows " + text, v);
        while (v.getId() != id) v = (View) v.getParent();
        return v;
    }
}
