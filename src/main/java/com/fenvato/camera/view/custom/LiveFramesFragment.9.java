package com.fenvato.camera.view.custom;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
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

import androidx.annotation.NonNull;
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

/**
 * Live and playback controls for one selected session. index_selected_live indexes
 * session_play_ids, and a negative value means nothing is selected, which each handler checks
 * first.
 */
public class LiveFramesFragment extends Fragment {

    public static String TAG = "Live_Frames";
    private SessionManager mSession;
    private Activity mActivity;
    public boolean intercomEnable, statusConnected;
    boolean is_play_on;

    public String selected_camera_id;
    String myClipTitle,myClipDescription;
    public int index_selected_live;
    public int index_camera;
    public String[] session_play_ids;
    public boolean PTZEnable;




    AlertDialog alertDialog_success_creation,alertDialogcreationvc;

    public AC_TIMELINE  mTimeline ;
    ImageButton micro,fourCam ,imgbtn_play_pause,imgbtn_fourcam_old;
    RelativeLayout Interphonie , rl_play_pause, microlayout;



    Button btnlecturelive,btncreationvideoclip ,btn_call_preset;
    MyTimePickerDialog mTimePicker;
    RelativeLayout rlptz;

    //get variable time zone
    String time_Zone;

    int[] int_minutes;



    private void manage_creation_videoclip(){
        // Requires a selected live entry and a connected camera; otherwise the tap does nothing.
        if(index_selected_live >= 0 && statusConnected) {
            btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
            btncreationvideoclip.setTextColor(getResources().getColor(R.color.mainappcolor));
            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
            btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));

            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View alertLayout = inflater.inflate(R.layout.alert_creation_video_clip, null);

            Button btnValidate = (Button) alertLayout.findViewById(R.id.btnvalidate);
            Button btnCancel = (Button) alertLayout.findViewById(R.id.btncancel);
            EditText title = (EditText) alertLayout.findViewById(R.id.title);
            EditText date_debut = (EditText) alertLayout.findViewById(R.id.date_debut);
            TextView tv_date_debut = (TextView) alertLayout.findViewById(R.id.tv_date_debut);


            TextView tvduree = (TextView) alertLayout.findViewById(R.id.tvduree);
            final NumberPicker np_minutes = (NumberPicker) alertLayout.findViewById(R.id.np_minutes);
            // Value range 2..60 gives 59 positions, so duration_options needs at least 59 entries
            // or setDisplayedValues throws. The label index is value - 2: 2 shows entry 0 and 60
            // shows entry 58.
            np_minutes.setMinValue(2);
            np_minutes.setMaxValue(60);
            String[] list_durations = getResources().getStringArray(R.array.duration_options);
            np_minutes.setDisplayedValues(list_durations);
            tvduree.setText(list_durations[np_minutes.getValue() - 2]);
            np_minutes.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    tvduree.setText(list_durations[np_minutes.getValue() - 2]);
                }
            });
            tvduree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RelativeLayout rl_switch = (RelativeLayout) alertLayout.findViewById(R.id.rl_switch);
                    if (rl_switch.getVisibility() == View.VISIBLE) {
                        rl_switch.setVisibility(View.GONE);
                        Drawable icon = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.right);
                        tvduree.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                    } else {
                        rl_switch.setVisibility(View.VISIBLE);
                        Drawable icon = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.drawable.bottom);
                        tvduree.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                    }
                }
            });
            TextView tvTitle_objevideo = (TextView) alertLayout.findViewById(R.id.tv_title);
            {
                // Both fields start from the timeline's selected date. date_debut's text becomes
                // myClipDescription, while tv_date_debut is what the picker changes and what the
                // clip start is read from.
                date_debut.setText(mTimeline.GetCuurrentSelectedDate());
                tv_date_debut.setText(mTimeline.GetCuurrentSelectedDate());
                tv_date_debut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Calendar cal = Calendar.getInstance();
                        mTimePicker = new MyTimePickerDialog(mActivity, new MyTimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds) {
                                SimpleDateFormat df_date = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                                df_date.setTimeZone(TimeZone.getTimeZone("GMT"));
                                try {
                                    // The timeline date must match this pattern exactly, otherwise
                                    // ParseException shows the error alert and the label keeps its
                                    // old text.
                                    Date date = df_date.parse(mTimeline.GetCuurrentSelectedDate());
                                    date.setHours(hourOfDay);
                                    // Hour, minute and second are set through a default-zone
                                    // Calendar and formatted with a default-zone formatter, so the
                                    // label shows exactly the picked time.
                                    Calendar cal_new = Calendar.getInstance();
                                    cal_new.setTime(date);
                                    cal_new.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                    cal_new.set(Calendar.MINUTE, minute);
                                    cal_new.set(Calendar.SECOND, seconds);
                                    Date dateafte_set = cal_new.getTime();
                                    Log.e("MyTimePickerDialog", "date = " + dateafte_set.toString());
                                    SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                                    tv_date_debut.setText(df.format(dateafte_set));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                    Log.e("ParseException", e.toString());
                                    afficher_alert_error(getString(R.string.error_save_videoclip));
                                }
                            }
                        }, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), cal.get(Calendar.SECOND), true);
                        mTimePicker.setTitle(getResources().getString(R.string.title_select_time));
                        LayoutInflater inflater = LayoutInflater.from(mActivity);
                        View addView = inflater.inflate(R.layout.pickertime_layout_title, null);
                        ImageView iv_close_title = (ImageView) addView.findViewById(R.id.iv_close_title);

                        iv_close_title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The close icon in the custom title is the only way to close the
                                // picker from its header.
                                if (mTimePicker.isShowing()) {
                                    mTimePicker.hide();
                                    mTimePicker.dismiss();
                                }
                            }
                        });
                        TextView addMessage = new TextView(mActivity);
                        addMessage.setText(getResources().getString(R.string.title_select_time));
                        addMessage.setPadding(20, 30, 20, 30);
                        addMessage.setTextSize(20F);
                        addMessage.setBackgroundColor(Color.WHITE);
                        addMessage.setTextColor(getResources().getColor(R.color.mainappcolor));
                        mTimePicker.setCustomTitle(addView);
                        mTimePicker.show();
                        mTimePicker.getButton(DatePickerDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.mainappcolor));
                    }
                });
            }
            AlertDialog.Builder alertbuilder = new AlertDialog.Builder(mActivity);
            alertbuilder.setView(alertLayout);
            alertbuilder.setCancelable(false);


            // The highlight on the creation button lasts only 500 ms and then returns to gray,
            // whether or not the dialog is still open.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    btncreationvideoclip.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                    btncreationvideoclip.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                }
            }, 500);

            Spinner sp_duration = (Spinner) alertLayout.findViewById(R.id.sp_duration);
            alertDialogcreationvc = alertbuilder.create();
            btnValidate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean formIsValid = true;
                    // Only the title is required; an empty title keeps the dialog open and flags
                    // the field.
                    if (title.getText().toString().length() == 0) {
                        formIsValid = false;
                        title.setError(getString(R.string.enter_valid_title));
                    } else {
                        formIsValid = true;
                        myClipTitle = title.getText().toString();
                        myClipDescription = date_debut.getText().toString();
                    }
                    if (formIsValid) {
                        // The form closes before any network call. Later failures appear only
                        // through afficher_alert_error.
                        alertDialogcreationvc.dismiss();
                        //get time zone
                        String serviceNewUrl = Constant.BaseUrl + "play/GetAbtTimeZoneLocation?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + session_play_ids[index_selected_live] + "&cameraId=" + selected_camera_id;
                        // super.onPostExecute runs first, so time_Zone is already stored before
                        // the date is converted.
                        GetTimeZone getTimeZone = new GetTimeZone() {
                            @Override
                            protected void onPostExecute(String timeZone) {
                                super.onPostExecute(timeZone);
                                // A null or blank time zone ends the flow here. The creation
                                // dialog is already gone, no clip is requested and no error is
                                // shown.
                                if (timeZone != null && !timeZone.equalsIgnoreCase("")) {
                                    time_Zone = timeZone;
                                    Log.e("GetTimeZone", "TimeZone===WebServiceRSesult timeZone " + time_Zone);
                                    SimpleDateFormat df_date = new SimpleDateFormat("dd MMM yyyy HH:mm:ss");
                                    df_date.setTimeZone(TimeZone.getTimeZone("GMT"));
                                    try {
                                        // tv_date_debut holds either the timeline's date or text
                                        // written by the picker in the same "dd MMM yyyy HH:mm:ss"
                                        // pattern, so both parse here. Month names depend on the
                                        // default locale for both writing and reading.
                                        Date date = df_date.parse(tv_date_debut.getText().toString());
                                        String format = "HH:mm:ss";
                                        String stringDate = (String) DateFormat.format(format, date);

                                        long secs = (long) (date.getTime() / 1000) + TimeZone.getDefault().getOffset(15) / 1000 * 1;
                                        // Epoch seconds of the picked text read as GMT, minus
                                        // whole hours of the server time zone. time_Zone must be
                                        // an integer string: "2" with 10:00:00 gives 08:00:00,
                                        // 7200 seconds earlier. A value like "+5:30" throws
                                        // NumberFormatException, which lands in the catch at 305
                                        // and shows the error alert.
                                        secs = ((long) (date.getTime() / 1000)) - 3600 * Integer.parseInt(time_Zone);
                                        // The clip start moves 30 seconds before the picked time,
                                        // so 08:00:00 becomes 07:59:30.
                                        secs = secs - 30;
                                        final long datestart = secs;
                                        // Both ends use the same value - 2 index as the label, so
                                        // int_minutes must be aligned with duration_options and
                                        // hold at least 59 entries. The end is measured from the
                                        // shifted start, so an entry of 5 gives datefin =
                                        // datestart + 300 seconds.
                                        final long datefin = datestart + (int_minutes[np_minutes.getValue() - 2] * 60);
                                        final Runnable myRunnable = new Runnable() {
                                            public void run() {
                                                try {
                                                    // The inner catch handles NumberFormatException and
                                                    // the outer catch handles everything else. Both give
                                                    // the same alert, posted through runOnUiThread
                                                    // because this runs on a plain thread.
                                                    try {
                                                        JsonParserWebService ws = new JsonParserWebService();
                                                        // Only the title is URL-encoded. The ids, time zone
                                                        // and epoch seconds go into the query as they are.
                                                        String linkMoveTo_Url = Constant.BaseUrl + "play/MakeClip?sessionId=" + mSession.getUserDetails().get(Constant.KEY_ID_SESSION) + "&sessionPlayId=" + session_play_ids[index_selected_live] + "&cameraId=" + selected_camera_id + "&timezone=" + time_Zone + "&actionTimeZone=before&StartDate=" + datestart + "&EndDate=" + datefin + "&title=" + URLEncoder.encode(myClipTitle, "UTF-8");
                                                        Log.e("linkMoveTo", "linkMoveTo " + linkMoveTo_Url);
                                                        String returnMakeClip = ws.getContent(linkMoveTo_Url);
                                                        Log.e("linkMoveTo", "returnMakeClip = " + returnMakeClip);
                                                        callDataLog_info("MakeClip call = " + linkMoveTo_Url + "\nresult = " + returnMakeClip, mActivity, 100);
                                                        // Only a response containing "Pending" counts as
                                                        // success. A null response throws here and is caught
                                                        // by the outer catch, which shows the error alert.
                                                        if (returnMakeClip.contains("Pending")) {
                                                            //show success dialog
                                                            mActivity.runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    LayoutInflater inflater = LayoutInflater.from(mActivity);
                                                                    View viewuccess = inflater.inflate(R.layout.alert_creation_video, null);
                                                                    Button btnOk = (Button) viewuccess.findViewById(R.id.ok);
                                                                    // The success dialog is built from the creation
                                                                    // builder, so setCancelable(false) carries over and
                                                                    // only OK closes it. setView swaps the creation
                                                                    // layout for the success layout.
                                                                    alertDialog_success_creation = alertbuilder.create();
                                                                    alertDialog_success_creation.setView(viewuccess);
                                                                    btnOk.setOnClickListener(new View.OnClickListener() {
                                                                        @Override
                                                                        public void onClick(View v) {
                                                                            alertDialog_success_creation.dismiss();
                                                                        }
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
                                                    } catch (NumberFormatException e) {
                                                        Log.e("NumberFormatException", e.toString());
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
                                        // Creating a thread and initialising it
                                        // with the runnable object
                                        Thread myThread = new Thread(myRunnable);
                                        // Makes the thread ready to run
                                        // the call of run() method is scheduled afterwards
                                        myThread.start();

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
                        };
                        getTimeZone.execute(serviceNewUrl);


                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialogcreationvc.dismiss();
                }
            });
            alertDialogcreationvc.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialogcreationvc.show();


        }
    }


    /**
     * Fetches the server time zone as a raw response body. doInBackground returns the body
     * unchanged, and onPostExecute keeps it only when it is neither null nor blank.
     */
    class GetTimeZone extends AsyncTask< String, String , String > {

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... args) {

            JsonParserWebService sh = new JsonParserWebService();

            time_Zone = sh.getContent(args[0]);
            return time_Zone;
        }

        @Override
        protected void onPostExecute(String timeZone) {
            if(timeZone != null && !timeZone.equalsIgnoreCase("") ) {
                time_Zone = timeZone;
            }

            super.onPostExecute(timeZone);
        }

    }


    private void manage_play_pause(){
        // The button tag must be set before the first tap, because a null tag throws on equals.
        // Tag "play" means playback is running, so a stop is sent.
        if(index_selected_live >= 0 && session_play_ids[index_selected_live] != null) {
            if (imgbtn_play_pause.getTag().equals("play")) {
                is_play_on = true;
            } else {
                is_play_on = false;
            }
            //check in that time is play or not
            if (is_play_on) {
                String newStopUrl = Constant.BaseUrl + "play/stop?sessionId="+mSession.getSessionId()+"&sessionPlayId=" + session_play_ids[index_selected_live];
                Log.e("playback_stop", "url = " + newStopUrl);

                new CameraStopSessionPlay(session_play_ids[index_selected_live],mSession.getSessionId()) {
                    @Override
                    protected void onPostExecute(HashMap<String, String> rep) {

                        // Icon and tag flip only after the request completes. A second tap before
                        // then sends the same command again.
                        super.onPostExecute(rep);
                        is_play_on = false;
                        imgbtn_play_pause.setImageResource(R.drawable.ic_play_circle);
                        imgbtn_play_pause.setTag("pause");
                    }

                }.execute(new String[]{newStopUrl});
            } else {
                // Both branches reuse CameraStopSessionPlay and differ only in the play/stop path
                // of the URL.
                String newStopUrl = Constant.BaseUrl + "play/play?sessionId="+mSession.getSessionId()+"&sessionPlayId=" + session_play_ids[index_selected_live];
                Log.e("playback_stop", "url = " + newStopUrl);

                new CameraStopSessionPlay(session_play_ids[index_selected_live],mSession.getSessionId()) {
                    @Override
                    protected void onPostExecute(HashMap<String, String> rep) {

                        super.onPostExecute(rep);
                        is_play_on = true;
                        imgbtn_play_pause.setImageResource(R.drawable.ic_pause_circle);
                        imgbtn_play_pause.setTag("play");
                    }

                }.execute(new String[]{newStopUrl});
            }
        }

    }


    private void manage_live_playback(){
        if(index_selected_live >= 0 ) {
            Interphonie.setVisibility(View.GONE);
            //set color microphone
            micro.setImageResource(R.drawable.micro_new);
            micro.setColorFilter(getResources().getColor(R.color.white));
            btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.mainappcolor)));
            btnlecturelive.setTextColor(getResources().getColor(R.color.mainappcolor));
            // The live-playback button is highlighted for one second, then turns gray again.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    btnlecturelive.setCompoundDrawableTintList(ColorStateList.valueOf(getResources().getColor(R.color.gray_dark_footer)));
                    btnlecturelive.setTextColor(getResources().getColor(R.color.gray_dark_footer));
                }
            }, 1000);
            // Without the timeline, the microphone and both four-camera buttons are greyed out,
            // and only play/pause is offered.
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
                // The microphone is re-enabled only with intercom support and a live connection.
                // Otherwise it keeps the state it had before.
                if (intercomEnable && statusConnected) {
                    micro.setEnabled(true);
                    micro.setAlpha(1f);
                    micro.setClickable(true);
                }

                showPTZ();
                // This method only ever hides the preset button, never shows it; that happens for
                // a selected camera without PTZ.
                if (index_camera >= 0) {
                    if (!PTZEnable) {
                        btn_call_preset.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e(TAG, "onConfigurationChanged called");
        // The PTZ panel ends up visible before update_orientation_view runs.
        rlptz.setVisibility(View.VISIBLE);
        rlptz.setVisibility(View.GONE);
        rlptz.setVisibility(View.VISIBLE);
        update_orientation_view();
    }


}
