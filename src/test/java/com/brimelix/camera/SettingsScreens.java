package com.brimelix.camera;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.request.GetListSiteRequestServer;
import com.fenvato.camera.request.GetMotionDetectionZone;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helper for the camera settings screens: the logged-in hub, the intents the program builds
 * to open Camera_settings_Activity (the live screen's settings button in EspaceClientActivity, and
 * Settings -> My cameras in SettingsFragment, copied from that code), a user's tap, and reading the
 * camera back through the app's own requests.
 */
final class SettingsScreens {
    private SettingsScreens() {}

    /** Logs in through the login screen and waits until the hub has the user's sites. */
    static EspaceClientActivity hub() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        LiveHub.waitFor(() -> EspaceClientActivity.all_sites != null && !EspaceClientActivity.all_sites.isEmpty());
        return hub;
    }

    /**
     * The intent of the live screen's settings button (EspaceClientActivity, Constant.ISJARVIS) once
     * the camera picker has selected cameraId (pos_site, indexCamera).
     */
    static Intent fromLiveScreen(String cameraId) {
        ArrayList<Site> all_sites = EspaceClientActivity.all_sites;
        for (int i = 0; i < all_sites.size(); i++)
            for (int j = 0; j < all_sites.get(i).getChildren().size(); j++)
                if (all_sites.get(i).getChildren().get(j).getCameraId().equals(cameraId)) {
                    EspaceClientActivity.pos_site = i;
                    EspaceClientActivity.indexCamera = j;
                }
        int pos_site = EspaceClientActivity.pos_site, indexCamera = EspaceClientActivity.indexCamera;
        CameraPar cam = all_sites.get(pos_site).getChildren().get(indexCamera);
        Bundle bundle = new Bundle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Camera_settings_Activity.class);
        bundle.putString("myEventsCameraClassName", "com.brimelix.camera.GridMotionsActivity");
        bundle.putString("myVideoClipCameraClassName", "com.brimelix.camera.GridVideoClipsJarvisActivity");
        bundle.putString("myBaseURL", Constant.BaseUrl);
        bundle.putParcelableArrayList("listcameras", all_sites.get(pos_site).getChildren());
        bundle.putInt("indexCamera", indexCamera);
        bundle.putString("cameraname", cam.getName());
        bundle.putString("cameraId", cam.getCameraId());
        bundle.putString("cameraMacAdress", cam.getCameraMacAddress());
        bundle.putString("camerastatus", cam.getCameraStatus());
        bundle.putString("cameraModel", cam.getCameraModel());
        bundle.putString("idSubscrcription", cam.getCameraSubscriptionId());
        bundle.putBoolean("is_under_site", all_sites.get(pos_site).getsiteId() != null);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /** The intent of a tap on the camera in Settings -> My cameras (SettingsFragment's child click). */
    static Intent fromMyCameras(String cameraId) {
        ArrayList<Site> sites_without_cams = new ArrayList<>();
        ArrayList<CameraPar> cameras_detached = new ArrayList<>();
        for (Site site : sites()) {
            if (site.getsiteId() == null) cameras_detached.addAll(site.getChildren());
            else sites_without_cams.add(site);
        }
        ArrayList<CameraPar> list = cameras_detached;
        boolean underSite = false;
        for (Site site : sites_without_cams)
            for (CameraPar c : site.getChildren())
                if (c.getCameraId().equals(cameraId)) {
                    list = site.getChildren();
                    underSite = true;
                }
        int index = -1;
        for (int k = 0; k < list.size(); k++) if (list.get(k).getCameraId().equals(cameraId)) index = k;
        Bundle bundle = new Bundle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Camera_settings_Activity.class);
        bundle.putParcelableArrayList("listcameras", list);
        bundle.putInt("indexCamera", index);
        bundle.putString("cameraname", list.get(index).getName());
        bundle.putString("cameraId", list.get(index).getCameraId());
        bundle.putString("cameraMacAdress", list.get(index).getCameraMacAddress());
        bundle.putString("camerastatus", list.get(index).getCameraStatus());
        bundle.putString("idSubscrcription", list.get(index).getCameraSubscriptionId());
        bundle.putBoolean("is_under_site", underSite);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /** The activity this one started last (asserted). */
    static Intent next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        return next;
    }

    /** A finger's tap: the view is pressed while its click runs, as on a device. */
    static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
    }

    /** Runs the main looper, letting its clock run ahead (the screens' delayed steps), until done. */
    static void waitAdvancing(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
    }

    static String sessionId() {
        return (String) new SessionManager(RuntimeEnvironment.getApplication()).getUserDetails().get(Constant.KEY_ID_SESSION);
    }

    /** The user's sites and cameras as the app reads them (CameraUsers/GetCameraListByUser). */
    static ArrayList<Site> sites() {
        Object[] out = new Object[1];
        new GetListSiteRequestServer((Context) RuntimeEnvironment.getApplication()) {
            @Override
            protected void onPostExecute(ArrayList<Site> result) {
                out[0] = result == null ? new ArrayList<Site>() : result;
            }
        }.execute(Constant.BaseUrl + "CameraUsers/GetCameraListByUser?sessionId=" + sessionId());
        LiveHub.waitFor(() -> out[0] != null);
        @SuppressWarnings("unchecked") ArrayList<Site> sites = (ArrayList<Site>) out[0];
        return sites;
    }

    static CameraPar camera(String cameraId) {
        for (Site s : sites())
            for (CameraPar c : s.getChildren())
                if (c.getCameraId().equals(cameraId)) return c;
        return null;
    }

    /** The camera's settings as the screens read them (SDK_V2/cameraGetSettings, data). */
    static JSONObject settings(String cameraId) throws Exception {
        String json = new GetMotionDetectionZone(sessionId(), cameraId).getJson(Constant.BaseUrl + "SDK_V2/cameraGetSettings");
        return new JSONObject(json).getJSONObject("data");
    }

    /** Test input: the cloud reports this setting for the camera (SDK_V2/cameraSetSettings). */
    static void setCameraSetting(String cameraId, String key, Object value) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constant.BaseUrl + "SDK_V2/cameraSetSettings").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(new JSONObject().put("sessionId", sessionId()).put("cameraId", cameraId).put(key, value)
                    .toString().getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().readAllBytes();
        c.disconnect();
    }
}
