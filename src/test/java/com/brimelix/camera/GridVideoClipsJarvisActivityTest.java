/*
 * Robolectric tests for the camera's video-clip screens: the clips list filtered by a type
 * spinner, a clip's details screen and the player. The main test follows the path from the hub's
 * clips button through list, details and playback; the others drive the player's save and delete
 * buttons and a user whose narrowed permission list keeps the event list hidden. pick() selects a
 * spinner entry and waits for laid-out rows, and clip7001() builds the player intent directly with
 * the extras the play button sends. CloudStandIn is stopped once after the class.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import standin.CloudStandIn;

/** Video clips (JOBS.md 7): GridVideoClipsJarvisActivity by type, a clip's details, VideoClipPlayer. */
@RunWith(RobolectricTestRunner.class)
public class GridVideoClipsJarvisActivityTest {
    /** Each test starts from the stand-in's seed (one of them deletes a clip). */
    @Before public void up() { CloudStandIn.stop(); CloudStandIn.start(); }
    @AfterClass public static void down() { CloudStandIn.stop(); }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Picks a type in the spinner and waits for the clips it lists. */
    private static RecyclerView pick(GridVideoClipsJarvisActivity screen, int type) {
        Spinner types = screen.findViewById(R.id.sp_types_vc);
        RecyclerView clips = screen.findViewById(R.id.rv_videoclips);
        types.setSelection(type);
        // Waiting for child views, not only an adapter, makes sure rows exist before a caller
        // reads getChildAt(0).
        LiveHub.waitFor(() -> clips.getAdapter() != null && clips.getChildCount() > 0);
        return clips;
    }

    /** The intent Notif_VideoClip_details_Activity's play button builds for the stand-in's clip 7001. */
    private static Intent clip7001() {
        // The location is built from BuildConfig.apiUrl, the same base the app's requests use, so
        // the player and the save test reach clip 7001's media there.
        return new Intent(RuntimeEnvironment.getApplication(), VideoClipPlayer.class)
                .putExtra("locationInCloud", BuildConfig.apiUrl + "media/clip-7001.mp4").putExtra("title", "Parcel delivery")
                .putExtra("dateDebut", "2026-12-17 05:00:00").putExtra("id", "7001").putExtra("cameraname", "Garden");
    }

    @Test
    public void clipsButtonListsClipsByTypeAndAClipPlays() {
        // the device keeps its camera's clock, so the last hour's events are today's on both
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Paris"));
        EspaceClientActivity hub = LiveHub.loggedInHub();
        LiveHub.waitFor(() -> hub.findViewById(R.id.btnvideoclip) != null);   // the first camera's live screen
        grantStorage();
        GridMotionsActivityTest.allDaysPicked();   // the events type reads the motions' date pick
        hub.findViewById(R.id.btnvideoclip).performClick();
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(GridVideoClipsJarvisActivity.class.getName(), intent.getComponent().getClassName());
        GridVideoClipsJarvisActivity screen = Robolectric.buildActivity(GridVideoClipsJarvisActivity.class, intent).setup().get();

        Spinner types = screen.findViewById(R.id.sp_types_vc);
        assertEquals(3, types.getAdapter().getCount());   // events, alarm, user; the hint is not listed
        ListView events = screen.camera_list_event.getListView();
        LiveHub.waitFor(() -> events.getAdapter() != null);   // the hint shows the camera's events
        assertEquals(View.VISIBLE, screen.camera_list_event.getVisibility());
        assertEquals(2, events.getAdapter().getCount());

        // Index 1 lists the alarm clips, a single one titled Intrusion; index 2 lists the user
        // clips, first Parcel delivery.
        RecyclerView alarmClips = pick(screen, 1);
        assertEquals(1, alarmClips.getAdapter().getItemCount());
        assertEquals("Intrusion", ((TextView) alarmClips.getChildAt(0).findViewById(R.id.tv_videoclip_title)).getText().toString());
        RecyclerView userClips = pick(screen, 2);
        assertEquals("Parcel delivery", ((TextView) userClips.getChildAt(0).findViewById(R.id.tv_videoclip_title)).getText().toString());

        // Tapping the first user clip opens its details screen, and the play button there starts
        // the player with id 7001.
        userClips.getChildAt(0).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(Notif_VideoClip_details_Activity.class.getName(), details.getComponent().getClassName());
        Notif_VideoClip_details_Activity clip = Robolectric.buildActivity(Notif_VideoClip_details_Activity.class, details).setup().get();
        assertEquals("Garden", ((TextView) clip.findViewById(R.id.tv_camera_name)).getText().toString());
        clip.findViewById(R.id.btn_play_video).performClick();
        Intent play = shadowOf(clip).getNextStartedActivity();
        assertEquals("7001", play.getStringExtra("id"));

        VideoClipPlayer player = Robolectric.buildActivity(VideoClipPlayer.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView1));
        assertEquals(BuildConfig.apiUrl + "media/clip-7001.mp4", video.getVideoURIString());
        // START means the player set the clip's URI and started playback during setup, with no tap
        // needed.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void playerSavesTheClipToTheGallery() throws Exception {
        LiveHub.loggedIn();
        grantStorage();
        VideoClipPlayer player = Robolectric.buildActivity(VideoClipPlayer.class, clip7001()).setup().get();
        player.findViewById(R.id.imgbtnsave).performClick();
        // The saved name is the title, an underscore and the dateDebut extra, in JarvisVideo under
        // the app's external Movies folder.
        File saved = new File(player.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "JarvisVideo/Parcel delivery_2026-12-17 05:00:00.mp4");
        byte[] clip = Files.readAllBytes(Paths.get("stubs/standin/sample.mp4"));
        // Saving finishes asynchronously, so the test waits until the file reaches the sample's
        // full length before comparing bytes.
        LiveHub.waitFor(() -> saved.length() == clip.length);
        assertArrayEquals(clip, Files.readAllBytes(saved.toPath()));

        ContentResolver resolver = player.getContentResolver();
        try (Cursor gallery = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA},
                null, null, null)) {
            assertEquals(1, gallery.getCount());   // the gallery's own copy, under Movies/JarvisVideo
            gallery.moveToFirst();
            assertTrue(gallery.getString(0).contains("/Movies/JarvisVideo/Parcel delivery_"));
            // The gallery entry's path is read back and its bytes must match the sample too, so
            // the copy is complete, not just registered.
            assertArrayEquals(clip, Files.readAllBytes(Paths.get(gallery.getString(0))));
        }
    }

    @Test
    public void deletingAClipAfterConfirmingRemovesItFromTheList() {
        LiveHub.loggedIn();
        grantStorage();
        ActivityController<GridVideoClipsJarvisActivity> list = Robolectric.buildActivity(GridVideoClipsJarvisActivity.class,
                LiveHub.cameraScreen(GridVideoClipsJarvisActivity.class, "2001", "Garden", "")).setup();
        pick(list.get(), 2);
        list.pause().stop();   // the clip's screens come on top

        VideoClipPlayer player = Robolectric.buildActivity(VideoClipPlayer.class, clip7001()).setup().get();
        player.findViewById(R.id.imgbtndelete).performClick();
        // The delete button opens a confirm dialog; clicking its btn_ok sends the deletion, and
        // the player finishes once it has succeeded.
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
        confirm.performClick();
        LiveHub.waitFor(player::isFinishing);
        assertEquals(player.getString(R.string.delete_videoclip_success), ShadowToast.getTextOfLatestToast());

        list.restart().resume();   // back on the list: the user clips are read again
        TextView none = list.get().findViewById(R.id.tv_info);
        LiveHub.waitFor(() -> none.getVisibility() == View.VISIBLE);
        // With its only user clip gone, the list shows tv_info and leaves the RecyclerView without
        // an adapter.
        assertNull(((RecyclerView) list.get().findViewById(R.id.rv_videoclips)).getAdapter());
    }

    /** A user without review_playback: the spinner's trailing hint is not the events type, on start nor on a resume. */
    @Test
    public void withoutReviewPlaybackTheHintShowsClipsNotEvents() {
        LiveHub.loggedIn();
        grantStorage();
        // list_permission_user is static and lacks review_playback here; the finally block sets it
        // back to null so later tests don't inherit this list.
        ApplicationJarvis.list_permission_user = Arrays.asList("show_cams", "view_live_video", "view_video_clips");
        try {
            ActivityController<GridVideoClipsJarvisActivity> list = Robolectric.buildActivity(GridVideoClipsJarvisActivity.class,
                    LiveHub.cameraScreen(GridVideoClipsJarvisActivity.class, "2001", "Garden", "")).setup();
            Spinner types = list.get().findViewById(R.id.sp_types_vc);
            // Waits until the spinner has a selected view and the clip list has been requested
            // from CloudStandIn.
            LiveHub.waitFor(() -> types.getSelectedView() != null && !CloudStandIn.calls("getListVideoClip").isEmpty());
            shadowOf(Looper.getMainLooper()).idle();   // the spinner's first selection: the hint
            assertEquals(list.get().getString(R.string.hint_type_en), types.getSelectedItem());
            assertEquals(View.GONE, list.get().camera_list_event.getVisibility());
            RecyclerView clips = list.get().findViewById(R.id.rv_videoclips);
            LiveHub.waitFor(() -> clips.getAdapter() != null && clips.getAdapter().getItemCount() > 0);
            assertTrue(clips.isShown());

            // A pause and resume must keep the hint on clips; the empty GetListEvt record shows
            // events were never requested, on start or on resume.
            list.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.GONE, list.get().camera_list_event.getVisibility());
            assertTrue(list.get().findViewById(R.id.rv_videoclips).isShown());
            assertEquals("[]", CloudStandIn.calls("GetListEvt").toString());
        } finally {
            ApplicationJarvis.list_permission_user = null;
        }
    }
}
