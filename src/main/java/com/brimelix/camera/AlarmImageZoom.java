/*
 * Shows the full picture of an alarm event, with actions to play its clip and to save or share the
 * picture. onCreate reads the URLs and ids from the extras and starts LoadImage, which downloads
 * the picture into the static bmp and the thumbnail view. The play button passes the camera id and
 * clip URL to VideoClipPlayer. The share icon opens a popup whose save and email actions write bmp
 * to a PNG through savebitmap. Email first needs the storage permissions; when they are missing it
 * requests them and the user has to tap again.
 */
package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.fenvato.camera.constants.Constant;
import com.fenvato.imageloader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

@SuppressLint("NewApi")	
public class AlarmImageZoom extends Activity {
	public static String moveToEventLongDate = "";
	private com.fenvato.imageloader.ImageLoader imageLoader;
	RelativeLayout zoomPictureBeforeLoad;
	ImageButton imgbtnback;
	ImageView sharedImage;
	TextView dateEvent;
	String evtLongDate = "";
	String miniPicUrl = "";
	String fullPicUrl = "";
	String evtId = "";
	String alarmURL="";
	Button backBtn;
	ImageView thumbnailImage;
	ImageView playImage;
	String cameraIdPush="";
	/**
	 * Shared picture for the save and email actions; reset in onCreate and set only after a
	 * successful download.
	 */
	public static Bitmap bmp;
	/**
	 * Holds the full path of the file most recently written by savebitmap.
	 */
	static public String uriClipBoard="";
	/**
	 * Request code for the storage permission request; matches case 1 in
	 * onRequestPermissionsResult.
	 */
	int PERMISSION_ALL = 1;
	String[] PERMISSIONS = {
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
			android.Manifest.permission.READ_EXTERNAL_STORAGE,
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_image_zoom

		);

		imageLoader = new ImageLoader(getApplicationContext());
		zoomPictureBeforeLoad = (RelativeLayout) findViewById(R.id.zoompicturebeforeload);
		imgbtnback = (ImageButton) findViewById(R.id.imgbtnback);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			miniPicUrl = extras.getString("thumbnail_video");
			fullPicUrl = extras.getString(Constant.KEY_FULL_PICTURE_URL2);
			evtId = extras.getString("evtId");
			alarmURL = extras.getString("video");
			cameraIdPush = extras.getString("camera_id");

			moveToEventLongDate = evtLongDate;
		}

		backBtn = (Button) findViewById(R.id.back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View argO0) {
				finish();
			}
		});


		imgbtnback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View argO0) {
				finish();
			}
		});
		thumbnailImage = (ImageView) findViewById(R.id.thumbnail_image);
		// Cleared so a picture kept from an earlier instance cannot be saved or sent before this
		// download finishes.
		bmp = null;

		if (!fullPicUrl.equalsIgnoreCase("")) {
			// From API 11, AsyncTask.execute runs tasks one at a time, so the thread pool keeps
			// this download from waiting behind other tasks.
			if (Build.VERSION.SDK_INT >= 11) {
				new LoadImage().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fullPicUrl);
			} else {
				new LoadImage().execute(fullPicUrl);
			}
		}

		playImage = (ImageView) findViewById(R.id.play_image);
		playImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AlarmImageZoom.this, VideoClipPlayer.class);
				intent.putExtra("camera_id",cameraIdPush);
				intent.putExtra("video",alarmURL);
				startActivity(intent);
			}
		});

		sharedImage = (ImageView) findViewById(R.id.shared_image);
		sharedImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
				View popupView = layoutInflater.inflate(R.layout.popup, null);
				final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				Button saveBtn = (Button) popupView.findViewById(R.id.save);
				saveBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// The && order means savebitmap only runs when bmp exists, and the toast
						// only appears when a file was written.
						if (AlarmImageZoom.bmp != null && savebitmap(bmp) != null) {
							Toast.makeText(AlarmImageZoom.this, getString(R.string.save_image), Toast.LENGTH_SHORT).show();
						}
						popupWindow.dismiss();
					}

				});
				Button copyClipboardBtn = (Button) popupView.findViewById(R.id.copy);
				copyClipboardBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						popupWindow.dismiss();
					}
				});
				Button sendEmailBtn = (Button) popupView.findViewById(R.id.email_user);
				sendEmailBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Without permission the popup stays open and nothing is sent; the result
						// only produces a toast.
						if (!hasPermissions(AlarmImageZoom.this, PERMISSIONS)) {
							ActivityCompat.requestPermissions(AlarmImageZoom.this, PERMISSIONS, PERMISSION_ALL);

						} else {
							if (AlarmImageZoom.bmp != null) {
								File file=savebitmap(bmp);
								if (file != null) {
									// Wraps the file in a content URI under the provider authority
									// from resources, so the receiving app can read it.
									Uri imageUri = FileProvider.getUriForFile(AlarmImageZoom.this, getString(R.string.file_provider_authority), file);
									Intent Email_mg = new Intent(Intent.ACTION_SEND);
									Email_mg.setType("image/*");
									Email_mg.putExtra(Intent.EXTRA_SUBJECT, " ");
									Email_mg.putExtra(Intent.EXTRA_TEXT, " ");
									Email_mg.putExtra(Intent.EXTRA_STREAM, imageUri);
									startActivity(Intent.createChooser(Email_mg, "Send email..."));
								}

							}
							popupWindow.dismiss();
						}

					}
				});

				Button cancelBtn = (Button) popupView.findViewById(R.id.cancel);
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
				});

				popupWindow.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);

			}
		});

	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// Only the first entry of grantResults is checked, which is WRITE_EXTERNAL_STORAGE in
			// PERMISSIONS order.
			case 1: {

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					Toast.makeText(getApplicationContext(),"permission granted !",Toast.LENGTH_LONG).show();

				} else {

					Toast.makeText(getApplicationContext(),"permission missing !",Toast.LENGTH_LONG).show();



				}
				return;
			}
		}
	}
	/**
	 * Returns false at the first permission not granted. It returns true below API 23, where
	 * permissions are granted at install, and also when context or permissions is null.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
			for (String permission : permissions) {
				if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Writes bmp as a PNG into a subfolder named by ProjectName under the public Pictures
	 * directory, creating the folder if needed. Returns null when writing fails; otherwise it
	 * starts a media scan so galleries list the file, and returns the file without waiting for the
	 * scan.
	 */
	File savebitmap(Bitmap bmp) {
		OutputStream outStream = null;
		File file=null;
		String path = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES + "/" + ApplicationJarvis.ProjectName +"/";
		File dir = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_PICTURES, ApplicationJarvis.ProjectName);
		if (!dir.exists())dir.mkdirs();
		uriClipBoard= path;
		String extStorageDirectory = path;



		String extension = "JarvisSavedFile_"+System.currentTimeMillis()+".png";

		// The name carries the current time in milliseconds, so each save normally gets a new
		// file.
		uriClipBoard+=extension;

		file = new File(extStorageDirectory, extension);
		// If a file with this name already exists it is deleted and replaced.
		if (file.exists())
		{
			file.delete();
			file = new File(extStorageDirectory, extension);
		}

		try
		{
			outStream = new FileOutputStream(file);
			// PNG is lossless, so the quality value of 100 has no effect on the output.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}



		MediaScannerConnection.scanFile(this, new String[] { file.getAbsolutePath() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {

					@Override
					public void onScanCompleted(String path, Uri uri) {
					}
				});
		return file;

	}

	/**
	 * Downloads the picture given as the first argument on a background thread while a
	 * non-cancelable progress dialog is shown.
	 */
	private class LoadImage extends AsyncTask<String, String, Bitmap> {
		ProgressDialog pDialog;

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AlarmImageZoom.this);
			pDialog.setMessage(getString(R.string.loading));
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}

		protected Bitmap doInBackground(String... args) {
			Bitmap bitmap = null;
			InputStream in = null;
			try {
				in = (InputStream) new URL(args[0]).getContent();
				bitmap = BitmapFactory.decodeStream(in);

			} catch (Exception e) {
				e.printStackTrace();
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

		/**
		 * The dialog is dismissed on both paths; bmp is only replaced when decoding produced a
		 * bitmap.
		 */
		protected void onPostExecute(Bitmap image) {
			if (image != null) {
				bmp=image;
				thumbnailImage.setImageBitmap(image);
				pDialog.dismiss();
			} else {
				pDialog.dismiss();
				Toast.makeText(AlarmImageZoom.this, "Image Does Not exist or Network Error", Toast.LENGTH_SHORT).show();
			}
		}
	}


}
