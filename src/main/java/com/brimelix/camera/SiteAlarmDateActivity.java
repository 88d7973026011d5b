/*
 * Lets the user pick one day on three wheel pickers (month, day, year), shows the choice as text
 * while the wheels turn, and on save stores it in the "MyPrefs" preferences as a seconds value.
 * onCreate reads the site extras and an upper bound from "dateFin", then charger_date_layout
 * builds the wheels and attaches one shared listener. Every wheel change and the save both go
 * through updateDays, which turns the three wheel positions into a Calendar and rebuilds the day
 * wheel for that month. Saving is refused with a toast when the picked day lies after that bound.
 */
package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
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

import com.fenvato.camera.data.manager.SessionManager;
import com.fenvato.camera.datepicker.ArrayWheelAdapter;
import com.fenvato.camera.datepicker.NumericWheelAdapter;
import com.fenvato.camera.datepicker.OnWheelChangedListener;
import com.fenvato.camera.datepicker.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint({"SimpleDateFormat", "ShowToast"})
public class SiteAlarmDateActivity extends Activity {
    static boolean testCheckAllDate = false;
    static Calendar calendarSaved;
    // Public and static, so one value is shared by every instance of the class; it is set in
    // onCreate only when the launching intent has extras, and onDestroy clears it.
    public static RelativeLayout hedarLayout;
    Calendar calendar;
    TextView dateValue;
    TextView time_view;
    Switch sw_all_days;
    Button cancelBtn;
    Button saveBtn;
    // Latest allowed day, in the same shifted seconds form that save_date_min_site_alarms
    // computes; 0 when the intent has no "dateFin" extra.
    int datefin;
    String valueCameraName = "";
    String valueCameraId = "";
    WheelView month;
    WheelView year;
    WheelView day;
    LinearLayout allDateLayout;
    LinearLayout dateText;
    LinearLayout timePicker;
    TextView cameraName;
    ToggleButton toggleBtn;
    SessionManager mSession;
    private Context Mcontex;
    // How many years back the year wheel reaches: its items run from this year minus NoOfYear up
    // to this year, so item NoOfYear is the current year.
    private int NoOfYear = 40;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSession = new SessionManager(SiteAlarmDateActivity.this);
        mSession.changeLanguage(SiteAlarmDateActivity.this);
        Mcontex = this;
        // The wheels are created before the layout exists because charger_date_layout adds these
        // same instances to the screen and updateDays reads them.
        month = new WheelView(Mcontex);
        year = new WheelView(Mcontex);
        day = new WheelView(Mcontex);

        // Must run before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.camera_list_event_date);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {


            valueCameraName = extras.getString("siteName");

            valueCameraId = extras.getString("siteId");
            hedarLayout = findViewById(R.id.header_layout);


        }
        if (getIntent().getExtras() != null) {

            datefin = getIntent().getIntExtra("dateFin", 0);

        }

        // Today's date is the default label; a "dateenvoishow" extra, when present, replaces it
        // with text supplied by the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "MMM dd, yyyy");
        String dateString = sdf.format(new Date());

        dateValue = (TextView) findViewById(R.id.date_value);
        dateValue.setText(dateString);
        if (getIntent().hasExtra("dateenvoishow")) {
            dateValue.setText(getIntent()
                    .getStringExtra("dateenvoishow"));
        }
        time_view = (TextView) findViewById(R.id.time_view);
        time_view.setVisibility(View.GONE);
        allDateLayout = (LinearLayout) findViewById(R.id.alldatelayout);

        cancelBtn = (Button) findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });

        toggleBtn = (ToggleButton) findViewById(R.id.toggle_btn);

        sw_all_days = (Switch) findViewById(R.id.sw_all_days);


        // Needs dateValue and mSession set first, since the wheel listener writes to dateValue and
        // the month names depend on the session language.
        charger_date_layout();
        saveBtn = (Button) findViewById(R.id.save_btn);
        saveBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                save_date_min_site_alarms();
            }

        });
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still belongs to this instance, so the static field no longer
        // keeps this destroyed activity's views reachable, while a header set by a newer instance
        // is kept.
        if (hedarLayout != null && hedarLayout.getContext() == this) {
            hedarLayout = null;
        }
        super.onDestroy();
    }

    // Reads the wheels, moves the date to local midnight, and either rejects it against datefin or
    // writes it to preferences and closes the screen. Both branches set the changed flag so a
    // reader can tell a new value was written; with the all-days switch on, a fixed constant is
    // stored instead of the picked day.
    private void save_date_min_site_alarms() {
        Calendar ca = updateDays(year, month, day);

        String inputPattern = "yyyy-MM-dd HH:mm:ss aa";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        // The date is formatted and parsed back with the same pattern to get a Date; a
        // ParseException leaves the screen open and only prints the trace.
        String inputText = inputFormat.format(ca.getTime());

        SimpleDateFormat outputFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss aa");
        Date parsed = null;
        try {
            parsed = outputFormat.parse(inputText);
            // Zeroing the time fields moves the value to local midnight of the chosen day, so the
            // stored seconds do not depend on the time the screen was opened.
            parsed.setHours(0);
            parsed.setMinutes(0);
            parsed.setSeconds(0);
            long timeStampseconds = parsed.getTime() / (long) 1000;
            TimeZone tz = TimeZone.getDefault();
            // This is the zone's offset in milliseconds at the chosen date. For a zone at UTC+1 it
            // is 3600000, so 3600 is added to the seconds
            // below.
            int timeZoneUTC = tz.getOffset(parsed.getTime());
            // Adding the offset shifts local midnight onto midnight UTC of the same date: in a
            // UTC+1 zone local midnight is 23:00 UTC of the day before, and adding 3600 seconds
            // brings it to 00:00 UTC of the chosen day.
            int newTimeSeconds = (int) ((parsed.getTime() + timeZoneUTC) / 1000L);

            // With datefin at its default of 0, any day after the epoch fails this check and only
            // the toast is shown.
            if (newTimeSeconds > datefin) {
                Toast.makeText(this, R.string.alert_date_wrong, Toast.LENGTH_SHORT).show();
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "MMM dd, yyyy");
                String dateString = sdf.format(parsed);


                SharedPreferences settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();


                if (sw_all_days.isChecked()) {

                    editor.putInt("date_min_site_alarms_millis", 1420070400);
                    editor.putBoolean("date_changed_from_alarm_activity", true);
                } else {

                    editor.putInt("date_min_site_alarms_millis", newTimeSeconds);
                    editor.putBoolean("date_changed_from_alarm_activity", true);
                }
                // commit writes synchronously, so both values are stored before finish is called.
                editor.commit();
                finish();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // Calendar
    Calendar updateDays(WheelView year, WheelView month, WheelView day) {
        // Builds a Calendar from the three wheel positions, starting from now so the time of day
        // is the current one, and rebuilds the day wheel so it offers exactly the days of the
        // chosen month.
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set before year and month so the change cannot roll over: from the 31st,
        // setting a 30-day month would otherwise land on the 1st of the following month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Year item NoOfYear is the current year; with NoOfYear at 40, item 38 gives two years
        // ago.
        calendar.set(Calendar.YEAR,
                calendar.get(Calendar.YEAR)
                        + (year.getCurrentItem() - NoOfYear));
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A new adapter on each call lets the day range follow the month, for example 1 to 29 for
        // February of a leap year; the highlighted item stays today's day of month, not the
        // selection.
        DateNumericAdapter dateAdapter = new DateNumericAdapter(
                Mcontex, 1, maxDays, Calendar.getInstance()
                .get(Calendar.DAY_OF_MONTH) - 1);
        day.setViewAdapter(dateAdapter);

        // Clamps the old selection to the new month: day item 30 (the 31st) moved into a 30-day
        // month gives min(30, 31) = 30, so item 29 is selected.
        int maxday = Math.min(maxDays, day.getCurrentItem() + 1);

        day.setCurrentItem(maxday - 1, true);
        calendar.set(Calendar.DAY_OF_MONTH, maxday);
        return calendar;
    }

    // Calendar
    public void charger_date_layout() {
        // Places the month, day and year wheels side by side with weights 0.8, 1.2 and 1, wraps
        // them in a vertical layout inside the date_test container, then fills and links each
        // wheel.
        LinearLayout returneditem = new LinearLayout(Mcontex);
        returneditem.setOrientation(LinearLayout.VERTICAL);
        LinearLayout liLayput = new LinearLayout(Mcontex);
        TableLayout.LayoutParams lParams = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, (float) .8);
        liLayput.addView(month, lParams);
        liLayput.setBackgroundColor(Color.RED);
        TableLayout.LayoutParams lParams1 = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                (float) 1.2);
        liLayput.addView(day, lParams1);
        TableLayout.LayoutParams lParams2 = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, (float) 1);
        liLayput.addView(year, lParams2);

        returneditem.addView(liLayput);
        dateText = (LinearLayout) findViewById(R.id.date_test);
        dateText.addView(returneditem);

        // One listener shared by all three wheels: any turn recomputes the date through updateDays
        // and rewrites dateValue in the short "MMM dd, yyyy" form.
        final OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Calendar ca = updateDays(year, month, day);
                String inputPattern = "MMMM dd yyyy";
                SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
                String inputText = inputFormat.format(ca.getTime());

                SimpleDateFormat outputFormat = new SimpleDateFormat(inputPattern);
                Date parsed = null;
                try {
                    parsed = outputFormat.parse(inputText);
                } catch (ParseException e) {
                    e.printStackTrace();
                }


                SimpleDateFormat sdf = new SimpleDateFormat(
                        "MMM dd, yyyy");
                String dateString = sdf.format(parsed);
                dateValue.setText(dateString);

            }
        };

        calendar = Calendar.getInstance();
        int curMonth = calendar.get(Calendar.MONTH);
        // Month names indexed 0 to 11, matching Calendar.MONTH, so a month wheel index goes
        // straight into updateDays.
        String en[] = {"January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"};
        String pt[] = {"Janeiro", "Fevereiro", "Março", "Abril", "Maio", "Junho",
                "Julho", "Agosto", "Setembro", "Outubro", "Novembro", "Dezembro"};
        String nl[] = {"Januari-", "Februari", "Maart", "April", "Mei", "Juni-", "juli-",
                "Augustus", "September", "oktober", "November", "December"};
        String fr[] = {"Janvier", "Février", "Mars", "Avril", "Mai", "Juin", "Juillet",
                "Août", "Septembre", "Octobre", "Novembre", "Décembre"};

        String[] months;
        // Language codes other than pt, fr and nl, compared ignoring case, fall back to English.
        if (mSession.getLanguage().equalsIgnoreCase("pt")) {
            months = pt;
        } else if (mSession.getLanguage().equalsIgnoreCase("fr")) {
            months = fr;
        } else if (mSession.getLanguage().equalsIgnoreCase("nl")) {
            months = nl;
        } else {
            months = en;
        }
        month.setViewAdapter(new DateArrayAdapter(Mcontex, months, curMonth));
        // Each wheel's item is set before its listener is attached, so these first selections do
        // not rewrite dateValue; the text from onCreate, including any "dateenvoishow" value,
        // stays until the user turns a wheel.
        month.setCurrentItem(curMonth);
        month.addChangingListener(listener);
        // year
        Calendar calendar1 = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int year1 = calendar1.get(Calendar.YEAR);
        year.setViewAdapter(new DateNumericAdapter(Mcontex, year1
                - NoOfYear, year1, NoOfYear));
        // curYear and year1 both come from the current time, so this selects item NoOfYear, the
        // current year, which is also the highlighted value.
        year.setCurrentItem(curYear - (year1 - NoOfYear));
        year.addChangingListener(listener);

        // day
        updateDays(year, month, day);
        day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
        day.addChangingListener(listener);
    }

    // Adapters
    private class DateNumericAdapter extends NumericWheelAdapter {
        /**
         * Index of the item most recently passed to getItem; configureTextView compares it with
         * currentValue, the index to highlight.
         */
        int currentItem;
        int currentValue;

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
            // Only the item whose index equals the constructor's current value gets mainappcolor;
            // every item is drawn bold.
            if (currentItem == currentValue) {
                view.setTextColor(SiteAlarmDateActivity.this.getResources().getColor(R.color.mainappcolor));
            }
            view.setTypeface(null, Typeface.BOLD);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Stored before delegating, so configureTextView reads the index of the item being
            // built if it runs during super.getItem.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    // Same highlighting as DateNumericAdapter, but over a fixed array of labels, here the month
    // names.
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        int currentItem;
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
                view.setTextColor(SiteAlarmDateActivity.this.getResources().getColor(R.color.mainappcolor));
            }
            view.setTypeface(null, Typeface.BOLD);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
