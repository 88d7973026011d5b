/*
 * Fragment that inflates the about-page layout without attaching it to the container, leaving the
 * fragment system to add the returned view.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

/**
 * Reference: A Fragment used for the about page
 */
public class WebViewAbout  extends Fragment {
    private WebView mWebView;

    private ImageButton back;
    public static Activity mActivity = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview_about, container,
                false);
    }
}
