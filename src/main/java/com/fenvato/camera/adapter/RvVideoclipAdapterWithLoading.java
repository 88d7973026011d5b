package com.fenvato.camera.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brimelix.camera.R;
import com.fenvato.imageloader.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Video clip rows (thumbnail "imagecloud", "title" and "dateDebut") for a RecyclerView with a
 * vertical LinearLayoutManager. A null entry in the list is drawn as a loading row. Scrolling to
 * within VISIBLE_THRESHOLD rows of the end calls the Iloadmore once; the screen appends the next
 * clips and calls setloaded() to allow the next call.
 */
public class RvVideoclipAdapterWithLoading extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private static final int VIEW_TYPE_ITEM = 0;
	private static final int VIEW_TYPE_LOADING = 1;
	private static final int VISIBLE_THRESHOLD = 2;

	private final Activity mActivity;
	private final ArrayList<HashMap<String, String>> mData;
	private final String lang;
	private final ImageLoader imageLoader;
	private Iloadmore loadmore;
	private ItemClickListener clickListener;
	private boolean isLoading;

	public interface ItemClickListener {
		void onItemClick(View view, int position);
	}

	public RvVideoclipAdapterWithLoading(RecyclerView recyclerView, Activity activity,
			ArrayList<HashMap<String, String>> data, String lang) {
		this.mActivity = activity;
		this.mData = data;
		this.lang = lang;
		this.imageLoader = new ImageLoader(activity.getApplicationContext());
		final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
				super.onScrolled(rv, dx, dy);
				int totalItemCount = layoutManager.getItemCount();
				int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
				if (!isLoading && loadmore != null && totalItemCount <= lastVisibleItem + VISIBLE_THRESHOLD) {
					isLoading = true;
					loadmore.onloadmore();
				}
			}
		});
	}

	public void setLoadmore(Iloadmore loadmore) {
		this.loadmore = loadmore;
	}

	public void setClickListener(ItemClickListener clickListener) {
		this.clickListener = clickListener;
	}

	/** The next page is in: the following scroll to the end may ask for more again. */
	public void setloaded() {
		isLoading = false;
	}

	@Override
	public int getItemViewType(int position) {
		return mData.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		if (viewType == VIEW_TYPE_LOADING) {
			return new LoadingViewHolder(inflater.inflate(R.layout.widgets_item_loading, parent, false));
		}
		return new ItemViewHolder(inflater.inflate(R.layout.widgets_item_videoclip, parent, false));
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ItemViewHolder) {
			ItemViewHolder itemHolder = (ItemViewHolder) holder;
			HashMap<String, String> clip = mData.get(position);
			itemHolder.title.setText(clip.get("title"));
			itemHolder.date.setText(showDate(clip.get("dateDebut")));
			imageLoader.DisplayImage(clip.get("imagecloud"), itemHolder.thumb);
		}
	}

	/**
	 * The server gives "yyyy-MM-dd HH:mm:ss" in UTC; it is shown in the device's time zone with
	 * day and month names in the screen's language. Any other text is shown as it came.
	 */
	private String showDate(String dateDebut) {
		if (dateDebut == null) {
			return "";
		}
		SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return new SimpleDateFormat("EEE dd MMM yyyy HH:mm:ss", new Locale(lang)).format(serverFormat.parse(dateDebut));
		} catch (ParseException e) {
			return dateDebut;
		}
	}

	private class ItemViewHolder extends RecyclerView.ViewHolder {
		final ImageView thumb;
		final TextView title;
		final TextView date;

		ItemViewHolder(View itemView) {
			super(itemView);
			thumb = (ImageView) itemView.findViewById(R.id.iv_videoclip_thumb);
			title = (TextView) itemView.findViewById(R.id.tv_videoclip_title);
			date = (TextView) itemView.findViewById(R.id.tv_videoclip_date);
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = getAdapterPosition();
					if (clickListener != null && position != RecyclerView.NO_POSITION) {
						clickListener.onItemClick(v, position);
					}
				}
			});
		}
	}

	private static class LoadingViewHolder extends RecyclerView.ViewHolder {
		LoadingViewHolder(View itemView) {
			super(itemView);
		}
	}
}
