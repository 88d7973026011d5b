/*
 * Displays timeline events as a horizontal list of thumbnails with their times, and ties the
 * selected event to a chart and a playback position. Each row reads a HashMap from mData:
 * miniPicUrl for the picture, and the event date keys from Constant, in epoch seconds, for the
 * label. Tapping a thumbnail updates selectedPosition and rebinds every row, so only the selected
 * row has the highlighted border. The tap also writes the time to the shared TextView, centres the
 * BarChart on that time of day and, depending on flags on AC_TIMELINE, asks it to move playback to
 * that event.
 */
package com.zennetec.camera.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.ac_timeline.AC_TIMELINE;
import com.example.ac_timeline.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.zennetec.camera.constants.Constant;
import com.zennetec.camera.requests.GetPicEvtTime;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private static final String TAG = "RecyclerViewAdapter";

    //vars
    private ArrayList<String> mNames = new ArrayList<>();
    private ArrayList<String> mImageUrls = new ArrayList<>();
    /**
     * One map per event, and its size is the item count. The three-argument constructor does not
     * replace this list, so an adapter built that way has no rows.
     */
    public ArrayList<HashMap<String, String>> mData = new ArrayList<HashMap<String, String>>();

    public Context mContext;
    /**
     * Index of the highlighted event, or -1 for none; every bind compares the row's position
     * against it.
     */
    public int selectedPosition = -1;
    public String mSessionPlayId = "";
    private String mTimeZone = "" ;
    private BarChart mChart ;
    private TextView mTVTime ;

    public RecyclerViewAdapter(Context context,
                               ArrayList<HashMap<String, String>> data,
                               String sessionPlayId,
                               String timeZone,
                               BarChart chart,
                               TextView tvTime) {
        this.mData = data;
        this.mContext = context;
        this.mSessionPlayId = sessionPlayId ;
        this.mTimeZone = timeZone ;
        this.mChart = chart ;
        this.mTVTime = tvTime ;
    }

    public RecyclerViewAdapter(Context mContext, ArrayList<String> mNames, ArrayList<String> mImageUrls) {
        this.mNames = mNames;
        this.mImageUrls = mImageUrls;
        this.mContext = mContext;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e(TAG, "onCreateViewHolder: called.");

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        Log.e("Metrics", "height = " + metrics.heightPixels +"\t"+"width = "+metrics.widthPixels) ;


        DisplayMetrics displaymetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displaymetrics);

        // Computes the diagonal from the physical width and height. For 1080 x 2340 pixels at 440
        // dpi on both axes, 2.45 and 5.32 inches give about 5.86 inches, which takes the larger
        // layout; 5.5 inches or less takes the small one.
        double x = Math.pow(displaymetrics.widthPixels/displaymetrics.xdpi,2);
        double y = Math.pow(displaymetrics.heightPixels/displaymetrics.ydpi,2);
        double screenInches = Math.sqrt(x+y);

        Log.d("onCreateViewHolder", "Screen inches : " + screenInches);

        View view = null ;
        if (screenInches <= 5.5) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_view_image_small, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_item_view_image, parent, false);
        }


        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The border is set on every bind, so a row that loses the selection is redrawn unselected
        // after notifyDataSetChanged.
        if(position == selectedPosition){
            holder.myBorderLayout.setBackgroundResource(R.drawable.selected_event_border);
        }else{
            holder.myBorderLayout.setBackgroundResource(R.drawable.unselected_event_border);
        }

        String mUrl = "" + mData.get(position).get("miniPicUrl");
        // A stored URL is loaded with Picasso, fitted and centre-cropped, with the placeholder
        // shown while loading and on error.
        if(!mUrl.equals("")){
            Picasso.get()
                    .load(mUrl)
                    .fit()
                    .centerCrop()
                    .error(R.drawable.video_placeholder)
                    .placeholder(R.drawable.video_placeholder)
                    .into(holder.image);
        }else{
            // When the stored URL is the empty string, local recordings ask the server for the
            // event picture by its UTC time, and other sources show the placeholder.
            if(AC_TIMELINE.isLocalRecord) {
                // retrieve the event image link through getpicevttime
               final String linkGetPicEvtTime = AC_TIMELINE.BaseUrl + "play/getpicevttime?sessionId=" + AC_TIMELINE.mSession + "&cameraId=" + AC_TIMELINE.mCameraId + "&tps="
                       + mData.get(position).get(Constant.KEY_EVENT_LONG_DATE_UTC) + "&bLink=true";
                Log.e("getpicevttime", "RecyclerViewAdapter.onBindViewHolder ="+linkGetPicEvtTime)  ;

                new GetPicEvtTime() {
                    @Override
                    protected void onPostExecute(final String result) {

                        super.onPostExecute(result);
                        if (result != null) {
                            // After a non-null result and a 5000 ms delay, the link is written
                            // back into the event map. Later binds of this position then take the
                            // direct Picasso path instead of asking the server again.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("GetPicEvtTime", "result====: :" + result);
                                    mData.get(position).put("miniPicUrl", result);
                                    Picasso.get()
                                            .load("" + mData.get(position).get("miniPicUrl"))
                                            .error(R.drawable.video_placeholder)
                                            .placeholder(R.drawable.video_placeholder)
                                            .into(holder.image);
                                }
                            }, 5000);
                        }
                    }
                }.execute(linkGetPicEvtTime);
            } else {
                holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.video_placeholder));
            }
        }

        // The label is the event time of day in UTC, produced by myTimePattern.
        holder.eventDate.setText(myTimePattern(mData.get(position).get(Constant.KEY_EVENT_LONG_DATE)));

        holder.image.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A tap on the selected event clears the selection, and a tap on any other event
                // selects it. notifyDataSetChanged rebinds all rows so their borders follow
                // selectedPosition.
                view.setSelected(!view.isSelected());
                if(selectedPosition == position) {
                    selectedPosition = -1 ;
                    notifyDataSetChanged();
                }else {
                    selectedPosition = position;

                    notifyDataSetChanged();
                    //handle tvTime text
                    String EvtLongDate = myTimePattern(mData.get(position).get(Constant.KEY_EVENT_LONG_DATE)) ;
                    mTVTime.setText(EvtLongDate);
                    // xValue is the number of seconds since UTC midnight, which is the x unit used
                    // here. The chart is zoomed 500 times horizontally and centred on that value.
                    Float xValue = myValueFormatter(mData.get(position).get(Constant.KEY_EVENT_LONG_DATE)) ;
                    Log.e("tvTime", "RecyclerViewAdapter.onBindViewHolder : EvtLongDate = " + EvtLongDate +"\txValue = "+xValue );
                    mChart.getViewPortHandler();
                    mChart.zoomToCenter(500f,1f);
                    mChart.centerViewTo(xValue, -0.75f, YAxis.AxisDependency.LEFT);

                    // Playback moves for every non-local source. For a local recording it moves
                    // only when local storage is activated and the camera status flag is set;
                    // otherwise the selection changes without a move.
                    if(AC_TIMELINE.isLocalRecord) {
                        Log.i("adapter!!", "isLocalRecord = "+AC_TIMELINE.isLocalRecord);
                        if (AC_TIMELINE.mbLocalStorageActivated && AC_TIMELINE.mstatusCam) {

                            AC_TIMELINE.rv_moveto_play_date(mData.get(position).get(Constant.KEY_EVENT_LONG_DATE_UTC), mSessionPlayId);
                            Log.i("adapter!!", "notMove = "+AC_TIMELINE.mbLocalStorageActivated);
                        } else {
                            //no move
                            Log.i("adapter!!", "nothing = ");
                        }
                    } else {
                        Log.i("adapter!!", "Move = "+AC_TIMELINE.mbLocalStorageActivated);
                        AC_TIMELINE.rv_moveto_play_date(mData.get(position).get(Constant.KEY_EVENT_LONG_DATE_UTC), mSessionPlayId);
                    }
                }

            }
        });
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position gets its own view type, so RecyclerView reuses a holder only for the same
     * position. onCreateViewHolder ignores the type and picks the layout by screen size.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView eventDate;
        public ImageView image;
        public ConstraintLayout myBorderLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder. The border then follows the item view's
            // selected state until the first bind overrides it.
            myBorderLayout = itemView.findViewById(R.id.borderLayout);
            image = itemView.findViewById(R.id.horizontal_item_view_image);
            eventDate = itemView.findViewById(R.id.event_date);
            // first no item selected
            if( itemView.isSelected()) {
                myBorderLayout.setBackgroundResource(R.drawable.selected_event_border);
            } else {
                myBorderLayout.setBackgroundResource(R.drawable.unselected_event_border);

            }
        }
    }

    /**
     * Turns epoch seconds into seconds since UTC midnight: 90061 formats as 01:01:01 and gives
     * 3600 + 60 + 1 = 3661. A value that is not a number makes Long.parseLong throw
     * NumberFormatException.
     */
    private Float myValueFormatter(String value) {
        // filter date in GMT time zone
        long valueL = Long.parseLong(value);
        Date d= new Date(valueL*1000);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatted = format.format(d) ;
        String[] string = formatted.split(":");
        int hour = Integer.parseInt(string[0]) * 3600;
        int min = Integer.parseInt(string[1]) * 60;
        int sec = Integer.parseInt(string[2]);

        int time = hour + min + sec ;
        long millis = TimeUnit.SECONDS.toMillis(time);
        return (float)time ;
    }

    /**
     * Formats epoch seconds as HH:mm:ss in UTC and drops the date part, so 90061 becomes 01:01:01.
     */
    public String myTimePattern(String evtTime) {
        // filter date in GMT time zone
        long valueL = Long.parseLong(evtTime);
        Date d= new Date(valueL*1000);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String formatted = format.format(d) ;
        return formatted ;
    }

    /**
     * Callback that receives the clicked position from images wired by setTimeLapseImage.
     */
    public interface TimeLapseImageClickListener {
        void onClick(int position);
    }

    private TimeLapseImageClickListener timeLapseImageListener;

    public void setTimeLapseImageClickListener(TimeLapseImageClickListener timeLapseImageClickListener) {
        this.timeLapseImageListener = timeLapseImageClickListener;
    }

    /**
     * Makes a click on img report position to the registered listener. The listener is called
     * without a null check, so setTimeLapseImageClickListener must be called before such a click.
     */
    private void setTimeLapseImage(ImageView img, String imageLink, final int position) {
        img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                timeLapseImageListener.onClick(position);
            }
        });
    }

}
