/*
 * Robolectric tests of the group player's view menu, with CloudStandIn running for the whole
 * class. addView opens a group from the drawer tree, waits for the player's all_sites, chooses add
 * view through manage, types a title and waits for the success toast; openView reopens a saved
 * view the same way. manage presses view_fab, picks a menu entry and returns the dialog it opened,
 * and toast waits for a toast whose own text view shows the expected string. One test follows a
 * view through edit and delete, the other checks the slot order sent when a view is added.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvato.camera.view.custom.LiveFramesFragment;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.CloudStandIn;

/** Job 10, Groups_Views_PlayerFragment: a view added from a group, edited, deleted; each seen in the tree's Views. */
@RunWith(RobolectricTestRunner.class)
public class GroupsViewsPlayerTest {
    @BeforeClass public static void up() { CloudStandIn.start(); }
    @AfterClass public static void down() { CloudStandIn.stop(); }

    @Test
    public void viewAddedEditedAndDeletedIsSeenInTheViewsList() {
        EspaceClientActivity hub = addView("Outside", "Yard");

        Groups_Views_PlayerFragment yard = openView(hub, "Yard");
        assertEquals("[2001, 2002]", GroupsFragmentTest.ids(yard.myCamerasList));
        LiveFramesFragment page = yard.list_live_fragments.get(0);
        // Entry 1 of session_play_ids must be set, so the frames are playing before one is picked.
        LiveHub.waitFor(() -> page.session_play_ids[1] != null);
        // Picking frame fl12, deleting it and updating the view drops camera 2002: the reopened
        // view holds only 2001.
        page.getView().findViewById(R.id.fl12).performClick();
        yard.getView().findViewById(R.id.delete).performClick();
        manage(hub, R.id.btn_update_view);
        toast(hub, R.string.success_update_view);

        yard = openView(hub, "Yard");
        assertEquals("[2001]", GroupsFragmentTest.ids(yard.myCamerasList));
        Dialog confirm = manage(hub, R.id.btn_delete_view);
        // Confirming the delete dialog brings back GroupsFragment, and the reopened tree no longer
        // lists Yard.
        DrawerTaps.click(confirm, R.id.btnvalidate);
        toast(hub, R.string.success_delete_view);
        LiveHub.waitFor(() -> hub.getFragmentManager().findFragmentById(R.id.frame_content) instanceof GroupsFragment);
        View tree = GroupsFragmentTest.openTree(hub);
        assertNull(DrawerTaps.text(tree, "Yard"));
    }

    @Test
    public void viewAddedFromAGroupKeepsTheGroupsSlotOrder() throws Exception {
        addView("All cameras", "Everything");   // group order 2001 2002 2003 2004 2007; sites list 2004 last

        List<String> sent = CloudStandIn.calls("SDK_V2/addView");
        String call = sent.get(sent.size() - 1);
        // Each recorded call is a label, a space, then the JSON body; its data field holds the
        // view's camera list.
        String data = new JSONObject(call.substring(call.indexOf(' ') + 1)).getString("data");
        // The regex removes every run of characters up to a colon that holds no comma or colon, so
        // an entry written as name:2001/1 reduces to 2001/1, leaving id/slot pairs in the order
        // sent.
        assertEquals("2001/1,2002/2,2003/3,2004/4,2007/5", data.replaceAll("[^,:]*:", ""));
    }

    /** From the drawer's groups tree, a view of that group's cameras added under that title. */
    private static EspaceClientActivity addView(String groupName, String title) {
        EspaceClientActivity hub = DrawerTaps.hubAt(R.id.nav_groups);
        DrawerTaps.tap(GroupsFragmentTest.openTree(hub), groupName);
        Groups_Views_PlayerFragment group = GroupsFragmentTest.player(hub);
        // all_sites being set is taken as the player having loaded, before its view menu is used.
        LiveHub.waitFor(() -> group.all_sites != null);
        Dialog add = manage(hub, R.id.btn_add_view);
        ((EditText) add.findViewById(R.id.et_view_title)).setText(title);
        DrawerTaps.click(add, R.id.btnvalidate);
        toast(hub, R.string.success_add_view);
        return hub;
    }

    /**
     * The player's view button, then one choice of its menu: the dialog that choice opens (taken
     * before the looper runs, as an offline camera's late play-session alert may come on top).
     */
    private static Dialog manage(EspaceClientActivity hub, int choice) {
        GroupsFragmentTest.player(hub).getView().findViewById(R.id.view_fab).performClick();
        DrawerTaps.dialog().findViewById(choice).performClick();
        Dialog opened = DrawerTaps.dialog();
        DrawerTaps.idle();
        return opened;
    }

    private static Groups_Views_PlayerFragment openView(EspaceClientActivity hub, String title) {
        DrawerTaps.open(R.id.nav_groups);
        DrawerTaps.tap(GroupsFragmentTest.openTree(hub), title);
        Groups_Views_PlayerFragment player = GroupsFragmentTest.player(hub);
        LiveHub.waitFor(() -> player.all_sites != null);
        return player;
    }

    private static void toast(EspaceClientActivity hub, int message) {
        String text = hub.getString(message);
        LiveHub.waitFor(() -> {
            Toast t = ShadowToast.getLatestToast();
            // The text is read from R.id.text inside the toast's own view, so the expected toast
            // must carry that view.
            return t != null && text.equals(((TextView) t.getView().findViewById(R.id.text)).getText().toString());
        });
        assertEquals(text, ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }
}
