/*
 * Drives the Settings screen opened from the hub's drawer. Tapping a camera under My cameras opens
 * Camera_settings_Activity with that camera's bundle, whether the camera belongs to a site or not.
 * Tapping a site under My sites opens its record schedule page and its parameters, where a blank
 * name is rejected and a new one is saved and shown in the reloaded list. The mail switch in
 * Settings stays in step with the one in My account. A user with no mail settings sees an
 * unclickable switch and a hidden mail row.
 */
package com.brimelix.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.Site;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudStandIn;

/** Settings (drawer): my cameras, my sites and their parameters, the mail notifications switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @BeforeClass
    public static void startStandIn() {
        CloudStandIn.start();
    }

    @AfterClass
    public static void stopStandIn() {
        CloudStandIn.stop();
    }

    static SettingsFragment settings(EspaceClientActivity hub) {
        // Opens Settings through the drawer menu, then returns the fragment once HubScreens finds
        // it on screen.
        EspaceClientActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        return HubScreens.shown(hub, SettingsFragment.class);
    }

    /** Taps the list row showing this text, as a finger on the list does. */
    static void tap(AbsListView list, View root, String text) {
        // Finds the view showing this text in the laid-out window, then asks the list which row
        // holds it. The click then carries the same position and id that a real tap would.
        View v = HubScreens.text(HubScreens.layout(root), text);
        int position = list.getPositionForView(v);
        list.performItemClick(v, position, list.getItemIdAtPosition(position));
    }

    @Test
    public void myCamerasOpenTheSettingsOfACameraInASiteOrOutside() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        // Waits for the live screen first, so the hub has finished opening before Settings
        // replaces it.
        HubScreens.shown(hub, VideoPlayerFragment.class);
        SettingsFragment settings = settings(hub);
        settings.getView().findViewById(R.id.rl_my_cameras).performClick();
        AbsListView cameras = settings.getView().findViewById(R.id.lvExp);
        // The camera list is filled from the server, so the test waits until the list becomes
        // visible.
        LiveHub.waitFor(() -> cameras.getVisibility() == View.VISIBLE);
        assertEquals(hub.getString(R.string.lbl_my_cameras), EspaceClientActivity.tv_title.getText().toString());

        // Garden belongs to a site; its bundle must carry that camera's id, MAC address and model.
        tap(cameras, hub.getWindow().getDecorView(), "Garden");
        Intent open = HubScreens.started(hub);
        assertEquals(Camera_settings_Activity.class.getName(), open.getComponent().getClassName());
        Bundle camera = open.getBundleExtra("bundle");
        assertEquals("2001", camera.getString("cameraId"));
        assertEquals("A4:14:37:10:20:01", camera.getString("cameraMacAdress"));
        assertEquals("ACPT12WA", camera.getString("cameraModel"));

        // Doorbell belongs to no site, so its bundle marks is_under_site as false.
        tap(cameras, hub.getWindow().getDecorView(), "Doorbell");
        Bundle loose = HubScreens.started(hub).getBundleExtra("bundle");
        assertEquals("2004", loose.getString("cameraId"));
        assertFalse(loose.getBoolean("is_under_site"));
    }

    @Test
    public void mySitesOpenTheRecordScheduleAndTheSiteParameters() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        HubScreens.shown(hub, VideoPlayerFragment.class);
        SettingsFragment settings = settings(hub);
        settings.getView().findViewById(R.id.rl_my_sites).performClick();
        ListView sites = settings.getView().findViewById(R.id.lv_liste_sites);
        LiveHub.waitFor(() -> sites.getVisibility() == View.VISIBLE);
        // The test login has two sites.
        assertEquals(2, sites.getAdapter().getCount());

        tap(sites, hub.getWindow().getDecorView(), "Shop");
        Intent open = HubScreens.started(hub);
        // The site Shop is passed on under id 12.
        assertEquals("12", open.getStringExtra("id_site"));
        Activity site = Robolectric.buildActivity(SiteParameterActivity.class, open).setup().get();

        site.findViewById(R.id.lbl_record_schedule).performClick();
        Activity schedule = Robolectric.buildActivity(WebViewSiteRecordScheduleActivity.class, HubScreens.started(site)).setup().get();
        String session = new SessionManager(hub).getUserDetails().get(Constant.KEY_ID_SESSION);
        String page = shadowOf((WebView) schedule.findViewById(R.id.webview)).getLastLoadedUrl();
        // The schedule page must be the dashboard URL, a two-letter language code, sitestatus/12,
        // and the current session id, in that order.
        assertTrue(page, page.matches(BuildConfig.dashboardUrl + "[a-z]{2}/sitestatus/12/" + session));

        site.findViewById(R.id.lbl_sites_params).performClick();
        Activity details = Robolectric.buildActivity(SiteParametersDetailsActivity.class, HubScreens.started(site)).setup().get();
        EditText name = details.findViewById(R.id.et_site_name);
        assertEquals("Shop", name.getText().toString());
        assertEquals("Europe/Lisbon", ((Spinner) details.findViewById(R.id.sp_timezone)).getSelectedItem());
        // A name of spaces only is rejected on save: the field shows error_no_name and the screen
        // stays open.
        name.setText("  ");
        details.findViewById(R.id.save).performClick();
        assertEquals(details.getString(R.string.error_no_name), name.getError().toString());
        // A real name is saved, and the screen finishes once the server has accepted it.
        name.setText("Shop and stock");
        details.findViewById(R.id.save).performClick();
        LiveHub.waitFor(details::isFinishing);
        assertTrue(details.isFinishing());

        // Reopens Settings and the site list so the saved values are read back from the server.
        settings(hub).getView().findViewById(R.id.rl_my_sites).performClick();
        ListView reloaded = HubScreens.shown(hub, SettingsFragment.class).getView().findViewById(R.id.lv_liste_sites);
        LiveHub.waitFor(() -> reloaded.getVisibility() == View.VISIBLE);
        // Shop is the second row; its name has changed and its time zone is unchanged.
        Site shop = (Site) reloaded.getAdapter().getItem(1);
        assertEquals("Shop and stock", shop.getName());
        assertEquals("Europe/Lisbon", shop.getTimeZoneID());
    }

    @Test
    public void theMailNotificationSwitchShowsAndStoresTheMode() {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        HubScreens.shown(hub, VideoPlayerFragment.class);
        Switch mail = settings(hub).getView().findViewById(R.id.sw_activate_notif_mail);
        // While mail notifications are on, the switch label offers to deactivate them.
        LiveHub.waitFor(() -> hub.getString(R.string.deactivate_notification_mails).contentEquals(mail.getText()));
        assertTrue(mail.isChecked());

        mail.setPressed(true);
        mail.performClick();
        // After the click, the label offers activation and the switch is unchecked.
        LiveHub.waitFor(() -> hub.getString(R.string.activate_notification_mails).contentEquals(mail.getText()));
        assertFalse(mail.isChecked());

        EspaceClientActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_account, 0);
        Switch inAccount = HubScreens.shown(hub, MyAccountFragment.class).getView().findViewById(R.id.sw_activate_notif_mail);
        // The latest dialog is the loading dialog of My account, which must close before that
        // screen's switch is read.
        Dialog loading = ShadowDialog.getLatestDialog();
        LiveHub.waitFor(() -> !loading.isShowing());
        assertFalse(inAccount.isChecked());
        inAccount.setPressed(true);
        // Turns mail back on from My account, so Settings must show it as on when reopened.
        inAccount.performClick();

        Switch again = settings(hub).getView().findViewById(R.id.sw_activate_notif_mail);
        LiveHub.waitFor(() -> hub.getString(R.string.deactivate_notification_mails).contentEquals(again.getText()));
        assertTrue(again.isChecked());
    }

    @Test
    public void withoutMailSettingsTheMailSwitchIsOff() {
        // Logs in as a second user, who has no mail settings.
        EspaceClientActivity hub = HubScreens.hub("lea.novak@standin.test", "Fresh2024");
        HubScreens.shown(hub, MyCameraJarvisFragment.class);
        Switch mail = settings(hub).getView().findViewById(R.id.sw_activate_notif_mail);
        // The switch becomes unclickable once loading finds no mail settings.
        LiveHub.waitFor(() -> !mail.isClickable());
        assertFalse(mail.isClickable());

        EspaceClientActivity.navigationView.getMenu().performIdentifierAction(R.id.nav_account, 0);
        View row = HubScreens.shown(hub, MyAccountFragment.class).getView().findViewById(R.id.rl_notif_mail);
        // In My account the whole mail row is hidden for this user.
        LiveHub.waitFor(() -> row.getVisibility() == View.GONE);
        assertEquals(View.GONE, row.getVisibility());
    }
}
