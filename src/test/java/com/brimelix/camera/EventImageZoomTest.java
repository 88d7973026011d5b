/*
 * Tests the event-picture screen. open builds EventImageZoom from LiveHub's camera-screen intent,
 * adding the event's date, picture URL and id to its bundle. eventOpened clears the static bmp
 * first and waits until the picture has loaded into it. share taps the share button and returns
 * the popup just shown, whose save, copy and e-mail entries are tapped in turn. The static
 * uriClipBoard carries the saved file's path from one step to the next. Two tests grant storage
 * permissions; the third withholds them.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.fenvato.camera.constants.Constant;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.CloudStandIn;

/** An event's picture (JOBS.md 6): save, copy, share by e-mail, play the recording at its time. */
@RunWith(RobolectricTestRunner.class)
public class EventImageZoomTest {
    @BeforeClass public static void up() { CloudStandIn.start(); }
    @AfterClass public static void down() { CloudStandIn.stop(); }

    /** The bundle GridMotionsActivity puts on a tapped event (the stand-in's event 6001 of camera 2001). */
    private static EventImageZoom eventOpened() {
        // bmp is static and outlives the activity, so clearing it makes the wait below see this
        // page's download rather than an earlier one.
        EventImageZoom.bmp = null;
        EventImageZoom zoom = open("6001", BuildConfig.apiUrl + "media/evt-6001.jpg");
        LiveHub.waitFor(() -> EventImageZoom.bmp != null);
        return zoom;
    }

    private static EventImageZoom open(String eventId, String picture) {
        // The bundle LiveHub builds for camera 2001 "Garden" supplies the camera fields, and only
        // the event fields are added to it.
        Bundle event = LiveHub.cameraScreen(EventImageZoom.class, "2001", "Garden", "").getBundleExtra("bundle");
        event.putString(Constant.KEY_EVENT_LONG_DATE, "1797480000");
        event.putString(Constant.KEY_FULL_PICTURE_URL, picture);
        event.putString("evtId", eventId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EventImageZoom.class).putExtra("bundle", event);
        return Robolectric.buildActivity(EventImageZoom.class, intent).setup().get();
    }

    private static PopupWindow share(EventImageZoom zoom) {
        zoom.findViewById(R.id.shared_image).performClick();
        // The Robolectric application shadow tracks popups, and the latest one is the share menu
        // just opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pictureIsSavedCopiedSharedAndItsRecordingPlayed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        EventImageZoom zoom = eventOpened();
        assertNotNull(shadowOf(((android.widget.ImageView) zoom.findViewById(R.id.thumbnail_image)).getDrawable()));

        // Save writes the picture under Pictures/DemoVideo, registers that path with the media
        // scanner and keeps it in uriClipBoard.
        share(zoom).getContentView().findViewById(R.id.save).performClick();
        File saved = new File(EventImageZoom.uriClipBoard);
        assertTrue(saved.getParent().endsWith("Pictures/DemoVideo") && saved.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));

        // Copy puts the saved file's path on the clipboard as plain text.
        share(zoom).getContentView().findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) zoom.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(EventImageZoom.uriClipBoard, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(new File(EventImageZoom.uriClipBoard).length() > 0);

        // E-mail starts a chooser wrapping ACTION_SEND. Its stream is the FileProvider content URI
        // for the same saved file.
        share(zoom).getContentView().findViewById(R.id.email_user).performClick();
        Intent chooser = shadowOf(zoom).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.brimelix.camera.fileprovider/pictures/DemoVideo/" + new File(EventImageZoom.uriClipBoard).getName(), picture.toString());

        // Play opens PlayBackActivity for camera 2001 at the event's date, as index 0 of a
        // one-camera list.
        zoom.findViewById(R.id.play_image).performClick();
        Intent play = shadowOf(zoom).getNextStartedActivity();
        assertEquals(PlayBackActivity.class.getName(), play.getComponent().getClassName());
        Bundle b = play.getBundleExtra("bundle");
        assertEquals("2001", b.getString(Constant.KEY_ID_CAMERA));
        assertEquals("1797480000", b.getString(Constant.KEY_EVENT_LONG_DATE));
        assertEquals(0, b.getInt("indexCamera"));
        assertEquals(1, b.getParcelableArrayList("listcameras").size());
    }

    @Test
    public void aPageWhosePictureDidNotLoadSavesNoOtherEventsPicture() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        eventOpened();
        // Rewriting the API path makes the picture not found, and the screen then shows that error
        // toast.
        EventImageZoom missing = open("6999", BuildConfig.apiUrl.replace("/api/", "/gone/") + "evt-6999.jpg");   // not found
        LiveHub.waitFor(() -> "Image Does Not exist or Network Error".equals(ShadowToast.getTextOfLatestToast()));
        // uriClipBoard still holds the path saved for event 6001. Seeing it unchanged after save
        // shows the static bmp from that earlier page was not written out for this event.
        String before = EventImageZoom.uriClipBoard;
        share(missing).getContentView().findViewById(R.id.save).performClick();
        assertEquals(before, EventImageZoom.uriClipBoard);   // nothing was saved
    }

    @Test
    public void sharingWithoutStoragePermissionOnlyAsksForIt() {
        EventImageZoom zoom = eventOpened();
        // Without storage permission, e-mail only requests it. Robolectric records the request and
        // its permission activity, and no other activity starts after it.
        share(zoom).getContentView().findViewById(R.id.email_user).performClick();
        assertNotNull(shadowOf(zoom).getLastRequestedPermission());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(zoom).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(zoom).getNextStartedActivity());   // no mail is started
    }
}
