/*
 * Shows a camera's recording-schedule page in a WebView. The address is built from the dashboard
 * base, a language code, the camera id from the intent and the session id. A screen view is
 * reported to Firebase Analytics on every resume. onResume relies on onCreate having created the
 * analytics instance, which the activity lifecycle ensures by calling onCreate first.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reference: An Activity used for the RecordSchedule service
 */
public class WebViewRecordSchedule extends Activity {
    private WebView mWebView;
    private ImageButton back;
    public static Activity mActivity = null;
    SessionManager session;
    String cameraId = "";
    String Langue;
    String langue;
    FirebaseAnalytics sFirebaseAnalytics;

    /**
     * Passing null as the class override lets Analytics record the activity's own class name
     * alongside the given screen name.
     */
    public void trackScreenView(FirebaseAnalytics mFirebaseAnalytics, Activity activity, String ScreenName){
        mFirebaseAnalytics.setCurrentScreen(activity, ScreenName, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Collection is switched on again at every resume, just before the screen view is logged.
        sFirebaseAnalytics.setAnalyticsCollectionEnabled(true);
        trackScreenView(sFirebaseAnalytics, this, "RecordSchedule_Screen");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webview);
        // Session class instance
        session = new SessionManager(this);
        session.putisFromSplash(false);
        mActivity = this;

        sFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        mWebView = (WebView) findViewById(R.id.webview);

        back = (ImageButton) findViewById(R.id.back);

        mWebView.getSettings().setJavaScriptEnabled(true);

        // Recognises fr, pt, vi, nl and in; every other value, including "en", ends in the default
        // branch and yields "en".
        if (session.getLanguage().equalsIgnoreCase("fr")) {
            langue = "fr";
        } else if (session.getLanguage().equalsIgnoreCase("pt")) {
            langue = "pt";
        } else if (session.getLanguage().equalsIgnoreCase("vi")) {
            langue = "vi";
        } else if (session.getLanguage().equalsIgnoreCase("nl")) {
            langue = "nl";
        } else if (session.getLanguage().equalsIgnoreCase("in")) {
            langue = "in";
        } else {
            langue = "en";
        }

        if (getIntent() != null) {

            cameraId = getIntent().getStringExtra("cameraId");
            Log.e("cameraId", "cameraId: " + cameraId);
        }

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Log.e("langue", "sendLanguage: " + langue);
        // Path shape: dashboard base, language, "recordprogram", camera id, session id; a missing
        // camera id extra appears as "null".
        String url = Constant.URL_DASHBOARD + langue + "/recordprogram/" + cameraId + "/" + session.getUserDetails().get(Constant.KEY_ID_SESSION);
        mWebView.loadUrl(url);
    }
}
