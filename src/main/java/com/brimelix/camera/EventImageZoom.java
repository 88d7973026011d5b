/*
 * Shows one camera event's full-size snapshot and lets the user play the event's recording or
 * share the picture. onCreate reads the event from the intent's nested "bundle" extra and starts a
 * LoadImage task, which downloads the picture off the UI thread and stores it in the static bmp.
 * The save, copy and email buttons in the share popup write bmp to a PNG through savebitmap before
 * using it. The static cameraID, moveToEventLongDate and uriClipBoard are shared by every
 * instance, so each page keeps its own copies of the camera and time and writes them back before
 * starting PlayBackActivity. Emailing first needs storage permission, and
 * onRequestPermissionsResult only reports the user's answer.
 */
package com.brimelix.camera;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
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
public class EventImageZoom extends Activity {
	RelativeLayout zoomPictureBeforeLoad;
	ImageView shared_image, play_image, ImageView_thumbnail_small2;
	/**
	 * Cleared when a page opens and set when its download succeeds, so save and email act on this
	 * page's image. It stays null until then.
	 */
	public static Bitmap bmp;
	Button back_btn;
	TextView date_event;
	Activity mActivity;
	/**
	 * The empty-string defaults hold only when no bundle arrives; with a bundle each is replaced
	 * by getString, which yields null for a missing key.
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
	 * Field initializers run before onCreate, so these first copy whatever the statics held from
	 * the previous zoom page; a launch with a bundle replaces them, one without keeps the old
	 * values.
	 */
	private String pageCameraId = cameraID, pageEventLongDate = moveToEventLongDate;
	/**
	 * Request code passed to requestPermissions; onRequestPermissionsResult matches it as case 1.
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

		Log.e("Activity", "EventImageZoom");
		
		// The event data comes inside a Bundle stored under the "bundle" key, not as top-level
		// extras; without it every field keeps its default.
		Bundle extras=this.getIntent().getBundleExtra("bundle");
        if(extras != null){
        	myCamerasList = extras.getParcelableArrayList("listcameras");
        	indexCamera = extras.getInt("indexCamera");
        	evtLongDate = extras.getString("EvtLongDate_utc");
        	evtStrDateTime = extras.getString(Constant.KEY_STR_DATE_TIME);
        	fullPicUrl = extras.getString(Constant.KEY_FULL_PICTURE_URL);
        	miniPicUrl = extras.getString("miniPicUrl");
        	evtId = extras.getString("evtId");
        	
        	// Both the shared static and the page copy are set, so code reading cameraID sees the
        	// most recently opened page while this page keeps its own value.
        	cameraID = extras.getString("cameraId"); // the cameraId of the current event
        	pageCameraId = cameraID;
        	
        	isFromReceiver = extras.getString("isFromReceiver");
        	
        	moveToEventLongDate = evtLongDate;
        	pageEventLongDate = evtLongDate;
        	
			Log.e("EventImageZoom", "\tmyCamerasList size = " + myCamerasList.size() + "\tfullPicUrl = " + fullPicUrl
					+ "\tindexCamera = " + indexCamera);
			Log.e("EventImageZoom", "extras.getString(indexCamera_notif) = " + extras.getString("indexCamera_notif"));
        }
		

		// /Go back button
		back_btn = (Button) findViewById(R.id.back_btn);
		// Only the text "true", in any case, hides the button; null or any other value leaves it
		// visible, and INVISIBLE keeps its layout space.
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
			// From API 11 the pool executor runs the download in parallel instead of queueing it
			// behind other AsyncTasks on the default serial executor.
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
				// Another zoom page may have overwritten the shared statics since this one opened,
				// and writing this page's copies back makes playback start at this page's event.
				cameraID = pageCameraId;
				moveToEventLongDate = pageEventLongDate;
				
				String cameraId = cameraID;
				
				Bundle bundle = new Bundle();
				bundle.putParcelableArrayList("listcameras", myCamerasList);
				bundle.putInt("indexCamera", indexCamera);
				bundle.putString(Constant.KEY_ID_CAMERA, cameraId); // cameraId
				bundle.putString(Constant.KEY_EVENT_LONG_DATE, moveToEventLongDate);
				Log.e("EventImageZoom", "KEY_EVENT_LONG_DATE = " + moveToEventLongDate);
				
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
				// A new popup and new listeners are built on each tap of the share icon.
				final PopupWindow pw = new PopupWindow(layout,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

				Button btnSave = (Button) layout.findViewById(R.id.save);

				btnSave.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Before the download finishes bmp is null and the tap only closes the
						// popup; the toast appears only when savebitmap wrote the file.
						if (bmp != null) {
							if (savebitmap(bmp) != null)
							Toast.makeText(EventImageZoom.this,
                                EventImageZoom.this.getString(R.string.save_image), Toast.LENGTH_SHORT).show();
						}
						pw.dismiss();
					}
				});

				Button btnCopy = (Button) layout.findViewById(R.id.copy);

				btnCopy.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// Saved as for sharing, then the saved picture's path is what the clipboard gets.
						if (bmp != null && savebitmap(bmp) != null)
							((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", uriClipBoard));
						pw.dismiss();
					}
				});

				Button btnemail = (Button) layout.findViewById(R.id.email_user);

				btnemail.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						// While any permission is missing, the popup stays open and nothing is
						// sent; the user must tap again after granting.
						if(!hasPermissions(EventImageZoom.this, PERMISSIONS)){
							ActivityCompat.requestPermissions(EventImageZoom.this, PERMISSIONS, PERMISSION_ALL);
						}else{
						if(bmp!=null){
							File file =  savebitmap(bmp);

							if (file != null) {
							// FileProvider turns the file path into a content URI the receiving
							// app can read, using the authority from string resources.
							Uri uri = FileProvider.getUriForFile(EventImageZoom.this, getString(R.string.file_provider_authority), file);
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
	/**
	 * Below Android M permissions are granted at install, so this returns true; it also returns
	 * true for a null context or array and for an empty array, and false at the first permission
	 * not granted.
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
		/**
		 * Created in onPreExecute and dismissed in onPostExecute, so each task owns its own
		 * dialog.
		 */
		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(EventImageZoom.this);
			pDialog.setMessage(mActivity.getString(R.string.loading));
			// Showing a dialog on a finishing activity fails, so it is skipped then; dismissDialog
			// copes because isShowing stays false.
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
				// decodeStream returns null for data it cannot decode, which also ends in the
				// error toast.
				bitmap = BitmapFactory.decodeStream(in);

			} catch (Exception cne) {
				cne.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap imagex) {
			// Runs on the UI thread, so the view and the static bmp are updated there; a null
			// result leaves bmp null.
			if (imagex != null) {
				bmp = imagex;
				ImageView_thumbnail_small2.setImageBitmap(imagex);
				dismissDialog();
			} else {
				dismissDialog();
				Toast.makeText(EventImageZoom.this,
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

		// The folder is a subfolder of the shared Pictures directory on external storage.
		String extr = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/DemoVideo/";

		File dir = new File(Environment.getExternalStorageDirectory() + "/"	+ Environment.DIRECTORY_PICTURES, "DemoVideo");
		if (!dir.exists())
			dir.mkdirs();

		// The full path is stored before the write, for example ending in
		// DemoVideo/DemoVideoSavedFile_1700000000000.png; the copy button reads it only after
		// savebitmap returns a file.
		uriClipBoard = extr;

		// A millisecond timestamp gives each save a new name, so earlier saved pictures are kept.
		String fileName = "DemoVideoSavedFile_" + System.currentTimeMillis() + ".png";
		uriClipBoard += fileName;

		File file = new File(extr, fileName);
		if (file.exists())
			file.delete();
		file = new File(extr, fileName);

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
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
			// A null return makes every caller skip its toast, clipboard or email step.
			return null;
		}

		// Scanning adds the file to the media store so gallery apps list it; the callback does
		// nothing, and the file is returned without waiting for the scan.
		MediaScannerConnection.scanFile(EventImageZoom.this,new String[] {file.getAbsolutePath()}, null,new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
					}
				});


		return file;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only code 1 is handled, and only grantResults[0], the write-storage entry given the
		// order of PERMISSIONS, picks the toast; nothing is sent after a grant.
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
	
}
