/*
 * Drives the add-camera flow end to end under Robolectric, building each screen from the Intent
 * the previous one started and feeding it a scanned label, typed text and clicks. Static helpers
 * set the phone's side through Robolectric shadows: its Wi-Fi connection, scan results, location
 * and permissions. They also hand the setup screen a network for the camera's access point.
 * Asynchronous work is awaited by stepping the main looper until a condition holds. CloudStandIn
 * runs for the whole class, and most tests begin from LiveHub.loggedInHub(). The assertions check
 * result texts, toasts, dialogs and the extras passed to later screens.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.CloudStandIn;

/**
 * Adding a camera (QR code, the new camera's Wi-Fi setup, wired), from the hub of a logged-in user,
 * against the cloud stand-in and the camera setup stand-in. The new camera of the stand-in's data is
 * E12345606 (code NEWCAM); E12345630 (WIREDC) is a new camera already online by cable.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest {
    /**
     * The scanned label is four CRLF-separated lines: "IPC", the serial, the verification code and
     * a fourth field; the wired test's label uses bare "\n" and must be accepted too.
     */
    private static final String NEW_CAMERA = "IPC\r\nE12345606\r\nNEWCAM\r\nACPT12WA\r\n";

    /**
     * The Spinner property is a JVM-wide system property, so it is set here and cleared in
     * stopStandIn.
     */
    @BeforeClass
    public static void startStandIn() {
        // As Android does: a Spinner reports its selection after its layout, not inside setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Started once for the class, so every test in it talks to the same running CloudStandIn.
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
        // Cleared after stopping, undoing startStandIn in reverse order so the property does not
        // reach later test classes in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The host's part: the phone is on this Wi-Fi network, location on, permissions granted. */
    private static void phoneOnWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        // CAMERA is granted for the QR scanner; the location permissions are what Android requires
        // before it reports SSIDs and scan results.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Android also withholds SSIDs while location services are off, so the GPS provider is
        // reported enabled.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The active network is reported as connected Wi-Fi;
        // setupScreenWithNoActiveNetworkStillScansForTheCamera overrides this with null after
        // calling this helper.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // The SSID set on this WifiInfo is what the screens read as the phone's current network;
        // homeWifiMustBeChosenAndItsPasswordEightCharactersLong has to clear it from et_wifi_name.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The host's part: the access points the phone's Wi-Fi scan finds. */
    private static void accessPointsAround(String... ssids) {
        List<ScanResult> found = new ArrayList<>();
        // Each BSSID ends in the list's current size, so "HomeNet", "SoftAP_E12345606" get ...:00
        // and ...:01. A single digit keeps them distinct for up to ten SSIDs only. All are WPA2
        // access points at -50 dBm on 2412 MHz.
        for (String ssid : ssids) found.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:00:0" + found.size(), "[WPA2-PSK-CCMP][ESS]", -50, 2412));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setScanResults(found);
    }

    /**
     * The host's part: the network Android hands the app once it has joined the camera's access
     * point. Robolectric's Network cannot open connections (it resolves names through a libcore call
     * the JVM lacks); here the camera's setup address is on loopback, reached by the default route.
     */
    static final class CameraAccessPoint extends Network {
        CameraAccessPoint() {
            // Network id 100; the object only goes to the setup screen's callback, never to
            // Robolectric's ConnectivityManager.
            super(100);
        }

        @Override
        public URLConnection openConnection(URL url) throws IOException {
            // Every URL the setup screen opens through this network goes out on the JVM's default
            // route, unbound to any network.
            return url.openConnection();
        }
    }

    /** Android joins the camera's access point the Wi-Fi setup screen asked for. */
    private static void joinCameraAccessPoint(Wifi_camera_connection_loading setup) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Waits until the setup screen has created nc and registered it; calling onAvailable
        // earlier would hit a null field or a callback Android would not yet have called. If 30 s
        // pass first, the next line fails with a NullPointerException.
        runUntil(() -> setup.nc != null && shadowOf(cm).getNetworkCallbacks().contains(setup.nc));
        // Calls the callback directly, as Android does once the phone has joined the access point.
        setup.nc.onAvailable(new CameraAccessPoint());
    }

    /** Runs the main looper, its clock going 200 ms a step, until done() holds (30 s of real time at most). */
    private static void runUntil(BooleanSupplier done) {
        runUntil(done, 30000);
    }

    private static void runUntil(BooleanSupplier done, long realMillis) {
        // The limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + realMillis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each step advances the looper clock by 200 ms and sleeps 10 ms of real time so
            // background threads, such as requests to CloudStandIn, can progress. With at least 10
            // ms per step, 30 s allow at most about 3000 steps, up to about 600 s of looper time.
            // On timeout or interrupt it returns quietly; the caller's asserts report the failure.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try { Thread.sleep(10); } catch (InterruptedException e) { return; }
        }
    }

    /** The screen the app starts next, built as Android builds it. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so each started Intent is followed
        // only once.
        runUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(screen.getSimpleName() + " started", started[0]);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        // setup() runs create, start and resume on a new instance built from the started Intent;
        // the from activity stays alive.
        return Robolectric.buildActivity(screen, started[0]).setup().get();
    }

    /** From the hub's add button: scan the camera's label, give the home Wi-Fi password, start the setup. */
    private static Wifi_camera_connection_loading wifiSetup(Activity hub, String label, String homePassword) {
        // The Intent is addressed from the hub, as the hub's add button would start it.
        AddCameraActivity add = Robolectric.buildActivity(AddCameraActivity.class, new Intent(hub, AddCameraActivity.class)).setup().get();
        add.findViewById(R.id.next_btn).performClick();
        QRScannerActivity scanner = next(add, QRScannerActivity.class);
        // Delivers the decoded label directly, as the scanner's decoder would, with no raw bytes
        // or result points.
        scanner.handleResult(new Result(label, null, null, BarcodeFormat.QR_CODE));
        Wifi_camera_connection wifi = next(scanner, Wifi_camera_connection.class);
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText(homePassword);
        // The SSID field is left as phoneOnWifi filled it; only the password is typed.
        wifi.findViewById(R.id.next_btn_blue).performClick();
        return next(wifi, Wifi_camera_connection_loading.class);
    }

    /** Names the camera, picks the user's first site, taps Next; returns the message shown once done. */
    private static String addAs(AddCameraDetailsNewActivity details, String name) {
        Spinner sites = details.findViewById(R.id.sp_sites);
        // Index 0 of sp_sites is not a site: cameraNeedsANameAndASite shows that leaving it there
        // brings site_selection_demand. So the wait is for at least one real site.
        runUntil(() -> sites.getCount() > 1);
        ((EditText) details.findViewById(R.id.label_et)).setText(name);
        // Index 1 is the user's first site.
        sites.setSelection(1);
        details.findViewById(R.id.next_btn).performClick();
        // ok_btn shows once the add attempt has ended, whether it succeeded or failed, and
        // description_tv then holds the message.
        runUntil(() -> details.findViewById(R.id.ok_btn).isShown());
        return ((TextView) details.findViewById(R.id.description_tv)).getText().toString();
    }

    @Test
    public void cameraScannedAndJoinedToTheHomeWifiIsAddedAndListed() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        phoneOnWifi("HomeNet");
        accessPointsAround("HomeNet", "SoftAP_E12345606");
        Wifi_camera_connection_loading setup = wifiSetup(hub, NEW_CAMERA, "homenet-2024");
        joinCameraAccessPoint(setup);
        // The verification screen is followed before the duplicate check, so its start Intent is
        // taken off the queue first.
        WifiConfigurationVerificationActivity verification = next(setup, WifiConfigurationVerificationActivity.class);
        // Waits at most 2 s of real time for a second start; the wait is expected to run out.
        runUntil(() -> shadowOf(setup).peekNextStartedActivity() != null, 2000);
        assertNull(shadowOf(setup).peekNextStartedActivity());   // the camera sees HomeNet twice: one setup, not two
        // The user confirms the camera joined HomeNet.
        verification.findViewById(R.id.btn_wifi_connected).performClick();
        AddCameraDetailsNewActivity details = next(verification, AddCameraDetailsNewActivity.class);

        assertEquals(details.getString(R.string.succes_add_cam_new), addAs(details, "Porch"));
        details.findViewById(R.id.ok_btn).performClick();
        EspaceClientActivity cameras = next(details, EspaceClientActivity.class);
        // The hub's list view may not exist until its data has loaded.
        runUntil(() -> cameras.findViewById(R.id.lvExp) != null);
        ExpandableListAdapter list = ((ExpandableListView) cameras.findViewById(R.id.lvExp)).getExpandableListAdapter();
        List<String> home = new ArrayList<>();
        for (int i = 0; i < list.getChildrenCount(0); i++) home.add(((CameraPar) list.getChild(0, i)).getName());
        // Group 0 is expected to be the "Home" site, which holds the cameras the test lists.
        assertEquals("Home", ((Site) list.getGroup(0)).getName());
        assertTrue(home + "", home.contains("Porch"));
    }

    @Test
    public void cameraWhoseAccessPointIsNotFoundIsAddedByCable() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        phoneOnWifi("HomeNet");
        // Only the home network is found, never "SoftAP_E12345630", so the setup screen gives up
        // scanning.
        accessPointsAround("HomeNet");
        Wifi_camera_connection_loading setup = wifiSetup(hub, "IPC\nE12345630\nWIREDC\nACB20", "homenet-2024");
        // The looper moves 200 ms a step, so the 40 s of four scans 10 s apart take about 200
        // steps, roughly 2 s of real sleep, well inside the 30 s limit.
        runUntil(() -> setup.alert != null && setup.alert.isShowing());   // after four scans, 10 s apart
        // Confirming the dialog offers the wired setup instead.
        setup.alert.findViewById(R.id.ok).performClick();
        AddCameraActivity2 wired = next(setup, AddCameraActivity2.class);
        wired.findViewById(R.id.next_btn).performClick();
        AddCameraDetailsNewActivity details = next(wired, AddCameraDetailsNewActivity.class);

        assertEquals(details.getString(R.string.succes_add_cam_new), addAs(details, "Garage door"));
    }

    @Test
    public void wrongHomePasswordLeadsToTheErrorScreenToRetryOrGoWired() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        phoneOnWifi("HomeNet");
        accessPointsAround("HomeNet", "SoftAP_E12345606");
        Wifi_camera_connection_loading setup = wifiSetup(hub, NEW_CAMERA, "not-the-key");
        joinCameraAccessPoint(setup);
        // The camera refuses the key; the user sees it stay offline and says the password was wrong.
        WifiConfigurationVerificationActivity verification = next(setup, WifiConfigurationVerificationActivity.class);
        // Telling the verification screen the password was wrong leads to the error screen, not to
        // the details screen.
        verification.findViewById(R.id.btn_incorrect_pwd).performClick();
        Wifi_Configuration_Error_Activity error = next(verification, Wifi_Configuration_Error_Activity.class);

        error.findViewById(R.id.btn_retry).performClick();
        // Read without waiting: the retry click starts the hub synchronously.
        Intent retry = shadowOf(error).getNextStartedActivity();
        assertEquals(EspaceClientActivity.class.getName(), retry.getComponent().getClassName());
        // The retry returns to the hub flagged by isfromaddcamera, so the hub is expected to
        // resume adding rather than show its usual start.
        assertTrue(retry.getBooleanExtra("isfromaddcamera", false));
        error.findViewById(R.id.btn_wired_connection).performClick();
        AddCameraActivity2 wired = next(error, AddCameraActivity2.class);
        wired.findViewById(R.id.next_btn).performClick();
        // The wired screen passes on the address for E12345606, the same one
        // setupStopsWhenTheCameraRefusesTheCodeOrDoesNotSeeTheHomeWifi expects after its own run.
        assertEquals("A4:14:37:10:20:06", shadowOf(wired).getNextStartedActivity().getStringExtra("MacAdress"));
    }

    @Test
    public void codeThatIsNotACameraLabelIsRefusedAndScanningGoesOn() {
        phoneOnWifi("HomeNet");
        // Built with no Intent and no logged-in hub; scanning needs neither.
        AddCameraActivity add = Robolectric.buildActivity(AddCameraActivity.class).setup().get();
        add.findViewById(R.id.next_btn).performClick();
        QRScannerActivity scanner = next(add, QRScannerActivity.class);
        scanner.handleResult(new Result("https://example.org/", null, null, BarcodeFormat.QR_CODE));

        // Nothing is started, a toast explains, and the scanner stays open for another code.
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertEquals(scanner.getString(R.string.qr_code_not_recognized), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());
    }

    private static String alertText() {
        // Reads the newest dialog of any screen; with no dialog shown, getLatestDialog gives null
        // and this throws.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString();
    }

    @Test
    public void homeWifiMustBeChosenAndItsPasswordEightCharactersLong() {
        phoneOnWifi("HomeNet");
        // Only the serial is passed; this test never reaches the setup screen.
        Bundle camera = new Bundle();
        camera.putString("serial_number", "E12345606");
        Wifi_camera_connection wifi = Robolectric.buildActivity(Wifi_camera_connection.class,
                new Intent().putExtra("bundle", camera)).setup().get();
        ((EditText) wifi.findViewById(R.id.et_wifi_password)).setText("short12");
        wifi.findViewById(R.id.next_btn_blue).performClick();
        assertEquals(wifi.getString(R.string.password_wifi_short), alertText());

        ((EditText) wifi.findViewById(R.id.et_wifi_name)).setText("");
        wifi.findViewById(R.id.next_btn_blue).performClick();
        assertEquals(wifi.getString(R.string.msg_alert_wifi_not_selected), alertText());
        // Neither click started a screen.
        assertNull(shadowOf(wifi).getNextStartedActivity());
    }

    /** The Wi-Fi setup screen as Wifi_camera_connection starts it, the phone on homeSsid. */
    private static Wifi_camera_connection_loading setupScreen(String serial, String code, String homeSsid) {
        phoneOnWifi(homeSsid);
        accessPointsAround(homeSsid, "SoftAP_" + serial);
        // These keys are the ones Wifi_camera_connection passes to the setup screen.
        Bundle camera = new Bundle();
        camera.putString("serial_number", serial);
        camera.putString("Verification_code", code);
        camera.putString("current_wifi", homeSsid);
        camera.putString("pwd_wifi", "cafe-wifi-01");
        Wifi_camera_connection_loading setup = Robolectric.buildActivity(Wifi_camera_connection_loading.class,
                new Intent().putExtra("bundle", camera)).setup().get();
        joinCameraAccessPoint(setup);
        // ll_btns shows only when setup has stopped with a message and offers its retry and wired
        // buttons.
        runUntil(() -> setup.findViewById(R.id.ll_btns).isShown());
        return setup;
    }

    @Test
    public void setupStopsWhenTheCameraRefusesTheCodeOrDoesNotSeeTheHomeWifi() {
        // The camera refuses the code "WRONG1".
        Wifi_camera_connection_loading wrongCode = setupScreen("E12345606", "WRONG1", "HomeNet");
        assertEquals(wrongCode.getString(R.string.error_impossible_macadress),
                ((TextView) wrongCode.findViewById(R.id.description_tv)).getText().toString());

        // "CafeNet" is in the phone's scan, but the camera is expected not to see it.
        Wifi_camera_connection_loading farAway = setupScreen("E12345606", "NEWCAM", "CafeNet");
        assertEquals(farAway.getString(R.string.error_wifi_camera_inavailable),
                ((TextView) farAway.findViewById(R.id.description_tv)).getText().toString());
        farAway.findViewById(R.id.btn_wired_connection).performClick();
        Intent wired = shadowOf(farAway).getNextStartedActivity();
        assertEquals(AddCameraActivity2.class.getName(), wired.getComponent().getClassName());
        // The camera's address is still passed on, so the wired setup can go ahead.
        assertEquals("A4:14:37:10:20:06", wired.getStringExtra("MacAdress"));
    }

    @Test
    public void setupScreenWithNoActiveNetworkStillScansForTheCamera() {
        phoneOnWifi("HomeNet");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Set after phoneOnWifi, which would otherwise report Wi-Fi connected.
        shadowOf(cm).setActiveNetworkInfo(null);   // Wi-Fi off, no mobile data
        accessPointsAround("SoftAP_E12345606");
        Bundle camera = new Bundle();
        camera.putString("serial_number", "E12345606");
        camera.putString("Verification_code", "NEWCAM");
        // No current_wifi or pwd_wifi is given, as when the phone has no network to offer.
        Wifi_camera_connection_loading setup = Robolectric.buildActivity(Wifi_camera_connection_loading.class,
                new Intent().putExtra("bundle", camera)).setup().get();
        runUntil(() -> setup.nc != null);
        // Even with no active network the screen registers its network callback for the camera's
        // access point.
        assertTrue(shadowOf(cm).getNetworkCallbacks().contains(setup.nc));
    }

    /** The camera details screen as AddCameraActivity2 starts it, for the camera with that address. */
    private static AddCameraDetailsNewActivity detailsFor(Activity hub, String macAddress) {
        // Only MacAdress is passed, the extra AddCameraActivity2 is seen to send in the wired
        // tests.
        return Robolectric.buildActivity(AddCameraDetailsNewActivity.class,
                new Intent(hub, AddCameraDetailsNewActivity.class).putExtra("MacAdress", macAddress)).setup().get();
    }

    @Test
    public void cameraNeedsANameAndASite() {
        AddCameraDetailsNewActivity details = detailsFor(LiveHub.loggedInHub(), "A4:14:37:10:20:30");
        Spinner sites = details.findViewById(R.id.sp_sites);
        runUntil(() -> sites.getCount() > 1);
        details.findViewById(R.id.next_btn).performClick();
        // Steps the looper for 1 s of real time with no end condition, giving any toast or result
        // a chance to appear.
        runUntil(() -> false, 1000);
        assertNull(ShadowToast.getLatestToast());
        // With no name, the click is refused without a toast and no add attempt ends.
        assertFalse(details.findViewById(R.id.ok_btn).isShown());

        ((EditText) details.findViewById(R.id.label_et)).setText("Porch");
        details.findViewById(R.id.next_btn).performClick();
        // With a name but sites still at index 0, the click is refused with this message, shown in
        // a toast with a custom view.
        assertEquals(details.getString(R.string.site_selection_demand),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void cameraAlreadyUsedIsRefusedAndOneNotYetOnlineIsTriedThreeTimesMore() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        AddCameraDetailsNewActivity used = detailsFor(hub, "A4:14:37:10:20:01");
        // Address ...:01 belongs to a camera already in use, so the add is refused.
        assertEquals(used.getString(R.string.error_camera_delete), addAs(used, "Garden again"));

        AddCameraDetailsNewActivity offline = detailsFor(hub, "A4:14:37:10:20:99");
        // SystemClock follows Robolectric's looper clock, which runUntil advances by 200 ms a
        // step.
        long start = SystemClock.uptimeMillis();
        assertEquals(offline.getString(R.string.error_add_camera), addAs(offline, "Attic"));
        // Address ...:99 never comes online, and its failure comes only after at least 30 s of
        // looper time, showing that the retries are spread out rather than made at once.
        assertTrue(SystemClock.uptimeMillis() - start >= 30000);
    }
}
