/*
 * Reads the site from the intent, fills the name field and a time zone spinner, and on save checks
 * the name, sends the update, then reacts to the server's JSON answer. The field zoneByName is set
 * once in onCreate. It decides both how the incoming time zone picks a spinner position and in
 * which form save sends the chosen zone back, so the update keeps the form the site came with. A
 * successful save closes the screen; any other answer leaves it open for another try.
 */
package com.brimelix.camera;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.UpdateSiteRequestServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A site's parameters: its name and time zone, shown and changed here, for the site that
 * SiteParameterActivity passes (id_site, site_name, timezoneid). The time zone comes as the site
 * list gives it: a name of ApplicationJarvis.listTimesZones, or an id starting at 1 that follows
 * that list (id 3 is spinner position 2); save sends it back in the same form, with the name, by
 * UpdateSiteRequestServer; the answer's "code" "0" means the site was updated.
 */
public class SiteParametersDetailsActivity extends AppCompatActivity {
    String TAG = "SiteParametersDetails";
    String id_site, site_name, timezoneid;
    ImageButton imgbtnback;
    TextView save;
    EditText et_site_name;
    Spinner sp_timezone;
    SessionManager session;
    /**
     * True when timezoneid is itself a name found in listTimesZones. False means it is read as an
     * id starting at 1, and that includes a null timezoneid or any text not in the list.
     */
    boolean zoneByName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_site_parameters_details);
        session = new SessionManager(this);

        imgbtnback = (ImageButton) findViewById(R.id.imgbtnback);
        save = (TextView) findViewById(R.id.save);
        et_site_name = (EditText) findViewById(R.id.et_site_name);
        sp_timezone = (Spinner) findViewById(R.id.sp_timezone);

        // Without extras the three fields stay null, so the name field is empty, zoneByName is
        // false, and parsing the null id throws and is only logged.
        if (getIntent().getExtras() != null) {
            id_site = getIntent().getStringExtra("id_site");
            site_name = getIntent().getStringExtra("site_name");
            timezoneid = getIntent().getStringExtra("timezoneid");
        }
        et_site_name.setText(site_name);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                ApplicationJarvis.listTimesZones);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp_timezone.setAdapter(adapter);
        // Example: if the list's third entry equals timezoneid, indexOf gives 2 and zoneByName is
        // true. If timezoneid is "3" and no such name exists, zoneByName is false and the spinner
        // goes to 3 - 1 = 2.
        zoneByName = ApplicationJarvis.listTimesZones.indexOf(timezoneid) >= 0;
        // Text that is neither a listed name nor a number throws NumberFormatException; the
        // spinner then keeps its default entry and the value is only logged.
        try {
            sp_timezone.setSelection(zoneByName ? ApplicationJarvis.listTimesZones.indexOf(timezoneid) : Integer.parseInt(timezoneid) - 1);
        } catch (NumberFormatException e) {
            Log.e(TAG, "timezoneid = " + timezoneid);
        }

        imgbtnback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enregistrer();
            }
        });
    }

    private void enregistrer() {
        // Spaces around the name are trimmed before the check and before sending, so a name of
        // only spaces is refused like an empty one.
        final String name = et_site_name.getText().toString().trim();
        if (name.isEmpty()) {
            et_site_name.setError(getString(R.string.error_no_name));
            return;
        }
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // The zone goes back in the form it arrived in: the selected name when zoneByName is true,
        // otherwise the position plus one, so position 2 is sent as "3".
        new UpdateSiteRequestServer(this, id_site, session.getUserDetails().get(Constant.KEY_ID_SESSION),
                zoneByName ? (String) sp_timezone.getSelectedItem() : "" + (sp_timezone.getSelectedItemPosition() + 1), name, progressDialog) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Log.e(TAG, "UpdateSite result = " + result);
                // The dialog is handed to the request and is dismissed here once any answer
                // arrives, whether it is a success or not.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // An answer that is not a JSON object or lacks "code" throws JSONException and
                // falls through to the error toast, as does any code other than "0".
                try {
                    if (new JSONObject(result).getString("code").equals("0")) {
                        Toast.makeText(SiteParametersDetailsActivity.this, R.string.successufull_updated_msg, Toast.LENGTH_SHORT).show();
                        // The return skips the error toast below once the screen is closing.
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(SiteParametersDetailsActivity.this, R.string.error_updated_msg, Toast.LENGTH_SHORT).show();
            }
        }.execute(Constant.BaseUrl + "SDK_V2/UpdateSite");
    }
}
