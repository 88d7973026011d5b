/*
 * Displays the full snapshot of an event opened from a notification, with buttons to play the
 * recording or share the picture. onCreate takes the event from a nested "bundle" extra under
 * notification-specific keys and starts LoadImage, which downloads the image on a worker thread
 * and keeps it in this class's static bmp. The share popup's save and email actions turn bmp into
 * a PNG under Pictures/SampleGuard with savebitmap. The static camera id and event time are shared
 * with other instances, so the page holds private copies and restores them before opening
 * PlayBackActivity, which is told through a flag that it came from here.
 */
package com.brimelix.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.entity.CameraPar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class EventImageZoomNotif extends Activity {
	RelativeLayout zoomPictureBeforeLoad;
	ImageView shared_image, play_image, ImageView_thumbnail_small2;
	/**
	 * Cleared when a page opens and set when its download succeeds, so save and email use this
	 * page's image. It is null before that.
	 */
	public static Bitmap bmp;
	Button back_btn;
	TextView date_event;
	Activity mActivity;
	/**
	 * These defaults remain only without a bundle; with one, each getString call replaces them and
	 * gives null for an absent key, except fullPicUrl, which defaults to empty.
	 */
	String evtLongDate = "", evtStrDateTime = "", fullPicUrl = "", miniPicUrl = "", evtId = "";
	private int indexCamera;
	private ArrayList<CameraPar> myCamerasList;
	public static String cameraID="",moveToEventLongDate="";
	public static String uriClipBoard="";
	public static boolean moveToEventLongDateFromZoomPage = false;
	private String isFromReceiver = "";
	boolean pushNotCrush=false;
	String cameraIdPush="";
	/**
	 * These initializers run before onCreate and copy the statics left by the last opened zoom
	 * page; a bundle overwrites them, and without one playback uses those older values.
	 */
	private String pageCameraId = cameraID, pageEventLongDate = moveToEventLongDate;
	/**
	 * Same value as case 1 in onRequestPermissionsResult, which is how the answer is matched to
	 * this request.
	 */
	int PERMISSION_ALL = 1;
	String[] PERMISSIONS = {
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_image_zoom);
		mActivity = this;
		
		zoomPictureBeforeLoad = (RelativeLayout) findViewById(R.id.zoompicturebeforeload);

		Log.e("Activity", "EventImageZoomNotif");
		
		// Without this nested Bundle nothing is read and every field keeps its initial value.
		Bundle extras=this.getIntent().getBundleExtra("bundle");
        if(extras != null){
        	myCamerasList = extras.getParcelableArrayList("listcameras");
        	indexCamera = extras.getInt("indexCamera");
        	evtLongDate = extras.getString(Constant.KEY_EVENT_LONG);
        	evtStrDateTime = extras.getString(Constant.KEY_EVENT_tz);
        	// The "" default means a missing key skips the download instead of reaching the
        	// equalsIgnoreCase check with null.
        	fullPicUrl = extras.getString(Constant.KEY_FULL_SNAPSHOT, "");
        	miniPicUrl = extras.getString("pic_mini");
        	evtId = extras.getString("evtId");
        	
        	// The static is updated for whatever reads it later, while pageCameraId keeps this
        	// page's value if another page changes the static.
        	cameraID = extras.getString("cameraId"); // the cameraId of the current event
        	pageCameraId = cameraID;
        	
        	isFromReceiver = extras.getString("isFromReceiver");
        	
        	moveToEventLongDate = evtLongDate;
        	pageEventLongDate = evtLongDate;
        	
			Log.e("EventImageZoomNotif", "\tmyCamerasList size = " + myCamerasList.size() + "\tfullPicUrl = " + fullPicUrl
					+ "\tindexCamera = " + indexCamera);
			Log.e("EventImageZoomNotif", "extras.getString(indexCamera_notif) = " + extras.getString("indexCamera_notif"));
        }
		

		// /Go back button
		back_btn = (Button) findViewById(R.id.back_btn);
		// A case-insensitive "true" hides the back button; any other value, including null, shows
		// it, and the hidden button still takes up space.
		if (isFromReceiver != null && isFromReceiver.equalsIgnoreCase("true")) {
			back_btn.setVisibility(View.INVISIBLE);
		} else {
			back_btn.setVisibility(View.VISIBLE);
		}
		back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// /Display on the top of the zoom image page
		date_event = (TextView) findViewById(R.id.date_event);
		date_event.setText("");

		ImageView_thumbnail_small2 = (ImageView) findViewById(R.id.thumbnail_image);
		bmp = null;
		
		// /Loading the URL image that is given with us when
		// clicking on the thumbnail image
		if(!(fullPicUrl.equalsIgnoreCase(""))){
			// executeOnExecutor on the thread pool lets this download run alongside other
			// AsyncTasks rather than waiting in the serial queue.
			if (Build.VERSION.SDK_INT >= 11) {
				new LoadImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,fullPicUrl);
			} else {
				new LoadImage().execute(fullPicUrl);
			}	
		}
		

		// /Play Event of the recording
		play_image = (ImageView) findViewById(R.id.play_image);
		play_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				moveToEventLongDateFromZoomPage = true;
				// Restoring this page's copies undoes any change to the shared statics made by a
				// zoom page opened later.
				cameraID = pageCameraId;
				moveToEventLongDate = pageEventLongDate;
				
				String cameraId = cameraID;
				
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("listcameras", myCamerasList);
				bundle.putInt("indexCamera", indexCamera);
				bundle.putString(Constant.KEY_ID_CAMERA, cameraId); // cameraId
				bundle.putString(Constant.KEY_EVENT_LONG, moveToEventLongDate);
				// Lets PlayBackActivity tell that it was opened from the notification zoom page.
				bundle.putBoolean("fromEventZoomNotif", true);
				Log.e("EventImageZoomNotif", "KEY_EVENT_LONG_DATE = " + moveToEventLongDate);
				
				Intent intent = new Intent(mActivity, PlayBackActivity.class);
				intent.putExtra("bundle", bundle);
				
				moveToEventLongDateFromZoomPage = false;
				mActivity.startActivity(intent);

			}
		});

		// /Share the image
		shared_image = (ImageView) findViewById(R.id.shared_image);
		shared_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LayoutInflater inflater = (LayoutInflater) getBaseContext()
						.getSystemService(LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.popup, null);
				final PopupWindow pw = new PopupWindow(layout,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				Button btnSave = (Button) layout.findViewById(R.id.save);

				btnSave.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// The toast needs both a downloaded bitmap and a successful write; either
						// way the popup closes.
						if (bmp != null) {
							if (savebitmap(bmp) != null) {
							Toast.makeText(EventImageZoomNotif.this,
                                EventImageZoomNotif.this.getString(R.string.save_image), Toast.LENGTH_SHORT).show();
							}
						}
						pw.dismiss();
					}
				});

				Button btnCopy = (Button) layout.findViewById(R.id.copy);

				btnCopy.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						pw.dismiss();
					}
				});

				Button btnemail = (Button) layout.findViewById(R.id.email_user);

				btnemail.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// With a permission missing the request dialog appears and the popup stays
						// open; sending needs another tap once granted.
						if(!hasPermissions(EventImageZoomNotif.this, PERMISSIONS)){
							ActivityCompat.requestPermissions(EventImageZoomNotif.this, PERMISSIONS, PERMISSION_ALL);
						}else{
						if(bmp!=null){
							File file =  savebitmap(bmp);

							if (file != null) {
							// The content URI from FileProvider gives the mail app read access to
							// the saved file without exposing its path.
							Uri uri = FileProvider.getUriForFile(EventImageZoomNotif.this, getString(R.string.file_provider_authority), file);
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/*");
							intent.putExtra(Intent.EXTRA_SUBJECT, " ");
							intent.putExtra(Intent.EXTRA_TEXT, " ");
							intent.putExtra(Intent.EXTRA_STREAM, uri);
							startActivity(Intent.createChooser(intent, "Send email..."));
							}
						}
						pw.dismiss();
						}
					}
				});

				Button btncancel = (Button) layout
						.findViewById(R.id.cancel);

				btncancel.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						pw.dismiss();
					}
				});

				pw.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

			}
		});

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 is matched, and the toast depends on grantResults[0] alone, the
		// write-storage result given the PERMISSIONS order.
		switch (requestCode) {
			case 1:
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(getApplicationContext(), "permission granted !", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), "permission missing !", Toast.LENGTH_LONG).show();
				}
				return;
		}
	}

	/**
	 * Returns true on versions before M, for null arguments and for an empty list, and false as
	 * soon as one permission is not granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}


	// Loading images
	private class LoadImage extends AsyncTask<String, String, Bitmap> {
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EventImageZoomNotif.this);
			pDialog.setMessage(mActivity.getString(R.string.loading));
			// A finishing activity cannot show a dialog, so showing is skipped then and
			// dismissDialog later sees it is not showing.
			if(!isFinishing() && !pDialog.isShowing()){ // only show the dialog while the activity is still running
				pDialog.setCanceledOnTouchOutside(false);
				pDialog.show();
			}

		}

		@Override
		protected Bitmap doInBackground(String... args) {
			Bitmap bitmap = null;
			InputStream in = null;
			try {
				in = (InputStream) new URL(args[0]).getContent();
				// A stream that is not a decodable image also gives null, so it takes the same
				// error path as a network failure.
				bitmap = BitmapFactory
						.decodeStream(in);

			} catch (Exception cne) {
				cne.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception ignored) {
					}
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap imagex) {
			// The dialog is dismissed in both branches, if it is showing.
			if (imagex != null) {
				// Set on the UI thread, so save and email see it only after this point.
				bmp = imagex;
				ImageView_thumbnail_small2.setImageBitmap(imagex);
				dismissDialog();
			} else {
				dismissDialog();
				Toast.makeText(EventImageZoomNotif.this,
						"Image Does Not exist or Network Error",
						Toast.LENGTH_SHORT).show();
			}
		}

		// Once the activity is destroyed its window is gone, and dismissing then throws.
		private void dismissDialog() {
			if (pDialog.isShowing()) {
				try {
					pDialog.dismiss();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Saving image to storage in order to share it
	File savebitmap(Bitmap bmp) {

		// The trailing slash keeps the string usable as a directory prefix when the file name is
		// appended to uriClipBoard below.
		String extr = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/SampleGuard/";

		File dir = new File(Environment.getExternalStorageDirectory() + "/"	+ Environment.DIRECTORY_PICTURES, "SampleGuard");
		if (!dir.exists())
			dir.mkdirs();

		uriClipBoard = extr;

		// Each call uses the current millisecond count, e.g.
		// SampleGuardSavedFile_1700000000000.png, so saves do not overwrite each other.
		String fileName = "SampleGuardSavedFile_" + System.currentTimeMillis() + ".png";
		uriClipBoard += fileName;

		File file = new File(extr, fileName);
		if (file.exists())
			file.delete();
		file = new File(extr, fileName);

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG compression ignores the quality argument, so the image is stored losslessly.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();

		} catch (Exception e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
			// On failure callers get null and skip the toast and email.
			return null;
		}

		// The scan makes the picture visible to gallery apps; its empty callback means the file is
		// returned before the scan completes.
		MediaScannerConnection.scanFile(EventImageZoomNotif.this,new String[] {file.getAbsolutePath()}, null,new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
				});


		return file;
	}
	
}
