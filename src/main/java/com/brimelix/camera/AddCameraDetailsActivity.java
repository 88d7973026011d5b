/*
 * Registers a camera with the server for the logged-in user. onCreate takes the MAC address from
 * the launching intent and starts DownloadJSON, which fetches the subscription types and fills the
 * spinner. Picking an item stores its id in SelectedIDabt. The next button sends the label, that
 * id, the time zone, the MAC address and the user id through AddCamQuickRequest. Its onPostExecute
 * swaps the form for a success or error view. The ok button then either reopens the client space
 * or closes this screen, depending on which view is showing.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.entity.JSONfunctions;
import com.fenvato.camera.request.AddCamQuickRequest;
import com.fenvato.camera.request.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddCameraDetailsActivity extends Activity {

	private LinearLayout addLayout;
	/**
	 * Static reference set in onCreate; used as the Context by the click handlers and by both
	 * background tasks.
	 */
	public static Activity mActivity;
	public SessionManager mSession;
	public ImageButton backBtn;
	public Button nextBtn, okBtn, cancelBtn;
	public EditText label_et;
	/**
	 * Stays empty when the intent carries no "bundle" extra, and is sent as is.
	 */
	public String macAdress = "";
	private ImageView pictureIV;
	public TextView messageTV;
	public Spinner abts_spinner;
	/**
	 * abonnment and abtlist are parallel lists filled together in DownloadJSON, so a spinner
	 * position indexes both.
	 */
	public ArrayList<AbtClass> abonnment;
	public ArrayList<String> abtlist;
	/**
	 * Null until the spinner reports a selection; if the list failed to load, the add request
	 * receives null.
	 */
	public String SelectedIDabt;
	public JSONObject jsonobject;
	public JSONArray jsonarray;

	String TAG = "AddCameraDetailsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_camera_details_layout);

		mActivity = this;
		mSession = new SessionManager(this);
		backBtn = (ImageButton) findViewById(R.id.back_btn);
		nextBtn = (Button) findViewById(R.id.next_btn);
		okBtn = (Button) findViewById(R.id.ok_btn);
		cancelBtn = (Button) findViewById(R.id.cancel_btn);
		abts_spinner = (Spinner) findViewById(R.id.abts_spinner);

		label_et = (EditText) findViewById(R.id.label_et);

		messageTV = (TextView) findViewById(R.id.description_tv);
		addLayout = (LinearLayout) findViewById(R.id.add_layout);

		pictureIV = (ImageView) findViewById(R.id.picture_iv);

		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			macAdress = bundle.getString(Constant.KEY_MAC_ADDRESS);
			Log.e("QRCode", "addcamera :  macAdress" + macAdress);
		}
		// Runs asynchronously, so the views below are set up before the spinner gets its data.
		new DownloadJSON(mActivity).execute();

		// Initial state: the form and next button are shown, and the result message and ok button
		// are hidden.
		addLayout.setVisibility(View.VISIBLE);
		messageTV.setVisibility(View.GONE);
		okBtn.setVisibility(View.GONE);
		nextBtn.setVisibility(View.VISIBLE);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The outcome is read back from the displayed text, so this branch only matches
				// after the success path has set messageTV to succes_add_cam; any error text makes
				// ok simply close this screen.
				if (messageTV.getText().toString().equalsIgnoreCase(mActivity.getResources().getString(R.string.succes_add_cam))) {
					Intent i = new Intent(mActivity, EspaceClientActivity.class);
					// These three flags start EspaceClientActivity in a fresh task, so back does
					// not return to this flow.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// Static field set before the start so the destination opens with the cameras
					// menu item checked.
					EspaceClientActivity.menuitemchecked = R.id.nav_cameras;
					mActivity.startActivity(i);
				} else {
					finish();
				}
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		nextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				HashMap<String, String> user = mSession.getUserDetails();
				// A missing session id becomes the text "null" in the query, because HashMap.get
				// returns null and string concatenation renders it.
				String url = Constant.BaseUrl + "CameraRegister/addCamera" + "?sessionId=" + user.get(Constant.KEY_ID_SESSION);
				Log.e("QRCode", "addcamera :  " + url);
				ProgressDialog dialog = new ProgressDialog(mActivity);

				// The same dialog object is dismissed in onPostExecute below if it is showing.
				AddCamQuickRequest addNewCamera = new AddCamQuickRequest(mActivity, label_et.getText().toString(), SelectedIDabt, Application.KEY_Time_Zone, macAdress, mSession.get_id_user(), dialog) {
					@Override
					protected void onPostExecute(String jsonResult) {
						Log.e("QRCode", "addcamera :  " + jsonResult);
						Log.e(TAG, "ADD Stream: " + jsonResult);

						if (dialog.isShowing())
							dialog.dismiss();

						// A null, empty or literal "null" response changes nothing, so the form
						// stays visible and next can be tapped again.
						if (jsonResult != null && !jsonResult.isEmpty() && !jsonResult.equals("null")) {

							// Any response containing "success" anywhere counts as success.
							if (jsonResult.contains("success")) {
								pictureIV.setImageResource(R.drawable.ic_ok);
								messageTV.setVisibility(View.VISIBLE);
								okBtn.setVisibility(View.VISIBLE);
								okBtn.setText(getString(R.string.terminer));
								nextBtn.setVisibility(View.GONE);
								addLayout.setVisibility(View.GONE);
								messageTV.setText(mActivity.getResources().getString(R.string.succes_add_cam));
							} else {
								// Example: {"error":"x","msg":"y"} becomes "Error  : x" and "msg :
								// y" on two lines once braces and quotes are stripped, colons are
								// padded and commas become line breaks.
								jsonResult = jsonResult.replaceAll("error", "Error ");
								jsonResult = jsonResult.replace("}", "");
								jsonResult = jsonResult.replace("{", "");
								jsonResult = jsonResult.replace(":", " : ");
								jsonResult = jsonResult.replace("\"", "");

								// The phrases matched below must not contain commas, quotes,
								// braces or the word "error", since those were rewritten above.
								// When several match, the last one wins; when none match,
								// messageTV shows the cleaned-up text.
								jsonResult = jsonResult.replaceAll(",", "\n");
								messageTV.setText(jsonResult);
								// Map known server errors to localized messages
								if (jsonResult.contains("subscription not associated with this camera."))
									messageTV.setText(mActivity.getResources().getString(R.string.error_subscription_associated));
								if (jsonResult.contains("This Camera is unknown"))
									messageTV.setText(mActivity.getResources().getString(R.string.error_camera_unknown));
								if (jsonResult.contains("subscription does not exist"))
									messageTV.setText(mActivity.getResources().getString(R.string.error_subscription_not_exist));
								if (jsonResult.contains("AbtType does not exist"))
									messageTV.setText(mActivity.getResources().getString(R.string.error_abttype_not_exist));
								if (jsonResult.contains("You cannot use a free subscription for this camera"))
									messageTV.setText(mActivity.getResources().getString(R.string.error_free_subscription));
								if (jsonResult.contains("This camera is already associated with an another user"))
									messageTV.setText(mActivity.getResources().getString(R.string.error_cam_associated));
								if (jsonResult.contains("Was unable to add this camera to this subscription - retry later"))
									messageTV.setText(mActivity.getResources().getString(R.string.error_retry_later));
								if (jsonResult.contains("Authentication is required"))
									messageTV.setText(mActivity.getResources().getString(R.string.error_authentication_required));

								// In the error view the ok button is labeled recommencer, and
								// tapping it finishes this screen because the text is not the
								// success string.
								messageTV.setVisibility(View.VISIBLE);
								pictureIV.setImageResource(R.drawable.ic_ko);
								addLayout.setVisibility(View.GONE);
								okBtn.setVisibility(View.VISIBLE);
								okBtn.setText(getString(R.string.recommencer));
								nextBtn.setVisibility(View.GONE);
							}
						}

					}

				};
				addNewCamera.execute(url);
			}
		});

	}// end OnCreate

	/**
	 * Loads the subscription types in the background and binds them to the spinner, showing a
	 * progress dialog meanwhile.
	 */
	private class DownloadJSON extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog;
		private Activity mActivity;

		public DownloadJSON(Activity activity) {
			mActivity = activity;
			dialog = new ProgressDialog(mActivity);
		}

		@Override
		protected void onPreExecute() {
			dialog.setMessage(mActivity.getString(R.string.loading) + "...");
			// The dialog is only shown while the activity is not finishing.
			if (!mActivity.isFinishing()) {
				if (!dialog.isShowing()) {
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Both lists are recreated on every run, so entries from an earlier run do not carry
			// over.
			abonnment = new ArrayList<AbtClass>();

			abtlist = new ArrayList<String>();

			HashMap<String, String> user = mSession.getUserDetails();

			String url = Constant.BaseUrl + "CameraRegister/getAbtTypeList" + "?sessionId=" + user.get(Constant.KEY_ID_SESSION);
			Log.e("addCamera", "url abbts :" + url);

			jsonobject = JSONfunctions.getJSONfromURL(url);

			try {
				JSONParser jparser = new JSONParser();
				JSONObject json = jparser.getJsonResponse(url);

				// getJSONArray throws when the key is absent or is not an array, so those cases
				// land in the catch below rather than the null branch.
				JSONArray jsonArray = json.getJSONArray("abtuserstype");
				if (jsonArray == null) {
					Log.e("addCamera", "add video : nombre des abts: vide");
				} else {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonobject_inner = jsonArray.getJSONObject(i);
						AbtClass Abt = new AbtClass();
						Abt.setname(jsonobject_inner.getString("productName"));
						Abt.setId(jsonobject_inner.getString("id"));

						// Both lists are appended in the same iteration, which keeps their indices
						// aligned.
						abonnment.add(Abt);

						abtlist.add(jsonobject_inner.getString("productName"));

					}
				}

			} catch (Exception e) {
				// After a failure part way through, the spinner shows whatever entries were added
				// before it, possibly none.
				Log.e("addCamera", " ABT error to get list" + e.getMessage());
				e.printStackTrace();
			}
			return null;
		}// do in background

		@Override
		protected void onPostExecute(Void result) {
			Spinner spinner = (Spinner) findViewById(R.id.abts_spinner);
			spinner.setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_dropdown_item, abtlist));

			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

					// arg2 is the spinner position, which maps straight into abonnment because of
					// the aligned lists.
					SelectedIDabt = abonnment.get(arg2).getId();
					Log.e("addCamera", "SelectedIDabt :" + SelectedIDabt);

				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
			});
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}// onPostExecute
	}
}
