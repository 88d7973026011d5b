/*
 * onCreate reads the MAC address and the mode, fills in the network name when the system reveals
 * it, and wires three buttons. afficher_qr_code checks the inputs, draws the code pixel by pixel,
 * and makes the next button visible. In settings mode, next runs verifier_camera, which fetches
 * the user's sites and cameras and looks for the MAC address with status "1". On success it closes
 * this screen and also the AddAoniCamera screen through its static activity reference. In adding
 * mode, next passes MacAdress on and closes this screen.
 */
package com.brimelix.camera;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.CameraPar;
import com.fenvato.camera.entity.Site;
import com.fenvato.camera.request.GetListSiteRequestServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;

/**
 * Wi-Fi step for a camera that was just reset (AddAoniCamera): the user gives the home network and
 * its password, and the screen shows them as a Wi-Fi QR code (WIFI:T:WPA;S:...;P:...;;) for the
 * camera to read. Then, from the camera settings (isFromSettings), the camera with the MAC address
 * passed is looked up in the camera list and must be connected again; when adding a camera, the
 * MAC address goes on to AddCameraDetailsNewActivity.
 */
public class WifiAoniCamActivity extends AppCompatActivity {
    String TAG = "WifiAoniCamActivity";
    /**
     * Overwritten in onCreate by the intent extra, so it is null when none was passed;
     * equalsIgnoreCase(null) is false, so no camera then matches in verifier_camera.
     */
    String MacAdress = "";
    boolean isFromSettings;
    ImageButton back_btn;
    TextView description_tv;
    EditText et_wifi_name, et_wifi_password;
    ImageView iv_qr_code;
    Button btn_show_qr, btn_next;
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_aoni_cam);
        session = new SessionManager(this);

        MacAdress = getIntent().getStringExtra(Constant.KEY_MAC_ADDRESS);
        // AddAoniCamera passes a Boolean that is null when it was opened without extras.
        isFromSettings = getIntent().getBooleanExtra(Constant.KEY_IS_FROM_SETTINGS, false);
        Log.i(TAG, "MacAdress==" + MacAdress + " isFromSettings==" + isFromSettings);

        back_btn = (ImageButton) findViewById(R.id.back_btn);
        description_tv = (TextView) findViewById(R.id.description_tv);
        et_wifi_name = (EditText) findViewById(R.id.et_wifi_name);
        et_wifi_password = (EditText) findViewById(R.id.et_wifi_password);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        btn_show_qr = (Button) findViewById(R.id.btn_show_qr);
        btn_next = (Button) findViewById(R.id.btn_next);

        // The network the phone is on is the likely home network; without location access the
        // system hides its name and the user types it.
        WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE)).getConnectionInfo();
        // getSSID returns the name wrapped in double quotes, or UNKNOWN_SSID when the name is
        // hidden. The placeholder is skipped, and every double quote is stripped before the name
        // is shown.
        if (info != null && info.getSSID() != null && !info.getSSID().equals(WifiManager.UNKNOWN_SSID)) {
            et_wifi_name.setText(info.getSSID().replace("\"", ""));
        }

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_show_qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afficher_qr_code();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Settings mode checks that the camera is back online. Adding mode goes straight
                // on to AddCameraDetailsNewActivity, and finish keeps this step out of the back
                // stack.
                if (isFromSettings) {
                    verifier_camera();
                } else {
                    Intent intent = new Intent(WifiAoniCamActivity.this, AddCameraDetailsNewActivity.class);
                    intent.putExtra("MacAdress", MacAdress);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    private void afficher_qr_code() {
        // Neither text is trimmed, so spaces typed around the name or password end up in the code.
        String ssid = et_wifi_name.getText().toString();
        String password = et_wifi_password.getText().toString();
        if (ssid.isEmpty()) {
            et_wifi_name.setError(getString(R.string.msg_alert_wifi_not_selected));
            return;
        }
        // A WPA2 passphrase has at least 8 characters.
        if (password.length() < 8) {
            et_wifi_password.setError(getString(R.string.password_wifi_short));
            return;
        }
        try {
            // Example: network home;1 with password abcdefgh is encoded as
            // WIFI:T:WPA;S:home\;1;P:abcdefgh;; and the matrix is requested at 512 by 512.
            BitMatrix matrix = new QRCodeWriter().encode("WIFI:T:WPA;S:" + escape(ssid) + ";P:" + escape(password) + ";;",
                    BarcodeFormat.QR_CODE, 512, 512);
            // RGB_565 has no alpha, which a black-on-white code does not need; each matrix cell
            // becomes one pixel.
            Bitmap bitmap = Bitmap.createBitmap(matrix.getWidth(), matrix.getHeight(), Bitmap.Config.RGB_565);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            iv_qr_code.setImageBitmap(bitmap);
        } catch (WriterException e) {
            Log.e(TAG, "QR code: " + e);
            Toast.makeText(this, R.string.error_msg, Toast.LENGTH_SHORT).show();
            return;
        }
        iv_qr_code.setVisibility(View.VISIBLE);
        description_tv.setText(R.string.aoni_show_qr_code);
        btn_next.setVisibility(View.VISIBLE);
    }

    /** In a Wi-Fi QR code, \ ; , : and " inside a value are escaped with a backslash. */
    static String escape(String value) {
        // Each match gets a backslash in front, so a;b becomes a\;b and a\b becomes a\\b.
        return value.replaceAll("([\\\\;,:\"])", "\\\\$1");
    }

    /**
     * The answer is a list of sites, each holding its cameras as children; the dialog is handed to
     * the request and dismissed here.
     */
    private void verifier_camera() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        String url = Constant.BaseUrl + "CameraUsers/GetCameraListByUser?sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION);
        new GetListSiteRequestServer(this, progressDialog) {
            @Override
            protected void onPostExecute(ArrayList<Site> sites) {
                super.onPostExecute(sites);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Ends true only if some camera in some site has the MAC address, compared
                // ignoring case, and status "1"; a null list or sites without children leave it
                // false.
                boolean connected = false;
                if (sites != null) {
                    for (Site site : sites) {
                        if (site.getChildren() == null) continue;
                        for (CameraPar camera : site.getChildren()) {
                            if (camera.getCameraMacAddress() != null && camera.getCameraMacAddress().equalsIgnoreCase(MacAdress)
                                    && "1".equals(camera.getCameraStatus())) {
                                connected = true;
                            }
                        }
                    }
                }
                if (connected) {
                    Toast.makeText(WifiAoniCamActivity.this, R.string.msg_success_connect_cam_wifi, Toast.LENGTH_LONG).show();
                    // The null check covers the case where that static reference is not set, so
                    // only this screen closes.
                    if (AddAoniCamera.activity != null) {
                        AddAoniCamera.activity.finish();
                    }
                    finish();
                } else {
                    // The screen stays open, so pressing next again sends a new request, for
                    // example after the camera has had time to join the network.
                    Toast.makeText(WifiAoniCamActivity.this, R.string.msg_wifi_connection_problem, Toast.LENGTH_LONG).show();
                }
            }
        }.execute(url);
    }
}
