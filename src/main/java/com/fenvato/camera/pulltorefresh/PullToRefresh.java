/*
 * A gesture starts in onInterceptTouchEvent, which lets touches pass to the list until a downward
 * move beyond the touch slop begins while the list is at its top and no refresh is running. From
 * then on, onTouchEvent gets the gesture: it sizes the header from the finger's travel and
 * switches between PULL and RELEASE. On release in RELEASE, it pins the header open and calls the
 * listener. The state and pulling fields connect the two handlers. The caller must call
 * onRefreshComplete, because until then the header stays open and new pulls are refused.
 */
package com.fenvato.camera.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brimelix.camera.R;

/**
 * A ListView under a pull-down header. When the list is at its top, pulling down opens the header;
 * released past REFRESH_HEIGHT it stays open with a spinner and the OnRefreshListener is called
 * once. onRefreshComplete closes it again. The header is outside the ListView, so item positions
 * given to the click and scroll listeners are the adapter's own.
 */
public class PullToRefresh extends LinearLayout {

	public interface OnRefreshListener {
		void onRefresh();
	}

	// Header height that arms the refresh, in pixels at density 1.
	private static final int REFRESH_HEIGHT = 60;
	// The header opens by half the finger's travel.
	private static final float PULL_RATIO = 0.5f;

	/**
	 * IDLE means the header is closed, PULL means it is open below refreshHeight, RELEASE means it
	 * is at or past refreshHeight, and REFRESHING means it is pinned until onRefreshComplete.
	 */
	private enum State { IDLE, PULL, RELEASE, REFRESHING }

	private final ListView listView;
	private final LinearLayout header;
	private final TextView headerText;
	private final ProgressBar headerProgress;
	private final int refreshHeight;
	private final int touchSlop;

	private OnRefreshListener onRefreshListener;
	private State state = State.IDLE;
	private float downY;
	private boolean pulling;

	public PullToRefresh(Context context) {
		this(context, null);
	}

	public PullToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// At density 2 this is 120 px, and the text padding below is a quarter of that, 30 px.
		refreshHeight = (int) (REFRESH_HEIGHT * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		header = new LinearLayout(context);
		header.setOrientation(HORIZONTAL);
		header.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(GONE);
		headerText = new TextView(context);
		headerText.setPadding(refreshHeight / 4, 0, 0, 0);
		header.addView(headerProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		header.addView(headerText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// The header starts at height 0, so it is hidden until setHeaderHeight grows it; the list
		// below takes the remaining space through its weight.
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		listView = new ListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** Closes the header after a refresh. */
	public void onRefreshComplete() {
		setState(State.IDLE);
		setHeaderHeight(0);
	}

	public ListView getListView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		listView.setOnScrollListener(listener);
	}

	public void setSelection(int position) {
		listView.setSelection(position);
	}

	private boolean listAtTop() {
		if (listView.getChildCount() == 0) {
			return true;
		}
		// An empty list counts as being at the top. Otherwise the first row must be position 0 and
		// must not be scrolled above the list's top padding.
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (state != State.REFRESHING && event.getY() - downY > touchSlop && listAtTop()) {
					// The pull starts where the slop ended, so the header does not jump open.
					downY = event.getY();
					pulling = true;
				}
				break;
			default:
				break;
		}
		// Once this returns true, the rest of the gesture comes to onTouchEvent and the list stops
		// receiving it.
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach this view without a pull in progress are declined.
		if (!pulling) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				// A finger 300 px below downY gives a 150 px header, which is RELEASE when
				// refreshHeight is 120. Moving above downY clamps the height to 0.
				int height = Math.max(0, (int) ((event.getY() - downY) * PULL_RATIO));
				setHeaderHeight(height);
				setState(height >= refreshHeight ? State.RELEASE : State.PULL);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pulling = false;
				// A cancel closes the header even in RELEASE, so only a real lift starts a
				// refresh.
				if (state == State.RELEASE && event.getActionMasked() == MotionEvent.ACTION_UP) {
					// The header drops from the pulled height back to exactly refreshHeight while
					// the refresh runs.
					setHeaderHeight(refreshHeight);
					setState(State.REFRESHING);
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				} else {
					onRefreshComplete();
				}
				return true;
			default:
				return true;
		}
	}

	private void setHeaderHeight(int height) {
		LayoutParams params = (LayoutParams) header.getLayoutParams();
		// This is called on every move, so a layout pass is requested only when the height
		// actually changes.
		if (params.height != height) {
			params.height = height;
			header.setLayoutParams(params);
		}
	}

	private void setState(State newState) {
		state = newState;
		headerProgress.setVisibility(state == State.REFRESHING ? VISIBLE : GONE);
		if (state == State.RELEASE) {
			headerText.setText(R.string.widgets_pull_to_refresh_release);
		} else if (state == State.REFRESHING) {
			headerText.setText(R.string.loading);
		} else {
			headerText.setText(R.string.widgets_pull_to_refresh_pull);
		}
	}
}
