package com.brimelix.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import standin.CloudStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZzRenderLogin {
    static void png(View v, String name, int w, int h) throws Exception {
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, w, v.getMeasuredHeight());
        Bitmap b = Bitmap.createBitmap(w, Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.LTGRAY);
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/login-png/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }

    @Test
    public void render() throws Exception {
        new java.io.File("/tmp/login-png").mkdirs();
        CloudStandIn.start();
        Login_Activity login = Robolectric.buildActivity(Login_Activity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_auto_email)).setText(CloudStandIn.LOGIN);
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong");
        login.findViewById(R.id.btn_login).performClick();
        LiveHub.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.tv_message) != null);
        png(login.getWindow().getDecorView(), "login-filled", 480, 800);
        png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "login-error", 440, 800);
        ShadowDialog.getLatestDialog().dismiss();
        login.findViewById(R.id.forgot_passwd_tv).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_email)).setText("nina.costa@");
        ask.findViewById(R.id.btnvalidate).performClick();
        png(ask.getWindow().getDecorView(), "forgot-bad", 440, 800);
        ((EditText) ask.findViewById(R.id.et_email)).setText("nina.costa@standin.test");
        ask.findViewById(R.id.btnvalidate).performClick();
        LiveHub.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_email_selected) != null);
        png(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "forgot-sent", 440, 800);
        String link = CloudStandIn.resetLink("nina.costa@standin.test");
        System.out.println("XX link " + link);
        Activity reset = Robolectric.buildActivity(ForgetPassword_Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        png(reset.getWindow().getDecorView(), "reset-screen", 480, 800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((Spinner) login.findViewById(R.id.sw_language)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(login).getNextStartedActivity();
        Activity pt = Robolectric.buildActivity(Login_Activity.class, restart).setup().get();
        png(pt.getWindow().getDecorView(), "login-pt", 480, 800);
        CloudStandIn.stop();
    }
}
