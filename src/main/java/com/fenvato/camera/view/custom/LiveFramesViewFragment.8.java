package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.fenvato.camera.constants.Constant;
import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.request.CameraStopSessionPlay;
import com.fenvato.camera.request.JsonParserWebService;
import com.example.ac_timeline.AC_TIMELINE;
import com.brimelix.camera.R;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class LiveFramesViewFragment extends Fragment {

    boolean is_play_on;

    public int index_camera;
    public int index_selected_live;
    public String selected_camera_id;
    public String[] session_play_ids;
    public boolean statusConnected;
    public boolean intercomEnable;
    public boolean PTZEnable;

    AlertDialog alertDialogcreationvc, alertDialog_success_creation;
    Button btncreationvideoclip;
    public AC_TIMELINE mTimeline;
    Button btnlecturelive;
    Button btn_call_preset;
    ImageButton fourCam, imgbtn_play_pause, imgbtn_fourcam_old, micro;
    RelativeLayout rl_play_pause, microlayout, Interphonie;


    private Activity mActivity;

    private SessionManager mSession;
    //creation video clip
    String myClipTitle, myClipDescription;

    MyTimePickerDialog mTimePicker;

    String time_Zone;

    int[] int_minutes;

    /**
     * Fetches the camera's time zone offset from the URL given to execute. The raw reply body is
     * the result.
     */
    class GetTimeZone extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            JsonParserWebService jParser = new JsonParserWebService();
            time_Zone = jParser.getContent(params[0]);
            return time_Zone;
        }

        @Override
        protected void onPostExecute(String result) {
            // time_Zone already holds whatever doInBackground fetched, null included. This check
            // only decides whether the field is assigned again.
            if (result != null && !result.equalsIgnoreCase("")) {
                time_Zone = result;
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Opens the clip creation dialog only when a live entry is selected and the camera is
     * connected. Otherwise the call does nothing.
     */
    private void manage_creation_videoclip() {
        if (index_selected_live >= 0 && statusConnected) {
            btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
            btncreationvideoclip.setTextColor(getResources().getColor(R.color.mainappcolor));
            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
            btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));

            LayoutInflater inflater = LayoutInflater.from(mActivity);
            final View alertLayout = inflater.inflate(R.layout.alert_creation_video_clip, null);
            final Button btnvalidate = alertLayout.findViewById(R.id.btnvalidate);
            Button btncancel = alertLayout.findViewById(R.id.btncancel);
            final EditText title = alertLayout.findViewById(androidx.work.R.id.title);
            final EditText date_debut = alertLayout.findViewById(R.id.date_debut);
            final TextView tv_date_debut = alertLayout.findViewById(R.id.tv_date_debut);
            final TextView tvduree = alertLayout.findViewById(R.id.tvduree);
            final NumberPicker np_minutes = alertLayout.findViewById(R.id.np_minutes);
            np_minutes.setMinValue(2);
            np_minutes.setMaxValue(60);
            final String[] list_durations = getResources().getStringArray(R.array.duration_options);
            np_minutes.setDisplayedValues(list_durations);
            // The picker minimum is 2, so value - 2 turns the value into an array index. Value 2
            // reads list_durations[0] and value 60 reads list_durations[58], so duration_options
            // needs at least 59 entries or this lookup throws.
            tvduree.setText(list_durations[np_minutes.getValue() - 2]);
            np_minutes.setOnValueChangedListener((picker, oldVal, newVal) -> {
                tvduree.setText(list_durations[np_minutes.getValue() - 2]);
            });
            // Tapping the duration toggles the picker row and swaps the arrow between the right
            // and bottom icons.
            tvduree.setOnClickListener(v -> {
                RelativeLayout rl_switch = alertLayout.findViewById(R.id.rl_switch);
                if (rl_switch.getVisibility() == View.VISIBLE) {
                    rl_switch.setVisibility(View.GONE);
                    Drawable icright_gone = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.right);
                    tvduree.setCompoundDrawablesWithIntrinsicBounds(null, null, icright_gone, null);
                } else {
                    rl_switch.setVisibility(View.VISIBLE);
                    Drawable icbottom_visible = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.bottom);
                    tvduree.setCompoundDrawablesWithIntrinsicBounds(null, null, icbottom_visible, null);
                }
            });
            TextView tv_title = alertLayout.findViewById(R.id.tv_title);
            date_debut.setText(mTimeline.GetCuurrentSelectedDate());
            tv_date_debut.setText(mTimeline.GetCuurrentSelectedDate());
            tv_date_debut.setOnClickListener(v -> {
                final Calendar c = Calendar.getInstance();

                // The picker opens at the device's current time, not at the time shown in
                // tv_date_debut.
                mTimePicker = new MyTimePickerDialog(mActivity, new MyTimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                        // The timeline date string is read as GMT. Calendar.getInstance and sdf
                        // below use the device's default zone, so the picked hour, minute and
                        // second are applied and shown as device wall-clock time.
                        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                        try {
                            Date date = formatter.parse(mTimeline.GetCuurrentSelectedDate());
                            date.setHours(hourOfDay);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(date);
                            cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            cal.set(Calendar.MINUTE, minute);
                            cal.set(Calendar.SECOND, seconds);
                            date = cal.getTime();
                            Log.e("MyTimePickerDialog", "date = " + date.toString());
                            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                            tv_date_debut.setText(sdf.format(date));

                        } catch (ParseException e) {
                            e.printStackTrace();
                            Log.e("ParseException", e.toString());
                            afficher_alert_error(getString(R.string.error_save_videoclip));
                        }
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), true);
                mTimePicker.setTitle(getResources().getString(R.string.title_select_time));
                View view = LayoutInflater.from(mActivity).inflate(R.layout.pickertime_layout_title, null);
                ImageView iv_close = view.findViewById(R.id.iv_close_title);
                iv_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mTimePicker.isShowing()) {

                            mTimePicker.hide();
                            mTimePicker.dismiss();
                        }
                    }
                });

                TextView tv_view = new TextView(mActivity);
                tv_view.setText(getResources().getString(R.string.title_select_time));
                tv_view.setPadding(20, 30, 20, 30);
                tv_view.setTextSize(20);
                tv_view.setBackgroundColor(Color.WHITE);
                tv_view.setTextColor(getResources().getColor(R.color.mainappcolor));

                mTimePicker.setCustomTitle(view);
                mTimePicker.show();
                // getButton returns the button only after show() has built the dialog, so the
                // colour has to be set after show.
                mTimePicker.getButton(TimePickerDialog.BUTTON_POSITIVE).setTextColor(
                        getResources().getColor(R.color.mainappcolor));
            });
            AlertDialog.Builder alertbuilder;
            alertbuilder = new AlertDialog.Builder(mActivity);
            alertbuilder.setView(alertLayout);
            alertbuilder.setCancelable(false);
            // The create button is highlighted when tapped and goes back to gray after 500 ms as
            // short press feedback.
            new Handler().postDelayed(() -> {
                btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                btncreationvideoclip.setTextColor(getResources().getColor(R.color.gray_dark_footer));
            }, 500);
            Spinner sp_duration = alertLayout.findViewById(R.id.sp_duration);

            alertDialogcreationvc = alertbuilder.create();

            // An empty title keeps the dialog open with an error on the field. Any non-empty text,
            // spaces included, is accepted. The start text from date_debut becomes the clip
            // description.
            btnvalidate.setOnClickListener(v -> {
                boolean titleisvalid = true;
                if ((title.getText().toString()).length() == 0) {
                    title.setError(getString(R.string.enter_valid_title));
                    titleisvalid = false;
                } else {
                    titleisvalid = true;
                    myClipTitle = title.getText().toString();
                    myClipDescription = date_debut.getText().toString();
                }
                if (titleisvalid) {

                    // The creation dialog closes before the time zone request, so later failures
                    // appear as a separate error alert.
                    alertDialogcreationvc.dismiss();

                    final String url_time = Constant.BaseUrl
                        + "play/GetAbtTimeZoneLocation?sessionId="
                        + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId="
                        + session_play_ids[index_selected_live] + "&cameraId=" + selected_camera_id;
                    new GetTimeZone() {
                        @Override
                        protected void onPostExecute(String result) {
                            super.onPostExecute(result);
                            // A null or empty time zone reply ends the flow here with no alert,
                            // and the creation dialog is already dismissed by then.
                            if (result != null && !result.equalsIgnoreCase("")) {
                                time_Zone = result;
                                Log.e("GetTimeZone", "TimeZone===WebServiceRSesult timeZone " + time_Zone);
                                // The start text is parsed as GMT here, so the instant treats the
                                // displayed wall-clock time as GMT before the camera offset is
                                // taken off.
                                SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                                try {
                                    Date date = formatter.parse(tv_date_debut.getText().toString());
                                    String time = (String) DateFormat.format("HH:mm:ss", date);
                                    int SelectedTimeZone = TimeZone.getDefault().getOffset(15);
                                    // time_Zone must be a whole number of hours. A reply of "2"
                                    // takes 7200 seconds off the GMT-parsed instant. Any reply
                                    // Integer.parseInt rejects lands in the generic Exception
                                    // catch below, which shows the error alert. The cast to int
                                    // holds epoch seconds only while they stay below
                                    // Integer.MAX_VALUE.
                                    final int datestart = (int) (date.getTime() / 1000) - (Integer.parseInt(time_Zone) * 3600);
                                    // The picker value indexes int_minutes the same way it indexes
                                    // list_durations, so int_minutes needs an entry for each of
                                    // the 59 values from 2 to 60. Together with dateStart, the
                                    // window keeps its full length and only moves 30 seconds
                                    // earlier. If the entry is 5, StartDate is start - 30 and
                                    // EndDate is start + 270, which are 300 seconds apart.
                                    final int datefin = datestart + (int_minutes[np_minutes.getValue() - 2] * 60) - 30;
                                    final int dateStart = datestart - 30;
                                    // This runs on its own thread because onPostExecute is on the
                                    // main thread, where Android refuses network access. Every UI
                                    // change from it goes back through runOnUiThread.
                                    Runnable ServiceProcess = new Runnable() {
                                        public void run() {
                                            try {
                                                try {
                                                    JsonParserWebService jsonParser = new JsonParserWebService();
                                                    // Only the title is URL-encoded because it is free
                                                    // text. The ids, time zone and timestamps go into
                                                    // the query as they are.
                                                    String linkMoveTo = Constant.BaseUrl + "play/MakeClip?sessionId="
                                                        + mSession.getUserDetails().get(Constant.KEY_ID_SESSION)
                                                        + "&sessionPlayId=" + session_play_ids[index_selected_live]
                                                        + "&cameraId=" + selected_camera_id + "&timezone=" + time_Zone
                                                        + "&actionTimeZone=before" + "&StartDate=" + dateStart + "&EndDate=" + datefin
                                                        + "&title=" + URLEncoder.encode(myClipTitle, "UTF-8");
                                                    Log.e("linkMoveTo", "linkMoveTo " + linkMoveTo);
                                                    final String returnMakeClip = jsonParser.getContent(linkMoveTo);

                                                    Log.e("linkMoveTo", "returnMakeClip = " + returnMakeClip);
                                                    callDataLog_info("MakeClip call = " + linkMoveTo + "\nresult = " + returnMakeClip, mActivity, 100);

                                                    // Only a reply containing "Pending" counts as
                                                    // success, and any other text shows the error alert.
                                                    // A null reply throws inside the try and reaches the
                                                    // outer catch, which shows the same alert.
                                                    if (returnMakeClip.contains("Pending")) {
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                LayoutInflater inflater = LayoutInflater.from(mActivity);
                                                                final View alertLayout = inflater.inflate(R.layout.alert_creation_video, null);
                                                                Button ok = alertLayout.findViewById(R.id.ok);
                                                                // The success dialog reuses the creation dialog's
                                                                // builder, so it inherits setCancelable(false) and
                                                                // only the ok button closes it. setView swaps in the
                                                                // success layout.
                                                                alertDialog_success_creation = alertbuilder.create();
                                                                alertDialog_success_creation.setView(alertLayout);
                                                                ok.setOnClickListener(v -> {
                                                                    alertDialog_success_creation.dismiss();
                                                                });
                                                                alertDialog_success_creation.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                                alertDialog_success_creation.show();
                                                            }
                                                        });
                                                    } else {
                                                        mActivity.runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                afficher_alert_error(getString(R.string.error_save_videoclip));
                                                            }
                                                        });
                                                    }

                                                } catch (NumberFormatException ex) {
                                                    Log.e("NumberFormatException", ex.toString());
                                                    mActivity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            afficher_alert_error(getString(R.string.error_save_videoclip));
                                                        }
                                                    });
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                mActivity.runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        afficher_alert_error(getString(R.string.error_save_videoclip));
                                                    }
                                                });
                                            }
                                        }
                                    };
                                    // The thread that does the service process
                                    Thread mythread = new Thread(ServiceProcess);
                                    mythread.start();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    Log.e("ParseException", e.toString());
                                    afficher_alert_error(getString(R.string.error_save_videoclip));
                                } catch (Exception e) {
                                    Log.e("tag_time_video_clip", "Exception : " + e.toString());
                                    e.printStackTrace();
                                    Log.e("ParseException", e.toString());
                                    afficher_alert_error(getString(R.string.error_save_videoclip));
                                }
                            }
                        }
                    }.execute(url_time);
                }
            });
            btncancel.setOnClickListener(v -> {
                alertDialogcreationvc.dismiss();
            });
            alertDialogcreationvc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogcreationvc.show();
        }
    }

    /**
     * Toggles playback of the selected live session, with the button tag holding the state. A tag
     * of "play" means it is playing now, so the stop URL is sent, and any other tag sends the play
     * URL. The tag must be set, because getTag() is dereferenced.
     */
    private void manage_play_pause() {
        if (index_selected_live >= 0 && session_play_ids[index_selected_live] != null) {

            if (imgbtn_play_pause.getTag().equals("play"))
                is_play_on = true;
            else
                is_play_on = false;
            if (is_play_on) {
                String Link_playback_stop = Constant.BaseUrl
                    + "play/stop?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                Log.e("playback_stop", "url = " + Link_playback_stop);
                // Both branches use CameraStopSessionPlay, and only the URL decides whether it
                // stops or plays. The icon and tag change in onPostExecute once the request ends,
                // whatever its result.
                new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                    @Override
                    protected void onPostExecute(HashMap<String, String> result) {
                        super.onPostExecute(result);
                        is_play_on = false;
                        imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                        imgbtn_play_pause.setTag("pause");
                    }
                }.execute(Link_playback_stop);
            } else {
                String Link_playback_stop = Constant.BaseUrl
                    + "play/play?sessionId=" + mSession.getSessionId() + "&sessionPlayId=" + session_play_ids[index_selected_live];
                Log.e("playback_stop", "url = " + Link_playback_stop);
                new CameraStopSessionPlay(session_play_ids[index_selected_live], mSession.getSessionId()) {
                    @Override
                    protected void onPostExecute(HashMap<String, String> result) {
                        super.onPostExecute(result);
                        is_play_on = true;
                        imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                        imgbtn_play_pause.setTag("play");
                    }
                }.execute(Link_playback_stop);
            }
        }
    }

    /**
     * Lays out the controls depending on whether the timeline is showing. With it hidden, the
     * microphone and four-camera buttons are disabled and play/pause is shown. With it showing,
     * the four-camera buttons come back and play/pause is hidden.
     */
    private void manage_live_playback() {
        if (index_selected_live >= 0) {
            Interphonie.setVisibility(View.GONE);
            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white));
            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
            btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));
            // Same press feedback as the clip button, reset after one second.
            new Handler().postDelayed(() -> {
                btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));
            }, 1000);
            if (!mTimeline.isShowing()) {
                micro.setEnabled(false);
                micro.setAlpha(0.5f);
                micro.setClickable(false);
                fourCam.setEnabled(false);
                fourCam.setAlpha(0.5f);
                fourCam.setClickable(false);
                imgbtn_fourcam_old.setEnabled(false);
                imgbtn_fourcam_old.setAlpha(0.5f);
                imgbtn_fourcam_old.setClickable(false);
                microlayout.setVisibility(View.GONE);

                imgbtn_play_pause.setVisibility(View.VISIBLE);
                rl_play_pause.setVisibility(View.VISIBLE);
                checkSwitchVisibility();
                hidePTZ();

            } else {
                fourCam.setEnabled(true);
                fourCam.setAlpha(1f);
                fourCam.setClickable(true);
                imgbtn_fourcam_old.setEnabled(true);
                imgbtn_fourcam_old.setAlpha(1f);
                imgbtn_fourcam_old.setClickable(true);
                microlayout.setVisibility(View.VISIBLE);
                imgbtn_play_pause.setVisibility(View.GONE);
                rl_play_pause.setVisibility(View.GONE);
                // The microphone is re-enabled only when intercom is on and the camera is
                // connected. Otherwise it keeps whatever state it already had.
                if (intercomEnable && statusConnected) {
                    micro.setEnabled(true);
                    micro.setAlpha(1f);
                    micro.setClickable(true);
                }
                showPTZ();
                // This method only ever hides the preset button and never makes it visible again.
                if (index_camera >= 0 && !PTZEnable) {
                    btn_call_preset.setVisibility(View.GONE);
                }

            }
        }
    }
}
