/*
 * Shows a site's status page in a WebView, addressed by the dashboard base, a language code, the
 * site id from the intent and the session id. A WebViewClient keeps each link the user follows
 * inside the WebView and shows a progress dialog from the click until that page finishes loading.
 * The first page loads without the dialog, because only link clicks show it. The back button
 * leaves through quitter, which just finishes.
 */
package com.brimelix.camera;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;

public class WebViewSiteRecordScheduleActivity extends AppCompatActivity {

    String id_site;
    private WebView mWebView;
    private ImageButton back;
    String langue;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_site_record_schedule);

        // Applies hardware acceleration to this window, passing the same flag as both the value
        // and the mask.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        session = new SessionManager(this);

        if (getIntent() != null) {
            id_site = getIntent().getStringExtra("id_site");
        }

        String langue_string = session.getLanguage();

        // Recognises fr, en, vi, pt and nl; any other code, "in" included, yields "en".
        if (langue_string.equalsIgnoreCase("fr")) {
            langue = "fr";
        } else if (langue_string.equalsIgnoreCase("en")) {
            langue = "en";
        } else if (langue_string.equalsIgnoreCase("vi")) {
            langue = "vi";
        } else if (langue_string.equalsIgnoreCase("pt")) {
            langue = "pt";
        } else if (langue_string.equalsIgnoreCase("nl")) {
            langue = "nl";
        } else {
            langue = "en";
        }
        mWebView = (WebView) findViewById(R.id.webview);

        back = (ImageButton) findViewById(R.id.back);

        // Shared by both WebViewClient callbacks: shown when a link is followed, dismissed when
        // any page finishes.
        final ProgressDialog progDailog = new ProgressDialog(this);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Overview mode together with a wide viewport makes pages start zoomed out to fit the
        // screen width.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progDailog.show();
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also runs after the first page loads, when the dialog was never shown.
                progDailog.dismiss();
            }
        });

        // Path shape: dashboard base, language, "sitestatus", site id, session id.
        String url = Constant.URL_DASHBOARD + langue + "/sitestatus/" + id_site + "/" + session.getUserDetails().get(Constant.KEY_ID_SESSION);
        mWebView.loadUrl(url);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitter();
            }
        });
    }

    public void quitter() {
        finish();
    }
}
