package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenvato.camera.view.custom.LiveFramesFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.CloudStandIn;
import standin.StreamServer;

/**
 * Job 10: a group tapped in GroupsFragment's tree (drawer nav_groups) shows one
 * LiveFramesFragment page per four cameras; paging through Groups_Views_PlayerFragment's pager,
 * every connected camera of each page gets a play session opened at the cloud stand-in, and the
 * offline one (2003, refused with KO) none.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveFramesPagesTest {
    @BeforeClass public static void up() { CloudStandIn.start(); }
    @AfterClass public static void down() throws Exception { StreamServer.stop(); CloudStandIn.stop(); }

    @Test
    public void eachPageOpensItsCamerasLive() throws Exception {
        StreamServer.start(); // here, not in @BeforeClass: its TLS context must come after Robolectric's set-up
        EspaceClientActivity hub = DrawerTaps.hubAt(R.id.nav_groups);
        DrawerTaps.tap(GroupsFragmentTest.openTree(hub), "All cameras");
        Groups_Views_PlayerFragment player = GroupsFragmentTest.player(hub);
        LiveHub.waitFor(() -> player.viewPager != null);
        assertEquals("[2001, 2002, 2003, 2004, 2007]", GroupsFragmentTest.ids(player.myCamerasList));
        assertEquals(2, player.nbr_frame);

        String[][] pages = {{"2001", "2002", null, "2004"}, {"2007", null, null, null}};
        for (int page = 0; page < player.nbr_frame; page++) {
            player.viewPager.setCurrentItem(page);
            LiveFramesFragment frames = player.list_live_fragments.get(page);
            String[] expected = pages[page];
            LiveHub.waitFor(() -> opened(frames) == count(expected));
            for (int tile = 0; tile < 4; tile++) {
                String id = frames.session_play_ids[tile];
                if (expected[tile] == null) assertNull("page " + page + " tile " + tile, id);
                else assertTrue("page " + page + " tile " + tile, id != null && CloudStandIn.isPlaySessionOpen(id));
            }
        }
        // page 1's camera had its settings read: its name is the title
        LiveHub.waitFor(() -> "Stock room".equals(EspaceClientActivity.tv_title.getText().toString()));
        assertEquals("Stock room", EspaceClientActivity.tv_title.getText().toString());
    }

    /** The intercom (micro) asks an audio session for the selected tile's camera, not the list's first one. */
    @Test
    public void intercomTalksToTheSelectedTilesCamera() throws Exception {
        StreamServer.start();
        EspaceClientActivity hub = DrawerTaps.hubAt(R.id.nav_groups);
        DrawerTaps.tap(GroupsFragmentTest.openTree(hub), "Outside");
        Groups_Views_PlayerFragment player = GroupsFragmentTest.player(hub);
        LiveHub.waitFor(() -> player.viewPager != null);
        LiveFramesFragment frames = player.list_live_fragments.get(0);
        LiveHub.waitFor(() -> frames.session_play_ids[1] != null);
        frames.getView().findViewById(R.id.fl12).performClick();
        LiveHub.waitFor(() -> "2002".equals(frames.selected_camera_id) && "Garage".equals(EspaceClientActivity.tv_title.getText().toString()));
        player.getView().findViewById(R.id.micro).performClick();
        LiveHub.waitFor(() -> frames.AudioTocamSessionId != null);   // the reply handled, none left for the next test
        List<String> audio = CloudStandIn.calls("OpenSessionAudioToCamera");
        assertTrue(audio.toString(), audio.get(audio.size() - 1).contains("\"idAbtObject\":\"2002\""));
    }

    private static int count(String[] ids) {
        int n = 0;
        for (String id : ids) if (id != null) n++;
        return n;
    }

    private static int opened(LiveFramesFragment frames) {
        return count(frames.session_play_ids);
    }
}
