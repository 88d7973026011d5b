/*
 * Plays one video clip in a VideoView and lets the user switch between portrait and landscape,
 * delete the clip on the server, or save a copy to device storage. onCreate gets the clip address
 * from a GetAlarmFromIdEvent request when the intent carries "is_from_notif", and otherwise from
 * intent extras; start_video then sets the URI and starts playback. The fields mVideoPath,
 * filename and id_videoclip are filled there and read later by the save and delete paths. Saving
 * runs through DownloadVideoFile, which reads the whole clip into memory in the background and
 * then writes it under Movies, with a separate route for Android 10 and above. The static
 * orientation field is the state shared by the flip button and the back key.
 */
package com.brimelix.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.DeleteVideoClipRequestServer;
import com.fenvato.camera.request.GetAlarmFromIdEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

public class VideoClipPlayer extends Activity {

	VideoView videoView;

	ImageButton imgbtnflip, imgbtndelete, imgbtnsave;
	ProgressBar loadingprogressbar;
	Handler handler;
	/**
	 * Base name for saved copies, built as title or clip id, then "_", then the event date. For
	 * example "clip7" and "d1" give "clip7_d1", saved as "clip7_d1.mp4". A missing extra is
	 * concatenated as the text "null".
	 */
	String filename;
	/**
	 * Used both as the playback URI and as the download address in DownloadVideoFile. Saving
	 * therefore needs a value that java.net.URL accepts, or doInBackground returns null.
	 */
	private String mVideoPath;
	Boolean fullscreen = false;
	private MediaController mMediaController;
	RelativeLayout headerLayout;

	Runnable r;

	/**
	 * Inserted into the path of the delete URL built in afficher_alerte_success.
	 */
	String id_videoclip;
	private View mBufferingIndicator;

	RelativeLayout.LayoutParams params;
	public int width;
	public int height;

	String valueCameraId = "";
	String longDateFromZoomPage = "";
	File mediafile;

	DisplayMetrics metrics;

	/**
	 * Static, so the value outlives a single instance; onCreate resets it to portrait every time.
	 */
	public static int orientation;
	SessionManager session;
	Activity mActivity;
	RelativeLayout hedarLayout;

	AlertDialog.Builder builder;
	AlertDialog alertDialogsuccess;
	AlertDialog alertDialogerror;
	AlertDialog alert;
	/**
	 * Request code 1 is the value matched by case 1 in onRequestPermissionsResult.
	 */
	int PERMISSION_STOCKAGE = 1;
	String[] PERMISSIONS = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
	/**
	 * Playback position in milliseconds, stored in onPause and sought back to in onResume.
	 */
	int stopPosition = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		session = new SessionManager(this);


		setContentView(R.layout.videocliplayer);
		mBufferingIndicator = findViewById(R.id.buffering_indicator);

		mActivity = this;

		videoView = (VideoView) findViewById(R.id.videoView1);
		headerLayout = findViewById(R.id.header_layout);

		// ORIENTATION_LANDSCAPE = 2
		// ORIENTATION_PORTRAIT = 1

		Bundle extras = getIntent().getExtras();
		// The field is reset and portrait is requested together, so the flip button's first tap
		// always goes to landscape, whatever a previous instance left in the static field.
		orientation = Configuration.ORIENTATION_PORTRAIT;

		mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		imgbtnflip = findViewById(R.id.imgbtnflip);

		imgbtnflip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field decides the direction, not the device's actual configuration. Each
				// branch keeps three things in step: the requested orientation, the button icon
				// and the header visibility, which is hidden in landscape.
				if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 2
					Log.e("flip", "change to portrait");

					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					orientation = Configuration.ORIENTATION_PORTRAIT; // 1
					imgbtnflip.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip));
					headerLayout.setVisibility(View.VISIBLE);
				}
				else {
					Log.e("flip", "change to Landscape");

					mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					orientation = Configuration.ORIENTATION_LANDSCAPE; // 2
					imgbtnflip.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip_off));
					headerLayout.setVisibility(View.GONE);
				}
			}
		});

		imgbtndelete = findViewById(R.id.imgbtndelete);
		imgbtndelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This only opens the confirmation dialog; the delete request is sent from that
				// dialog's OK button.
				afficher_alerte_success(getString(R.string.videoclip_delete_question));
			}
		});

		imgbtnsave = findViewById(R.id.imgbtnsave);
		imgbtnsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without the permission, the first tap only asks for it.
				// onRequestPermissionsResult does not start the download, so the user must tap
				// again. hasPermissions reports true below API 23.
				if (!hasPermissions(VideoClipPlayer.this, PERMISSIONS)) {
					ActivityCompat.requestPermissions(VideoClipPlayer.this, PERMISSIONS, PERMISSION_STOCKAGE);
				}else {
					Log.e("btnsave","mVideoPath"+mVideoPath);
					// The ".mp4" extension is used only by the pre-Android 10 path;
					// save_video_android_Q appends ".mp4" itself.
					new DownloadVideoFile(mVideoPath, ".mp4").execute();
				}


			}
		});


		if (getIntent().hasExtra("is_from_notif")) {
			// The session id comes from SessionManager and is passed as a query parameter; event
			// and camera ids go to the request's constructor.
			String url = Constant.BaseUrl + "SDK_V2/GetAlarmFromIdEvent?" + "sessionId=" + session.getUserDetails().get(Constant.KEY_ID_SESSION);
			Log.e("mVideoPath!!","is_from_notif");

			// event_id & camera_id passé au service
			String eventId =extras.getString("string_eventID");
			String cameraId=extras.getString("string_cameraID");

			new GetAlarmFromIdEvent(this, eventId, cameraId) {
				@Override
				protected void onPostExecute(HashMap<String, String> resultData) {
					super.onPostExecute(resultData);
					// A null result or a missing "http-code" shows nothing. A code other than
					// "200", or a 200 response without "video", shows the generic problem dialog;
					// for example "404" takes the outer else.
					if (resultData != null) {
						if (resultData.containsKey("http-code")) {
							if (resultData.get("http-code").toString().equals("200")) {
								if (resultData.containsKey("video")) {
									mVideoPath = resultData.get("video");
									Log.e("mVideoPath","mVideoPath"+mVideoPath);
									id_videoclip = resultData.get("video_clip_id");
									String videoclipd = resultData.get("video_clip_id");
									String datevideo = resultData.get("date_event");

									// For example video_clip_id "42" and date_event "d1" give
									// "42_d1", the name used when saving.
									filename = videoclipd + "_" + datevideo;
									videoView.setVideoURI(Uri.parse(mVideoPath));
									// Playback here starts only when the request completes, not
									// during onCreate.
									start_video();
								} else {
									android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(VideoClipPlayer.this);
									adb.setMessage("Problem to get video");
									adb.setCancelable(true);
									adb.create().show();
								}
							} else {
								android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(VideoClipPlayer.this);
								adb.setMessage("Problem to get video");
								adb.setCancelable(true);
								adb.create().show();
							}
						}
					}
				}
			}.execute(url);

		} else {
			// getting intent data

			if (extras != null) {
				Log.e("else-mVideoPath!!","is_from_notif");

				// Get video from serveur
				mVideoPath = extras.getString("locationInCloud");
				// "locationInCloud" wins whenever present; "video" is used only when it is absent.
				// With both absent mVideoPath stays null and the error dialog below closes the
				// activity.
				if (extras.getString("locationInCloud") == null && extras.getString("video") != null) {
					mVideoPath = extras.getString("video");
				}
				Log.e("VideoClipPlayer", "mVideoPath = " + mVideoPath);
				extras.getString("cameraname");

				String datevideo = extras.getString("dateDebut");
				filename = extras.getString("title") + "_" + datevideo;
				id_videoclip = extras.getString("id");

			} else {
				android.app.AlertDialog.Builder adb = new android.app.AlertDialog.Builder(this);
				adb.setMessage("Problem to get video");
				adb.setCancelable(true);
				adb.create().show();
			}

			if (mVideoPath != null) {
				start_video();
			} else {
				afficher_alert_error();
			}
		}

		// Restarting from the completion callback makes the clip loop.
		videoView.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.start();
			}
		});

		// The buffering indicator stays visible until the player is first prepared.
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// Masquer l'indicateur de chargement de la vidéo
				mBufferingIndicator.setVisibility(View.GONE);
			}

		});


		// Returning false leaves VideoView to apply its default error handling.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
	    {
			@Override
			public boolean onError(MediaPlayer arg0, int arg1, int arg2)
			{
				//come here when it cannot open the video
				return false;
			}
	    });


		final ImageButton back_btn = findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}



	/**
	 * Only reports the outcome with a toast; a granted permission does not retry the save.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 1:
				// Si la demande est annulée, le tableau de résultats (grantResults) est vide.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Toast.makeText(getApplicationContext(), "permission granted !", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(getApplicationContext(), R.string.permission_infos, Toast.LENGTH_LONG).show();
				}
		}
	}

	/**
	 * Returns true below API 23, or when context or permissions is null. Otherwise it returns
	 * false at the first permission not granted; with PERMISSIONS holding one entry, that single
	 * check decides.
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

	@Override
	public void onPause() {

		Log.d("Videoview", "onPause called");

		//The onPause() method is called whenever the activity is paused, either the user has
		//pressed the home button, receive a call or another activity comes in to focus.

		super.onPause();
		// The position is read before pausing, so onResume can continue from the same point.
		stopPosition = videoView.getCurrentPosition();  //stopPosition is an int
		videoView.pause();
	}

	@Override
	public void onResume(){
		super.onResume();
		//writes a message string to the android log
		Log.d("Videoview","onResume called"+" isplaying() = "+videoView.isPlaying());
		// Playback always starts again on resume, even if the user had paused it. On the first
		// resume after onCreate stopPosition is 0, so the clip starts from the beginning.
		videoView.seekTo(stopPosition);  //seek to the position after the last onPause call
		videoView.start();  //restart the video
	}

	@Override
	public void onBackPressed() {
		// In landscape, back first returns to portrait and shows the header again, matching the
		// flip button; only a back press in portrait leaves.
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.e("flip", "change to portrait");

			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			imgbtnflip.setImageDrawable(getResources().getDrawable(R.drawable.ic_flip));
			headerLayout.setVisibility(View.VISIBLE);

			orientation = Configuration.ORIENTATION_PORTRAIT;

		} else
			finish();

	}

	/**
	 * Mise en place du lecteur vidéo
	 */

	private void start_video() {

		// Set des videos URIs
		videoView.setVideoURI(Uri.parse(mVideoPath));
		videoView.requestFocus();

		MediaController m = new MediaController(this);
		m.setAnchorView(videoView);
		// When the back key reaches this controller, the activity finishes whatever the
		// orientation, so the landscape-to-portrait step in onBackPressed is bypassed.
		videoView.setMediaController(new MediaController(this) {
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					((Activity) getContext()).finish();
				}
				return super.dispatchKeyEvent(event);
			}
		});

		videoView.start();
	}

	/**
	 * The dialog is built once and cached in alert, so the message text is fixed by the first
	 * call. OK dismisses the dialog and sends the delete request; for id "42" the URL is BaseUrl +
	 * "clipvideo/42?lang=" + language + "&sessionId=" + session id.
	 */
	private void afficher_alerte_success(String message){
		if (alert == null) {
			View view = getLayoutInflater().inflate(R.layout.alert_msg_success,null);

			Button btnOK = view.findViewById(R.id.btn_ok);
			Button btnCancel = view.findViewById(R.id.btn_cancel);

			TextView tv_message = view.findViewById(R.id.tv_message);
			tv_message.setText(message);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);
			builder.setCancelable(true);
			alert = builder.create();

			btnCancel.setVisibility(View.VISIBLE);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alert.dismiss();
				}
			});
			btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					alert.dismiss();

					String idSESSION = session.getUserDetails().get(Constant.KEY_ID_SESSION);
					String language = session.getLanguage();

					String endUrl = Constant.BaseUrl + "clipvideo/"+id_videoclip+"?lang=" + language + "&sessionId=" + idSESSION;


					DeleteVideoClipRequestServer deleteVideoClipRequestServer = new DeleteVideoClipRequestServer() {
						@Override
						protected void onPostExecute(HashMap<String, String> resultData) {
							super.onPostExecute(resultData);
							Log.e("result",""+resultData.get("result"));
							// Only the exact string "1" counts as success; finishing then closes
							// the player, since the clip no longer exists.
							if (resultData.get("result").equals("1")) {
								Toast.makeText(VideoClipPlayer.this,R.string.delete_videoclip_success,Toast.LENGTH_SHORT).show();
								finish();
							}
							else{
								Toast.makeText(VideoClipPlayer.this,R.string.delete_videoclip_error,Toast.LENGTH_SHORT).show();
							}
						}
					};
					deleteVideoClipRequestServer.execute(endUrl);

				}
			});

			/*Draw*/
			alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		if (!alert.isShowing())
			alert.show();
	}

	/**
	 * Sends the given text as plain text through a chooser with an empty title.
	 */
	private void share_video(String videostring) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, videostring);
		sharingIntent.setType("text/plain");
		startActivity(Intent.createChooser(sharingIntent, ""));
	}

	/**
	 * Cached like the delete dialog, so the message shown is the one from the first call. It only
	 * offers OK, which dismisses it.
	 */
	private void afficher_alert_success(String message) {
		if (alertDialogsuccess == null) {
			View view = getLayoutInflater().inflate(R.layout.alert_msg_success, null);

			TextView tv_message = view.findViewById(R.id.tv_message);
			Button btnOK = view.findViewById(R.id.btn_ok);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);
			builder.setCancelable(true);
			alertDialogsuccess = builder.create();

			tv_message.setText(message);
			btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialogsuccess.dismiss();
				}
			});

			/*Draw*/
			alertDialogsuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}


		if (!alertDialogsuccess.isShowing())
			alertDialogsuccess.show();
	}

	/**
	 * Writes the downloaded bytes into a fixed subfolder of the app-specific Movies directory,
	 * then copies the file into the media store through addVideoToGallery. For filename "42_d1"
	 * the file is "42_d1.mp4".
	 */
	private void save_video_android_Q(Context context, ProgressDialog dialog, byte[] byt) {

		String name=filename + ".mp4";
		try {

			File f=new File(context.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "JarvisVideo");

			// mkdir creates only the last level; getExternalFilesDir provides the Movies directory
			// beneath it.
			if (!f.exists()) {
				f.mkdir();
				Log.e("filedirectorycreated", f.getPath().toString());
			} else {
				Log.e("filediralreadycreated", f.getPath().toString());
			}

			File file = new File(f, name);

			if (!file.exists()) {

				try {
					file.createNewFile();
					Log.e("filecreated", file.getPath().toString());
				} catch (IOException e) {
					e.printStackTrace();
					Log.e("IOExceptionFile", e.toString());
					afficher_toast(e.toString());
				}
			} else {
				Log.e("filealreadycreated", file.getPath().toString());
			}

			// FileOutputStream without append truncates an existing file of the same name, and
			// try-with-resources closes it even when writing fails.
			try (FileOutputStream FOS = new FileOutputStream(file)) {
				ByteArrayOutputStream outputStream = new ByteArrayOutputStream(byt.length);
				outputStream.write(byt, 0, byt.length);
				outputStream.writeTo(FOS);
			}

			FileInputStream input = new FileInputStream(file);
			input.close();
			// The progress dialog is dismissed before the success alert. Any exception, including
			// one from addVideoToGallery, lands in the catch below, which dismisses again and
			// shows the exception text.
			dialog.dismiss();

			afficher_alert_success(getString(R.string.success_save_videoclip));
			addVideoToGallery(file.getAbsolutePath(),VideoClipPlayer.this);
		}catch (Exception e){
			dialog.dismiss();
			afficher_toast(e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Shows the message in the custom_toast layout near the bottom centre, offset 40 pixels from
	 * the bottom edge.
	 */
	public void afficher_toast(String message){

		LayoutInflater inflater = getLayoutInflater();
		TextView text;
		Toast toast;

		View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));

		text = layout.findViewById(R.id.text);
		text.setText(message);

		toast = new Toast(getApplicationContext());
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * Telechargement du fichier video
	 */
	private class DownloadVideoFile extends AsyncTask<String, Void, byte[]> {

		/**
		 * Created in onPreExecute and dismissed on each outcome handled in onPostExecute.
		 */
		private ProgressDialog dialog;
		private final String mUrl;
		private final String mextension;

		/**
		 * Url is the clip address to read; the extension is appended to filename by the
		 * pre-Android 10 path.
		 */
		public DownloadVideoFile(String Url, String extension) {
			mUrl = Url;
			mextension = extension;

		}

		/**
		 * The varargs params are ignored, since execute is called without arguments. The clip is
		 * read in 16384-byte chunks into memory and returned whole; toByteArray returns a copy, so
		 * peak use is about twice the clip size. An IOException returns null.
		 */
		@Override
		protected byte[] doInBackground(String... params) {
			try {
				URL url = new URL(mUrl);

				try (InputStream in = url.openStream()) {
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					byte[] byteChunk = new byte[16384]; // Or whatever size you want to read in at a time.
					int n;
					while ((n = in.read(byteChunk, 0, byteChunk.length)) != -1) {
						byteArrayOutputStream.write(byteChunk, 0, n);
					}
					byteArrayOutputStream.flush();

					return byteArrayOutputStream.toByteArray();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(byte[] result) {

			try {

				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

					File f = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MOVIES + "/JarvisVideo");

					if (!f.exists()) {
						// Only the last folder level is created, so this relies on the public
						// Movies directory already existing.
						f.mkdir();
						Log.e("filedirectorycreated", f.getPath().toString());
					} else {
						Log.e("filediralreadycreated", f.getPath().toString());
					}

					mediafile = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MOVIES + "/JarvisVideo/" + filename + mextension);

					if (!mediafile.exists()) {

						try {
							mediafile.createNewFile();
							Log.e("filecreated", mediafile.getPath().toString());
						} catch (IOException e) {
							e.printStackTrace();
							Log.e("IOExceptionFile", e.toString());

						}
					} else {
						Log.e("filealreadycreated", mediafile.getPath().toString());
					}

					// Opening truncates any existing file, and the finally block closes it on both
					// outcomes.
					FileOutputStream FOS = new FileOutputStream(mediafile);
					try {
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream(result.length);
						outputStream.write(result, 0, result.length);

						outputStream.writeTo(FOS);

						//Inflating the View using LayoutInflater and binding with the layout
						LayoutInflater inflater = getLayoutInflater();

						View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));
						afficher_alert_success(getResources().getString(R.string.success_save_videoclip));



						dialog.dismiss();

					} catch (IOException e) {
						// After this catch, execution still continues past the finally block to
						// the logging and the media scan.
						e.printStackTrace();
						Log.e("ioebaostofos",e.toString());

						LayoutInflater inflater = getLayoutInflater();
						TextView text;
						Toast toast;

						View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));

						text = layout.findViewById(R.id.text);
						text.setText(getResources().getString(R.string.error_save_videoclip));

						toast = new Toast(getApplicationContext());
						toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
						toast.setDuration(Toast.LENGTH_SHORT);
						toast.setView(layout);
						toast.show();

						Toast.makeText(mActivity,""+getString(R.string.error_save_videoclip),Toast.LENGTH_SHORT).show();
						dialog.dismiss();

					} finally {
						FOS.close();
					}
					Log.e("FOS", FOS.toString());

					Log.e("Mediafilesize", "totalspace" + mediafile.getTotalSpace() + "\nfilelength" + mediafile.length());

					Log.e("Mediafile", mediafile.getPath());
					Log.e("urivideo", "" + Uri.parse(mediafile.getPath()));

					String parent = mediafile.getParent();
					Log.e("getParent", "getFilesDir().getAbsolutePath() = " + getFilesDir().getAbsolutePath());
					// The path is built the same way as mediafile, so the scanner indexes the file
					// just written. A null MIME type lets the scanner infer the type from the
					// extension.
					MediaScannerConnection.scanFile(VideoClipPlayer.this, new String[]{Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_MOVIES + "/JarvisVideo/" + filename + mextension}, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								@Override
								public void onScanCompleted(String path, Uri uri) {
									Log.i("ExternalStorage", "Scanned " + path + ":");
									Log.i("ExternalStorage", "-> uri=" + uri);
								}
							}
					);
				}else {
					save_video_android_Q(VideoClipPlayer.this,dialog,result);
				}

			} catch (IOException e) {
				// Reached for example when the file cannot be opened for writing. The second
				// setText replaces the first, so the toast shows the exception's text.
				e.printStackTrace();
				dialog.dismiss();
				Log.e("IOException",e.toString());

				LayoutInflater inflater = getLayoutInflater();
				TextView text;
				Toast toast;

				View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));

				text = layout.findViewById(R.id.text);
				text.setText(getResources().getString(R.string.error_save_videoclip));
				text.setText(e.toString());

				toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();

			}catch (Exception e)
			{
				// Catches everything else, such as the NullPointerException from result.length
				// when doInBackground returned null.
				e.printStackTrace();
				dialog.dismiss();
				Log.e("Exception",e.toString());

				LayoutInflater inflater = getLayoutInflater();
				TextView text;
				Toast toast;

				View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup) findViewById(R.id.custom_toast_container));

				text = layout.findViewById(R.id.text);
				text.setText(getResources().getString(R.string.error_save_videoclip));
				text.setText(e.toString());

				toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();

			}


		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(mActivity);
			dialog.setMessage(getString(R.string.loading));
			dialog.show();
		}
	}

	/**
	 * Adds a media-store row with type video/mp4 and the current time as the date taken, and copies
	 * the file into it: from Android 10 the media store refuses a file path (_data), so the gallery
	 * gets its own copy under Movies/ in a folder named like the file's.
	 */
	public static void addVideoToGallery(String videoPath,Context context) throws IOException {
		// Register the video file in the media store
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		values.put(MediaStore.Video.Media.DISPLAY_NAME, new File(videoPath).getName());
		// For a file at .../Movies/<folder>/42_d1.mp4 this gives "Movies/<folder>", the name of
		// the file's parent directory.
		values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/" + new File(videoPath).getParentFile().getName());
		Uri uri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		try (java.io.OutputStream out = context.getContentResolver().openOutputStream(uri)) {
			// Only called from the Android 10 path, where both RELATIVE_PATH and java.nio.file are
			// available.
			java.nio.file.Files.copy(new File(videoPath).toPath(), out);
		}
	}

	/**
	 * The positive button opens this app's details page in system settings, and the negative
	 * button cancels the dialog. Cancelling by touching outside the dialog is disabled.
	 */
	private void afficher_alert_permission() {
		builder.setMessage(R.string.alerte_stockage_permission_text)
				.setTitle("");

		// Add the buttons
		builder.setCancelable(false).setPositiveButton(getString(R.string.parameters), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User clicked OK button
				Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
				i.addCategory(Intent.CATEGORY_DEFAULT);
				startActivity(i);
			}
		});

		builder.setNegativeButton(getString(R.string.cancel_btn), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
				dialog.cancel();
			}
		});

		// Create the AlertDialog
		AlertDialog dialog = builder.create();

		// Show the AlertDialog
		dialog.show();

		// Update font message

		((TextView) dialog.findViewById(android.R.id.message)).setTypeface(Typeface.create("sans-serif",  Typeface.NORMAL));
	}

	/**
	 * Cached after the first build. OK dismisses the dialog and finishes the activity, so the
	 * player closes when no clip address was found.
	 */
	private void afficher_alert_error() {
		if (alertDialogerror == null) {
			View view = getLayoutInflater().inflate(R.layout.alert_msg_error, null);

			TextView tv_message = view.findViewById(R.id.tv_message);
			Button btnOK = view.findViewById(R.id.btn_ok);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setView(view);
			builder.setCancelable(true);
			alertDialogerror = builder.create();

			tv_message.setText(getString(R.string.error_service));

			btnOK.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					alertDialogerror.dismiss();
					finish();
				}
			});

			/*Draw*/
			alertDialogerror.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}


		if (!alertDialogerror.isShowing())
			alertDialogerror.show();
	}

}
