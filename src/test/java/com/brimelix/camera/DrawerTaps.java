package com.brimelix.camera;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/**
 * Test helper for the users/groups screens: what a user does on the hub. Opens a drawer entry once
 * the hub shows its first screen, finds rows by the text they show and taps them, reads the
 * dialog on top.
 */
final class DrawerTaps {
    private DrawerTaps() {}

    /** Logs in (LiveHub), waits for the hub's first screen, then picks the drawer entry. */
    static EspaceClientActivity hubAt(int navId) {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        LiveHub.waitFor(() -> hub.getFragmentManager().findFragmentById(R.id.frame_content) != null);
        open(navId);
        return hub;
    }

    static void open(int navId) {
        EspaceClientActivity.navigationView.getMenu().performIdentifierAction(navId, 0);
        idle();
    }

    /** The first TextView under root showing exactly this text, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the view showing this text, or its nearest ancestor that listens to clicks. */
    static void tap(View root, String text) {
        View v = text(root, text);
        assertNotNull(text, v);
        click(v);
    }

    /** Taps the tree row around this text (opens or closes the node), not the text itself. */
    static void expand(View root, String text) {
        View v = text(root, text);
        assertNotNull(text, v);
        click((View) v.getParent());
    }

    private static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }
}
