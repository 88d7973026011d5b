/*
 * Opens a camera's motion-detection page in a WebView. It builds the page address from a language
 * code taken from the session, an app name chosen by a build constant, a domain index chosen by
 * the API base URL, the camera id from the intent and the session id. The static mActivity field
 * points at the running instance and is cleared on destroy. The back button simply finishes.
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

/**
 * Reference: An Activity used for motion detection service
 */
public class WebViewMotionDetetcion extends Activity {
    private WebView mWebView;

    private ImageButton back;
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this instance, so a
     * newer instance's reference survives an older one's destruction.
     */
    public static Activity mActivity = null;
    SessionManager session;
    String cameraId = "";
    String langue;
    private String app_name = "";
    /**
     * Stays 0 unless one of the base-URL branches below assigns a value from 1 to 9.
     */
    private int domain = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.webviewmotiondetection);
        // Session class instance
        session = new SessionManager(this);
        session.putisFromSplash(false);
        mActivity = this;

        mWebView = (WebView) findViewById(R.id.webviewmotion);

        back = (ImageButton) findViewById(R.id.back);

        mWebView.getSettings().setJavaScriptEnabled(true);

        // Only six codes are recognised; any other session language falls back to "en", the same
        // result the explicit "en" branch gives.
        if (session.getLanguage().equalsIgnoreCase("fr")) {
            langue = "fr";
        } else if (session.getLanguage().equalsIgnoreCase("en")) {
            langue = "en";
        } else if (session.getLanguage().equalsIgnoreCase("vi")) {
            langue = "vi";
        } else if (session.getLanguage().equalsIgnoreCase("pt")) {
            langue = "pt";
        } else if (session.getLanguage().equalsIgnoreCase("in")) {
            langue = "in";
        } else if (session.getLanguage().equalsIgnoreCase("nl")) {
            langue = "nl";
        } else {
            langue = "en";
        }

        if(Constant.ISJARVIS){
            app_name = "JarvisVideo";
        } else {
            app_name = "ima";
        }

        // A missing "cameraId" extra yields null, which string concatenation turns into the text
        // "null" inside the URL.
        if (getIntent() != null) {

            cameraId = getIntent().getStringExtra("cameraId");
            Log.e("cameraId", "cameraId: " + cameraId);
        }

        // Domain index sent to the motion detection page, by API base URL
        if (Constant.BaseUrl == "https://apiv2-beta.camvendor.example/VendorSgbdP/") {
            domain = 1;
        } else if (Constant.BaseUrl == "https://apiv2.camvendor.example/VendorSgbdP/") {
            domain = 2;
        } else if (Constant.BaseUrl == "https://apiv2-beta.partner-one.example/VendorSgbdP/") {
            domain = 3;
        } else if (Constant.BaseUrl == "https://api.partner-two.example/VendorSgbdP/") {
            domain = 4;
        } else if (Constant.BaseUrl == "https://apiv2-dev.partner-three.example/VendorSgbdP/") {
            domain = 5;
        } else if (Constant.BaseUrl == "https://v2api.partner-four.example/VendorSgbdP/") {
            domain = 6;
        } else if (Constant.BaseUrl == "https://api2-preprod.partner-four.example/VendorSgbdP/") {
            domain = 7;
        }else if (Constant.BaseUrl == "https://api2.partner-five.example/VendorSgbdP/") {
        domain = 8;
    }else if (Constant.BaseUrl == "https://api2.camvendor-id.example/VendorSgbdP/") {
        domain = 9;
    }


        // Path segments in order: language, camera id, session id, domain index, app name.
        String url = "https://vms.camvendor.example/motiondetection/" + langue + "/" + cameraId + "/" + session.getUserDetails().get(Constant.KEY_ID_SESSION) + "/" + domain+ "/" +  app_name;
        mWebView.loadUrl(url);


        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the static reference, so it is cleared only
        // if it still refers to this activity.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }
}
