/*
 * Gates QR scanning on the camera permission and a working internet connection before opening
 * QRScannerActivity. onCreate binds the buttons, reads a MAC address from the nested "bundle"
 * extra into a static field, and requests the camera permission when hasPermissions reports it
 * missing; onRequestPermissionsResult only shows a toast with the outcome. QrScanner repeats the
 * permission check, then checks connectivity, and either replaces this screen with the scanner or
 * shows an alert. senddatatoserver builds a JSON body and hands it, with a URL tagged by the
 * session id, to SendDataToServer.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.SendDataToServer;
import com.fenvato.camera.utils.ConnectionDetector;

import java.util.ArrayList;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCamWithQRActivity extends AppCompatActivity {
    /**
     * Static handle to the most recently created instance, used as the Context for the scanner
     * Intent and the permission toast.
     */
    public static Activity mActivity ;
    private Button next_btn;
    private Button cancel_btn;
    private ImageButton backBtn;
    JSONObject jsonobject;
    JSONArray jsonarray;
    SessionManager mSession;
    String SelectedIDabt;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    ProgressDialog mProgressDialog;
    private ZXingScannerView mScannerView;
    AlertDialog.Builder alertDialog;
    /**
     * Static, so a value read by an earlier instance remains when a later launch carries no
     * bundle.
     */
    public static String cameraMacAdress;
    private Button qrCode_btn;
    ArrayList<String> abtlist ;
    String valueClientId = "";
    private String valueClientLastName;
    String nameSub = "";
    String TAG = "AddCamWithQRActivity";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches it as case 1.
     */
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {android.Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_cam_qr_layout);
        mActivity = this;
        mSession= new SessionManager(AddCamWithQRActivity.this);
        backBtn = (ImageButton) findViewById(R.id.back_btn);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        qrCode_btn = (Button) findViewById(R.id.qrCode_btn);
        next_btn = (Button) findViewById(R.id.next_btn);
        alertDialog = new AlertDialog.Builder(AddCamWithQRActivity.this);

        // Reads a nested Bundle stored under "bundle", not the top-level extras.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            cameraMacAdress = bundle.getString(Constant.KEY_MAC_ADDRESS);
            Log.e("addCamera", " camera from bunndle MacAdress:  " + cameraMacAdress);
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Asks at startup so the permission is usually settled before the scan button is pressed.
        if (!hasPermissions(AddCamWithQRActivity.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(AddCamWithQRActivity.this, PERMISSIONS, PERMISSION_ALL);
        }
    }



    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Equals PERMISSION_ALL, and other request codes are ignored. Only the first result is
            // checked, which covers everything because PERMISSIONS holds a single entry.
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "permission granted !", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.permission_infos, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        // Below API 23, or with a null context or permission list, the loop is skipped and true is
        // returned; otherwise a single denied permission returns false. For example, {CAMERA} with
        // CAMERA denied gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public void QrScanner(View view){
        // Checked again here because the user may have refused the request made in onCreate.
        if (!hasPermissions(AddCamWithQRActivity.this, PERMISSIONS)) {
            Toast.makeText(mActivity,R.string.perm_needed,Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(AddCamWithQRActivity.this, PERMISSIONS, PERMISSION_ALL);
        }else {
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();

            // Check for internet connection
            if (isInternetPresent) {
                Bundle bundle = new Bundle();
                Intent intent = new Intent(mActivity,QRScannerActivity.class);
                // An empty Bundle is attached under "bundle", so anyone reading that extra gets a
                // non-null, empty bundle.
                intent.putExtra("bundle",bundle);
                // finish only marks this screen to close, and startActivity on the next line still
                // runs, so the scanner takes this screen's place and back does not return here.
                finish();
                startActivity(intent);
            }else {
                ConnectionDetector.showAlertDialog(AddCamWithQRActivity.this, getString(R.string.internet_cnx_error),
                        getString(R.string.internet_inactive), false);
            }
        }

    }

    public void senddatatoserver(){
        JSONObject objectexe = new JSONObject();
        try {
            objectexe.put("TimeZoneId", Application.KEY_Time_Zone);
            // JSONObject.put with a null value removes the key, so a null SelectedIDabt leaves
            // only TimeZoneId in the object.
            objectexe.put("subscriptionId", SelectedIDabt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Skips the request when nothing was stored in the object.
        if (objectexe.length() >0){
            // The session id from the stored user details goes in the query string; the JSON body
            // travels separately through execute.
            String urlserver = Constant.BaseUrl+"CameraRegister/RegisterMeV2?"+"sessionId"+"="+mSession.getUserDetails().get(Constant.KEY_ID_SESSION);
            Log.e("QRCode","addcamera :  "+Constant.BaseUrl+"CameraRegister/RegisterMeV2");
            SendDataToServer asynctask=new SendDataToServer(AddCamWithQRActivity.this, urlserver);
            // String.valueOf calls toString, which gives the compact JSON text of the object.
            asynctask.execute(String.valueOf(objectexe));
        }
    }



    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
