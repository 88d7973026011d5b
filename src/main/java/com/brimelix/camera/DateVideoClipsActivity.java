/*
 * Lets the user pick a minimum date for video clips on month, day and year wheels and stores it in
 * the "MyPrefs" shared preferences under the videoclips keys. onCreate creates the wheels in
 * static fields. charger_date_layout gives them adapters, starts them at today and attaches one
 * listener that runs updateDays and refreshes the shown date. On save, updateDays gives the picked
 * day and its local midnight in epoch seconds is checked against the dateFin extra. Then either
 * the all-days values or that midnight and its display string are written before the activity
 * finishes.
 */
package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenvato.camera.datepicker.ArrayWheelAdapter;
import com.fenvato.camera.datepicker.NumericWheelAdapter;
import com.fenvato.camera.datepicker.OnWheelChangedListener;
import com.fenvato.camera.datepicker.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint({"SimpleDateFormat", "ShowToast"})
public class DateVideoClipsActivity extends Activity {

    private RelativeLayout datedayslayout, alldayslayout, headerlayout;
    public static RelativeLayout hedarLayout;
    private Button savebtn, cancelbtn;
    private ToggleButton togglebtn;
    // The wheels are static and shared by every instance; onCreate replaces them and onDestroy
    // clears only those created with the instance being destroyed.
    static WheelView day;
    static WheelView month;
    static WheelView year;
    static Boolean dst = false;
    static Calendar calendarSaved = null;

    private LinearLayout datetest;
    LinearLayout dateText;
    private TextView datevalue, alldays, date, cameraname;
    private Context Mcontex;
    private LinearLayout alldatelayout;

    // Year wheel span: index 0 is the current year minus 40 and index 40 is the current year.
    private int NoOfYear = 40;
    private Switch sw_all_days;
    Calendar calendar;
    static boolean testCheckAllDate = false;
    TextView dateValue;
    TextView cameraName;
    // Upper bound in epoch seconds from the "dateFin" extra; it stays 0 when no extras were
    // passed.
    int datefin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Activity", "DateVideoClipsActivity");
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_motions_activity);
        findViewsById();
        getIntent().getBundleExtra("bundle");
        Mcontex = this;

        month = new WheelView(this);
        year = new WheelView(this);
        // The wheels must exist before charger_date_layout adds them to the layout and gives them
        // adapters.
        day = new WheelView(this);
        if (getIntent().getExtras() != null) {
            datefin = getIntent().getIntExtra("dateFin", 0);
        }
        Date todaydate = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
        // Shows today until a wheel change makes the listener replace the text in "MMM dd, yyyy"
        // form.
        dateValue.setText(df.format(todaydate));

        charger_date_layout();
        cancelbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                quitter();

            }
        });

        savebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save_date_min_motions();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The context check leaves in place wheels that a newer instance has already stored in the
        // shared static fields.
        if (day != null && day.getContext() == this) day = null;
        if (month != null && month.getContext() == this) month = null;
        if (year != null && year.getContext() == this) year = null;
    }


    private void save_date_min_motions() {

        // updateDays returns the picked day with the current time of day; the round trip and the
        // set calls below reduce it to local midnight.
        Calendar calendar = updateDays(year, month, day);
        SimpleDateFormat datetime = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss aa");
        String dateDebut = datetime.format(calendar.getTime());
        Log.e("tag_time_video_clip", "DateSlide : " + dateDebut);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa");
        Date date;
        try {
            date = sdf.parse(dateDebut);
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(0);
            // Local midnight in epoch seconds. It is both the value checked against datefin and
            // the value stored when the switch is off, with no time zone shift applied.
            int dateOfsearch = (int) (date.getTime() / 1000);
            String dateEnvoiShow = "";
            // With no dateFin extra, datefin is 0, so any date after the epoch takes the toast
            // branch and nothing is stored.
            if (dateOfsearch <= datefin) {
                SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
                dateEnvoiShow = df.format(date);// MMM dd, yyyy
                SharedPreferences pref = getSharedPreferences("MyPrefs",
                        MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                // With the all-days switch on, a fixed seconds value and the localized "all" label
                // are stored instead of the picked day.
                if (sw_all_days.isChecked()) {
                    editor.putInt("date_min_videoclips_millis", 1420070400);
                    editor.putString("date_min_videoclips_string",
                            getString(R.string.all));
                    editor.putBoolean("date_videoclips_changed_from_activity",
                            true);
                } else {
                    editor.putInt("date_min_videoclips_millis", dateOfsearch);
                    editor.putString("date_min_videoclips_string", dateEnvoiShow);
                    editor.putBoolean("date_videoclips_changed_from_activity",
                            true);
                }
                // commit writes the values before finish closes the activity.
                editor.commit();
                finish();
            } else {
                Toast.makeText(DateVideoClipsActivity.this,
                        R.string.alert_date_wrong, Toast.LENGTH_SHORT).show();
            }

            // Runs on both branches; after a rejection, dateEnvoiShow is still the empty string.
            Log.e("tag_time_video_clip",
                    "dateEnvoiShow : " + dateEnvoiShow + "\tdateOfSearch = "
                            + dateOfsearch);
        } catch (ParseException e) {
            Log.e("tag_time_video_clip", "ParseException : " + e.toString());
            e.printStackTrace();
        }
    }

    private void quitter() {
        finish();
    }

    /**
     * Updates day wheel. Sets max days according to month and year
     */
    Calendar updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // Used only as the day wheel's highlighted index, so today's day number is marked in any
        // month shown.
        int today = calendar.get(Calendar.DAY_OF_MONTH);
        // Day 1 is set before the month so that, on the 31st, choosing a 30-day month does not
        // roll over into the next month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The year is the current year plus (index - 40); index 37 gives three years back.
        calendar.set(Calendar.YEAR,
                calendar.get(Calendar.YEAR) + (year.getCurrentItem() - NoOfYear));
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // Length of the chosen month, for example 30 for April.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new DateNumericAdapter(Mcontex, 1, maxDays, today - 1));
        // Clamps the kept day to the month: index 30 (day 31) in a 30-day month becomes day 30,
        // which is index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
        calendar.set(Calendar.DAY_OF_MONTH, curDay);
        return calendar;
    }

    /**
     * Adapter for numeric wheels. Highlights the current value.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        /**
         * currentItem is the index last passed to getItem; currentValue is the index drawn in the
         * highlight colour.
         */
        int currentItem, currentValue;

        /**
         * Constructor
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextColor(Color.parseColor("#565759"));
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Only the item at currentValue gets the highlight colour; every item is bold.
            if (currentItem == currentValue) {
                view.setTextColor(Color.parseColor("#00a1b3"));
            }
            view.setTypeface(null, Typeface.BOLD);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Recorded before delegating, so when configureTextView runs for this item it compares
            // this index with currentValue.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Adapter for string based wheel. Highlights the current value.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextColor(Color.parseColor("#565759"));
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(Color.parseColor("#00a1b3"));
            }
            view.setTypeface(null, Typeface.BOLD);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    public void charger_date_layout() {
        LinearLayout youlayout = new LinearLayout(Mcontex);
        youlayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheelLayout = new LinearLayout(Mcontex);
        // Weights 0.8, 1.2 and 1.0 split the row among month, day and year.
        wheelLayout.addView(month, new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f));
        wheelLayout.setBackgroundColor(Color.RED);

        wheelLayout.addView(day, new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.2f));
        wheelLayout.addView(year, new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        youlayout.addView(wheelLayout);
        // The row is added to the date_test container of the inflated layout, so setContentView
        // must run first.
        dateText = (LinearLayout) findViewById(R.id.date_test);
        dateText.addView(youlayout);

        OnWheelChangedListener listener = new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

                Calendar calendar = updateDays(year, month, day);
                // Formatting and parsing with "MMMM dd yyyy" drops the time of day before the date
                // is shown as "MMM dd, yyyy".
                SimpleDateFormat datetime = new SimpleDateFormat(
                        "MMMM dd yyyy");
                String dateDebut = datetime.format(calendar.getTime());
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd yyyy");
                Date date;
                try {
                    date = sdf.parse(dateDebut);
                } catch (ParseException e) {
                    e.printStackTrace();
                    date = null;
                }
                SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
                String dateEnvoiShow = df.format(date);
                dateValue.setText(dateEnvoiShow);
            }
        };

        calendar = Calendar.getInstance();
        final int month1 = calendar.get(Calendar.MONTH);
        // English names only; index 0 is January, matching Calendar.MONTH, which both month1 and
        // updateDays rely on.
        String monthsFran[] = { "January", "February", "March",
                "April", "May", "June", "July",
                "August", "September", "October",
                "November", "December" };

        month.setViewAdapter(new DateArrayAdapter(Mcontex, monthsFran, month1));
        month.setCurrentItem(month1);

        // Each wheel's listener is attached only after its starting position is set.
        month.addChangingListener(listener);

        // year
        Calendar calendar2 = Calendar.getInstance();
        final int year1 = calendar.get(Calendar.YEAR);
        int curyrs = calendar2.get(Calendar.YEAR);
        // Years span curyrs - 40 to curyrs, and highlight index 40 is the current year.
        year.setViewAdapter(new DateNumericAdapter(Mcontex, curyrs
                - NoOfYear, curyrs, NoOfYear));
        // Normally index 40, because year1 and curyrs both come from the clock at start-up.
        year.setCurrentItem(year1 - (curyrs - NoOfYear));

        year.addChangingListener(listener);

        // day
        updateDays(year, month, day);
        // Set after updateDays has built the day adapter; the 15th of the month is index 14.
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        day.addChangingListener(listener);
    }

    private void findViewsById() {
        alldatelayout = (LinearLayout) findViewById(R.id.alldatelayout);
        datetest = (LinearLayout) findViewById(R.id.date_test);
        datedayslayout = (RelativeLayout) findViewById(R.id.date_days_layout);
        datevalue = (TextView) findViewById(R.id.date_value);
        date = (TextView) findViewById(R.id.date);
        alldayslayout = (RelativeLayout) findViewById(R.id.all_days_layout);
        togglebtn = (ToggleButton) findViewById(R.id.toggle_btn);
        alldays = (TextView) findViewById(R.id.all_days);
        headerlayout = (RelativeLayout) findViewById(R.id.header_layout);
        cameraname = (TextView) findViewById(R.id.camera_name);
        savebtn = (Button) findViewById(R.id.save_btn);
        cancelbtn = (Button) findViewById(R.id.cancel_btn);
        dateValue = (TextView) findViewById(R.id.date_value);
        // The switch gets no listener here; save_date_min_motions only reads whether it is
        // checked.
        sw_all_days = (Switch) findViewById(R.id.sw_all_days);

    }

}
