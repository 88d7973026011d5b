package com.brimelix.camera;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans the QR code on the camera's label and opens the Wi-Fi setup, Wifi_camera_connection. The
 * code holds the camera's type, serial number, verification code and model, one per line, in that
 * order; they go on in the nested "bundle" extra under the names the setup screens read. Any other
 * code shows a toast and the scan goes on.
 */
public class QRScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {
    String TAG = "QRScannerActivity";
    private ZXingScannerView mScannerView;
    private ImageButton back_btn;
    int PERMISSION_ALL = 1;
    String[] PERMISSIONS = {android.Manifest.permission.CAMERA};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scanner);
        back_btn = (ImageButton) findViewById(R.id.back_btn);
        FrameLayout content_frame = (FrameLayout) findViewById(R.id.content_frame);
        mScannerView = new ZXingScannerView(this);
        content_frame.addView(mScannerView);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (ActivityCompat.checkSelfPermission(this, PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When granted, onResume, which follows the permission dialog, starts the camera.
        if (requestCode == PERMISSION_ALL
                && (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(getApplicationContext(), R.string.permission_infos, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        String contents = rawResult.getText();
        Log.e("contents", "QRScannerActivity contents = " + contents);
        // Lines may end with \r\n or \n; spaces around each value are dropped.
        String[] lines = contents.trim().split("\\s*[\\r\\n]+\\s*");
        if (lines.length < 4) {
            Toast.makeText(this, R.string.qr_code_not_recognized, Toast.LENGTH_LONG).show();
            mScannerView.resumeCameraPreview(this);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", lines[0]);
        bundle.putString("serial_number", lines[1]);
        bundle.putString("Verification_code", lines[2]);
        bundle.putString("Model", lines[3]);

        Intent intent = new Intent(QRScannerActivity.this, Wifi_camera_connection.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
        // Back from the Wi-Fi setup returns to the screen before the scanner, not to a new scan.
        finish();
    }
}
