package com.brimelix.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchRenderTest {
    @BeforeClass public static void up() { CloudStandIn.start(); }
    @AfterClass public static void down() { CloudStandIn.stop(); }

    static void png(View root, String name) throws Exception {
        HubScreens.layout(root);
        Bitmap bmp = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        new File("target/png").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/png/" + name + ".png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
    static void nav(EspaceClientActivity hub, int id) { EspaceClientActivity.navigationView.getMenu().performIdentifierAction(id, 0); }
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms)); }

    @Test
    public void render() throws Exception {
        EspaceClientActivity hub = LiveHub.loggedInHub();
        View decor = hub.getWindow().getDecorView();
        HubScreens.shown(hub, VideoPlayerFragment.class);
        LiveHub.waitFor(() -> EspaceClientActivity.userInfo != null && !EspaceClientActivity.userInfo.isEmpty());
        idle(500);
        png(decor, "01-live");
        EspaceClientActivity.iv_cam_name.performClick();
        png(EspaceClientActivity.dialog.getWindow().getDecorView(), "02-picker");
        EspaceClientActivity.dialog.dismiss();
        nav(hub, R.id.nav_cameras);
        HubScreens.shown(hub, MyCameraJarvisFragment.class);
        png(decor, "03-cameras");
        nav(hub, R.id.nav_settings);
        SettingsFragment s = HubScreens.shown(hub, SettingsFragment.class);
        idle(1000);
        png(decor, "04-settings");
        s.getView().findViewById(R.id.rl_my_cameras).performClick();
        LiveHub.waitFor(() -> s.getView().findViewById(R.id.lvExp).getVisibility() == View.VISIBLE);
        png(decor, "05-settings-cameras");
        nav(hub, R.id.nav_settings);
        SettingsFragment s2 = HubScreens.shown(hub, SettingsFragment.class);
        s2.getView().findViewById(R.id.rl_my_sites).performClick();
        ListView sites = s2.getView().findViewById(R.id.lv_liste_sites);
        LiveHub.waitFor(() -> sites.getVisibility() == View.VISIBLE);
        png(decor, "06-settings-sites");
        SettingsFragmentTest.tap(sites, decor, "Home");
        Activity site = Robolectric.buildActivity(SiteParameterActivity.class, HubScreens.started(hub)).setup().get();
        png(site.getWindow().getDecorView(), "07-site");
        site.findViewById(R.id.lbl_sites_params).performClick();
        Activity det = Robolectric.buildActivity(SiteParametersDetailsActivity.class, HubScreens.started(site)).setup().get();
        png(det.getWindow().getDecorView(), "08-site-details");
        nav(hub, R.id.nav_account);
        HubScreens.shown(hub, MyAccountFragment.class);
        idle(1000);
        png(decor, "09-account");
        hub.findViewById(R.id.rlmdp).performClick();
        UpdatePasswordActivity pw = Robolectric.buildActivity(UpdatePasswordActivity.class, HubScreens.started(hub)).setup().get();
        png(pw.getWindow().getDecorView(), "10-password");
        AccountTest.type(pw, "Camera2024", "abc", "abd");
        Dialog warn = ShadowDialog.getLatestDialog();
        png(warn.getWindow().getDecorView(), "11-password-warning");
        EspaceClientActivity.tv_update.performClick();
        UpdateProfileActivity pr = Robolectric.buildActivity(UpdateProfileActivity.class, HubScreens.started(hub)).setup().get();
        png(pr.getWindow().getDecorView(), "12-profile");
        nav(hub, R.id.nav_contact);
        ContactFragment c = HubScreens.shown(hub, ContactFragment.class);
        LiveHub.waitFor(() -> ((android.widget.ImageView) c.getView().findViewById(R.id.image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        idle(1000);
        android.widget.ImageView iv = c.getView().findViewById(R.id.image);
        png(decor, "13-contact");
        byte[] jpg = new java.net.URL(BuildConfig.apiUrl + "media/contact-101.jpg").openStream().readAllBytes();
        System.out.println("CONTACT " + iv.getDrawable() + " bytes " + jpg.length + " decoded " + android.graphics.BitmapFactory.decodeByteArray(jpg, 0, jpg.length));
        nav(hub, R.id.about);
        HubScreens.shown(hub, WebViewAbout.class);
        png(decor, "14-about");
        EspaceClientActivity.drawer.openDrawer(EspaceClientActivity.navigationView, false);
        idle(500);
        png(decor, "15-drawer");
        EspaceClientActivity.drawer.closeDrawer(EspaceClientActivity.navigationView, false);

        EspaceClientActivity lea = HubScreens.hub("lea.novak@standin.test", "Fresh2024");
        HubScreens.shown(lea, MyCameraJarvisFragment.class);
        png(lea.getWindow().getDecorView(), "16-nocam");
        png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "17-nocam-prompt");
    }
}
