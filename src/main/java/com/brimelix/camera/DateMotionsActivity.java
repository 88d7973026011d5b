/*
 * Lets the user pick a minimum date for motion events on three wheels (month, day, year) and
 * stores it in the "MyPrefs" shared preferences. onCreate creates the wheels in static fields.
 * charger_date_layout then gives them adapters, attaches one shared change listener and restores
 * any date saved earlier. Each wheel change runs updateDays, which rebuilds the day wheel for the
 * chosen month and year. Saving rebuilds the date the same way and rejects it when its local
 * midnight is later than the dateFin extra; otherwise it writes either the all-days values or the
 * picked day, then finishes.
 */
package com.brimelix.camera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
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

@SuppressLint({ "SimpleDateFormat", "ShowToast" })
public class DateMotionsActivity extends Activity {

	private RelativeLayout datedayslayout, alldayslayout, headerlayout;
	private Button savebtn, cancelbtn;
	private ToggleButton togglebtn;
	// The wheels are static, so every instance of this activity shares them; onCreate replaces
	// them with new views and onDestroy clears only the ones whose context is the instance being
	// destroyed.
	static WheelView day;
	static WheelView month;
	static WheelView year;
	static Boolean dst = false;
	static Calendar calendarSaved = null;

	private LinearLayout datetest;
	LinearLayout dateText;
	private TextView datevalue, alldays, date, cameraname;
	SessionManager mSession;
	private Context Mcontex;
	private LinearLayout alldatelayout;

	// Span of the year wheel in years: index 0 is the current year minus 40 and index 40 is the
	// current year.
	private int NoOfYear = 40;
	Calendar calendar;
	// Upper bound, in epoch seconds, for the picked day's local midnight, read from the "dateFin"
	// extra. It stays 0 when there are no extras, so any date after the epoch is then rejected on
	// save.
	int datefin;
	private Switch sw_all_days;
	TextView dateValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The session's language is applied before setContentView, and charger_date_layout later
		// reads the same session to choose the month names.
		mSession = new SessionManager(this);
		mSession.changeLanguage(this);
		setContentView(R.layout.date_motions_activity_jarvis);
		findViewsById();
		Mcontex = this;

		// The wheels must exist before charger_date_layout runs, because it adds them to the
		// layout and sets their adapters.
		month = new WheelView(this);
		year = new WheelView(this);
		day = new WheelView(this);
		if (getIntent().getExtras() != null) {
			datefin = getIntent().getIntExtra("dateFin", 0);
		}
		Date todaydate = Calendar.getInstance().getTime();
		SimpleDateFormat df = new SimpleDateFormat("dd MMM yyyy");
		// Shows today's date until a wheel change makes the listener replace it with the "MMM dd,
		// yyyy" form.
		dateValue.setText(df.format(todaydate));

		charger_date_layout();

		cancelbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				quitter();

			}
		});

		savebtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				save_date_min_motions();
			}

		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The context check keeps a later instance's wheels: if that instance's onCreate already
		// replaced the static fields, destroying this one leaves them in place.
		if (day != null && day.getContext() == this) day = null;
		if (month != null && month.getContext() == this) month = null;
		if (year != null && year.getContext() == this) year = null;
	}

	private void save_date_min_motions() {

		// updateDays returns the picked day with the current time of day. The format-and-parse
		// round trip drops the milliseconds and the set calls zero the clock, which gives local
		// midnight.
		Calendar calendar = updateDays(year, month, day);
		SimpleDateFormat datetime = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss aa");
		String dateDebut = datetime.format(calendar.getTime());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa");
		int dateOfsearch;

		Date date = null;
		try {
			date = sdf.parse(dateDebut);
			date.setHours(0);
			date.setMinutes(0);
			date.setSeconds(0);
			// Local midnight of the picked day in epoch seconds, the value compared with datefin;
			// the value stored below comes from getStartOfDay_new instead.
			dateOfsearch = (int) (date.getTime() / 1000);
			if (dateOfsearch <= datefin) {

				SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
				String dateEnvoiShow = df.format(date);// MMM dd, yyyy
				SharedPreferences pref = getSharedPreferences("MyPrefs",
						MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				// This value is shifted by the zone offset, so it differs from dateOfsearch by
				// that offset; for example, at UTC+1 it is 3600 larger.
				int dateDEBUTOfsearch = getStartOfDay_new(dateDebut);
				// With the all-days switch on, the picked day is ignored and a fixed seconds value
				// is stored with the localized "all" label; the dateFin check above still applies
				// to the wheels' date.
				if (sw_all_days.isChecked()) {
					editor.putString("date_min_motions_string",
							getString(R.string.all));
					editor.putInt("date_min_motions_millis", 1420070400);
					editor.putBoolean("date_changed_from_activity", true);
				} else {

					Log.e("date_options", "dateDEBUTOfsearch = "
							+ dateDEBUTOfsearch + "\t||\tdateOfsearch = "
							+ dateOfsearch);
					editor.putInt("date_min_motions_millis", dateDEBUTOfsearch);
					// The display string uses "MMM dd, yyyy", the same pattern charger_date_layout
					// parses when it restores the wheels.
					editor.putString("date_min_motions_string", dateEnvoiShow);
					editor.putBoolean("date_changed_from_activity", true);
				}
				// commit writes the values before finish closes the activity.
				editor.commit();
				finish();
			} else {
				Toast.makeText(DateMotionsActivity.this,
						R.string.alert_date_wrong, Toast.LENGTH_SHORT).show();
			}
		} catch (ParseException e) {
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

		// Starts from now, so the year becomes the current year plus (index - 40). The day of
		// month is held at 1 until it is overwritten below.
		Calendar calendar = Calendar.getInstance();
		// Used only as the day wheel's highlighted index, so today's day number is marked whatever
		// month is shown.
		int todayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
		// Setting day 1 before the month prevents a rollover: on the 31st, switching to a 30-day
		// month would otherwise land in the following month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR,
				calendar.get(Calendar.YEAR) + (year.getCurrentItem() - NoOfYear));
		calendar.set(Calendar.MONTH, month.getCurrentItem());

		// Length of the selected month, for example 29 for February of a leap year and 28
		// otherwise.
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// The day adapter is replaced on each call, so its range follows the month and year
		// currently chosen.
		day.setViewAdapter(new DateNumericAdapter(Mcontex, 1, maxDays,
				todayOfMonth - 1));
		// Clamps the kept day to the new month: index 30 (day 31) with maxDays 30 gives day 30,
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
			this.setTextColor(Color.parseColor("#565759"));
			this.setTextSize(20);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			// Only the item whose index equals currentValue gets the app colour; every item is
			// drawn bold.
			if (currentItem == currentValue) {
				view.setTextColor(getResources().getColor(R.color.mainappcolor));
			}
			view.setTypeface(null, Typeface.BOLD);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// The index is recorded before delegating, so when configureTextView runs for this
			// item it compares that index with currentValue.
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
			this.setTextColor(Color.parseColor("#565759"));
			this.setTextSize(20);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(getResources().getColor(R.color.mainappcolor));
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
		// Weights 0.8, 1.2 and 1.0 share the row among month, day and year, in that order.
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
		// The row goes into the date_test container of the inflated layout, so setContentView must
		// already have run.
		dateText = (LinearLayout) findViewById(R.id.date_test);
		dateText.addView(youlayout);

		// One listener serves all three wheels: any change rebuilds the day wheel through
		// updateDays and refreshes the shown date.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {

				Calendar calendar = updateDays(year, month, day);
				// The round trip through "MMMM dd yyyy" drops the time of day before the date is
				// shown as "MMM dd, yyyy".
				SimpleDateFormat datetime = new SimpleDateFormat(
						"MMMM dd yyyy");
				String dateDebut = datetime.format(calendar.getTime());
				SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd yyyy");
				java.util.Date date = null;
				try {
					date = sdf.parse(dateDebut);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy");
				String dateEnvoiShow = df.format(date);
				dateValue.setText(dateEnvoiShow);
			}
		};

		calendar = Calendar.getInstance();
		final int month1 = calendar.get(Calendar.MONTH);
		String monthsFran[] ={"January", "February", "March",
								"April", "May", "June", "July",
								"August", "September", "October",
								"November", "December" };
		
		// Month names follow the session language: "pt", "fr" and "nl" get their own lists and any
		// other value gets English. Index 0 is January in each list, matching Calendar.MONTH as
		// used by updateDays.
		if (mSession.getLanguage().equalsIgnoreCase("pt")) {
			String monthsFrane[] = { "Janeiro", "Fevereiro", "Março", "Abril",
					"Maio", "Junho", "Julho", "Agosto", "Setembro", "Outubro",
					"Novembro", "Dezembro" };
			monthsFran = monthsFrane;
		} else if (mSession.getLanguage().equalsIgnoreCase("fr")) {
			String monthsFrane[] = { "Janvier", "Février", "Mars", "Avril",
					"Mai", "Juin", "Juillet", "Août", "Septembre", "Octobre",
					"Novembre", "Décembre" };
			monthsFran = monthsFrane;
		} else if (mSession.getLanguage().equalsIgnoreCase("nl")) {
			String monthsFrane[] = { "Januari-", "Februari", "Maart", "April",
					"Mei", "Juni-", "juli-", "Augustus", "September",
					"oktober", "November", "December" };
			monthsFran = monthsFrane;
		}
		month.setViewAdapter(new DateArrayAdapter(Mcontex, monthsFran, month1));
		month.setCurrentItem(month1);

		month.addChangingListener(listener);

		// year
		Calendar calendar2 = Calendar.getInstance();
		final int year1 = this.calendar.get(Calendar.YEAR);
		int curyrs = calendar2.get(Calendar.YEAR);
		// Years run from curyrs - 40 to curyrs, and the highlight index 40 is the current year.
		year.setViewAdapter(new DateNumericAdapter(Mcontex, curyrs
				- NoOfYear, curyrs, NoOfYear));
		// year1 and curyrs both come from the clock at start-up, so this is normally index 40:
		// year Y gives Y - (Y - 40) = 40.
		year.setCurrentItem(year1 - (curyrs - NoOfYear));

		year.addChangingListener(listener);

		// day
		updateDays(year, month, day);
		// Set after updateDays has built the day adapter; the index is the day of month minus 1,
		// so the 15th is index 14.
		day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
		day.addChangingListener(listener);

		// restore the previously saved date, if any

		SharedPreferences sharedPreferences = getSharedPreferences("MyPrefs",
				MODE_PRIVATE);
		// The string written by save_date_min_motions; when it is empty nothing was saved, and the
		// wheels keep today's date.
		String date_min_motions_string = sharedPreferences.getString(
				"date_min_motions_string", "");
		if (!date_min_motions_string.equalsIgnoreCase("")) {

			SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
			Date date = null;
			try {
				date = sdf.parse(date_min_motions_string);
				// These locals shadow the static wheel fields, which is why the wheels below are
				// reached through the class name.
				String day = (String) DateFormat.format(
						"dd", date);
				String month = (String) DateFormat.format(
						"MM", date);
				String year = (String) DateFormat.format(
						"yyyy", date);
				Log.e("date", "date = " + this.date);
				Log.e("date", "date_min_motions_string ==> Jour = " + day
						+ "\tMois = " + month + "\tyear = " + year);

				// Day is set after month and year, and updateDays then clamps it to the restored
				// month's length. A saved year 3 before the current one gives year index 37.
				DateMotionsActivity.month.setCurrentItem(Integer
						.parseInt(month) - 1);
				DateMotionsActivity.year.setCurrentItem(Integer.parseInt(year)
						- (curyrs - NoOfYear));
				DateMotionsActivity.day.setCurrentItem(Integer.parseInt(day) - 1);
				// A final updateDays rebuilds the day adapter for the restored month and year and
				// clamps the day to that month's length.
				updateDays(DateMotionsActivity.year, DateMotionsActivity.month,                        
						DateMotionsActivity.day);
			} catch (ParseException e) {
				e.printStackTrace();
				// A stored string that does not match "MMM dd, yyyy" ends up here, and the wheels
				// keep today's date.
				Log.e("ParseException", e.toString());
			}
		}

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
		sw_all_days = (Switch) findViewById(R.id.sw_all_days);

		// The switch hides the wheels' container while checked and shows it when unchecked;
		// save_date_min_motions reads the same switch.
		sw_all_days
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean button) {
						if (button == false)
							alldatelayout.setVisibility(View.VISIBLE);
						else
							alldatelayout.setVisibility(View.GONE);
					}
				});

	}

	/**
	 * Start of the given day in seconds, shifted by the default time zone offset.
	 */
	public static int getStartOfDay_new(String dateDebut) {
		// If parsing fails, this current-time Date is kept, so the result is the start of today.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa");
		try {
			date = sdf.parse(dateDebut);
			System.out.println(dateDebut);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Zeroing the fields gives local midnight of the parsed day; the pattern has no
		// milliseconds field, so a parsed date carries none.
		date.setHours(0);
		date.setMinutes(0);
		date.setSeconds(0);
		// millisecond
		long startOfDay = date.getTime();
		Log.e("tag_time", "dateOfStart from CameraListEventDate:"
				+ (int) (startOfDay / 1000));
		int startOfDayInt;
		TimeZone mTimeZone = TimeZone.getDefault();
		// getOffset takes epoch milliseconds, so this is the default zone's offset at the start of
		// the picked day. Daylight saving on that day is reflected.
		int offset = mTimeZone.getOffset(startOfDay);
		// Adding the offset turns local midnight into midnight UTC of the same calendar date. At
		// UTC+2, local midnight is 22:00 UTC on the day before, and adding 7,200,000 ms gives
		// 00:00 UTC; the result in seconds is then cast to int.
		startOfDayInt = (int) ((startOfDay + offset) / 1000);
		return startOfDayInt;
	}

}
