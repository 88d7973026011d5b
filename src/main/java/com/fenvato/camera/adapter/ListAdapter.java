/*
 * Renders ListCellAlarm cells as two kinds of rows: section headers, which show a description and
 * a date and take no clicks, and event rows, which show a thumbnail loaded by ImageLoader and a
 * date. Both kinds pass their date through getDate, which turns a UTC timestamp string into a
 * longer local-time form. updateReceiptsList edits the items list directly, while refill goes
 * through the ArrayAdapter's own clear and addAll. Both then notify the list.
 */
package com.fenvato.camera.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvato.camera.entity.ListCellAlarm;
import com.fenvato.imageloader.ImageLoader;
import com.brimelix.camera.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class ListAdapter extends ArrayAdapter<ListCellAlarm> {
	LayoutInflater inflater;
	public ImageLoader imageLoader;
	public ArrayList<ListCellAlarm> items;

	public ListAdapter(Activity activity, ArrayList<ListCellAlarm> items) {
		super(activity, 0, items);
		this.items = items;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	// Replaces the backing list content and refreshes the view
	public void updateReceiptsList(ArrayList<ListCellAlarm> list) {
		// items is the list given to the superclass; passing that same list here would empty it
		// before addAll copies it, leaving no rows.
		items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void refill(ArrayList<ListCellAlarm> list) {
		this.clear();
		this.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListCellAlarm cell = getItem(position);
		   
		
		// convertView is ignored: each call inflates the layout for the cell's kind, so a recycled
		// header view never shows up as an event row.
		View row_view;
		Log.e("tag_list", "position "+position);
		
		Log.e("tag_list", "cell.isSectionHeader() from adapter "+cell.isSectionHeader());
		
		if (cell.isSectionHeader()){
          	row_view = inflater.inflate(R.layout.header_test, null);
	          // The header row is made non-clickable and disabled, and its click listener is
	          // removed below, so taps on a section header do nothing.
	          row_view.setClickable(false);
       TextView header_description = (TextView)row_view.findViewById(R.id.header_description);
       header_description.setText(cell.getDescriptionAlarm());
       header_description.setClickable(false);
       Log.e("tag_list", " isSectionHeader cell.getDescriptionAlarm() "+cell.getDescriptionAlarm());
       
       TextView header_date = (TextView)row_view.findViewById(R.id.header_date);
	     
	    header_date.setText(getDate(cell.getDateAlarm()));

	     header_date.setClickable(false);
			
			row_view.setEnabled(false);
			row_view.setOnClickListener(null);
			 
			Log.e("tag_list", " isSectionHeader cell.getDateAlarm() "+cell.getDateAlarm());

		}
		else{
			row_view = inflater.inflate(R.layout.row_camera_list_event, null);
			TextView description = (TextView) row_view
					.findViewById(R.id.description);
			ImageView thumb_image = (ImageView) row_view
					.findViewById(R.id.icon_image_event);
			imageLoader.DisplayImage(cell.getMinPic(),
			thumb_image);
			Log.e("tag_list", " isSectionHeader cell.getMinPic() "+cell.getMinPic());

			
			
			description.setText(getDate(cell.getDateAlarm()));
		    
			Log.e("tag_list", " isNOTSectionHeader cell.getDateAlarm() "+cell.getDateAlarm());
			Log.e("tag_list", "isNOTSectionHeader cell.getMinPic() "+cell.getMinPic());

			
			
			
		}
		
		Log.e("tag_list", "+++++++++++++++++++++++++++++++++++++++++++ ");

		return row_view;

	}
	
	
	  
	  // Parce date to show user time zone 
	  private String getDate(String input){
		  
          
          // Input is read as UTC in the form yyyy-MM-dd HH:mm:ss; on a parse error the raw string
          // is shown exactly as it came.
          SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
          dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
           Date date = null;
          

          try {
              date = dateFormat.parse(input);             
          } catch (ParseException e) {
              e.printStackTrace();
              return input;
          }
          
          // A new SimpleDateFormat takes the device's default time zone, so 12:00:00 UTC shows as
          // 14:00:00 on a device at UTC+2, with weekday and month names added.
          SimpleDateFormat df = new SimpleDateFormat("EEE MMM dd yyyy HH:mm:ss");
          dateFormat.setTimeZone(TimeZone.getDefault());
          String formattedDate = df.format(date);
          
          Log.e("tag_time", "TimeZone.getDefault()  "+TimeZone.getDefault());
          Log.e("tag_time", "dateShow  "+formattedDate);
          
          
          return formattedDate;   
		  
	  }


}
