package com.fenvato.camera.datepicker;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing VISIBLE_ITEMS rows of its adapter, the current item in the middle band.
 * Dragging or flinging turns it and the wheel wraps: after the last value comes the first again,
 * and setCurrentItem takes any index modulo the item count. When the scroll stops, the nearest
 * row snaps to the middle. Every change of the current item calls the changing listeners with the
 * old and the new index. setViewAdapter keeps the current index, so a screen can swap the day
 * adapter when the month changes and then clamp the index itself.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int SNAP_DURATION = 300;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	// Vertical shift of the rows in pixels; positive shows the rows above the current one.
	private int scrollingOffset = 0;
	private int itemHeight = 0;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	// Parent handed to the adapter; the item views are measured and drawn by the wheel itself.
	private final LinearLayout itemsParent;
	private final List<View> recycledItems = new ArrayList<View>();

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	private int lastScrollerY;
	private boolean flinging;

	private final Paint centerPaint = new Paint();
	private final Paint shadowPaint = new Paint();
	private int shadowHeight = -1;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
			invalidate();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollBy((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollerY = 0;
				flinging = true;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				postOnAnimation(scrollStep);
				return true;
			}
		});
		gestureDetector.setIsLongpressEnabled(false);
		centerPaint.setColor(0x30000000);
		centerPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		recycledItems.clear();
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * Makes index (taken modulo the item count) the current item and tells the changing
	 * listeners. Animated, the rows then glide from the old item to the new one.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		index = wrap(index, count);
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		if (animated && itemHeight > 0) {
			// Take the short way round: from 30 to 0 in a wheel of 31 is one row down.
			int distance = index - old;
			if (Math.abs(distance) > count / 2) {
				distance -= Integer.signum(distance) * count;
			}
			if (Math.abs(distance) <= VISIBLE_ITEMS) {
				scrollingOffset += distance * itemHeight;
				snap();
			}
		} else {
			scrollingOffset = 0;
		}
		currentItem = index;
		notifyChangingListeners(old, currentItem);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private int itemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		return ((index % count) + count) % count;
	}

	/**
	 * Moves the rows by delta pixels. Each whole row passed moves the current item by one, going
	 * round from the last item to the first and back.
	 */
	private void scrollBy(int delta) {
		int count = itemsCount();
		if (count == 0 || itemHeight == 0) {
			return;
		}
		scrollingOffset += delta;
		int rows = Math.round((float) scrollingOffset / itemHeight);
		if (rows != 0) {
			scrollingOffset -= rows * itemHeight;
			int old = currentItem;
			currentItem = wrap(currentItem - rows, count);
			if (old != currentItem) {
				notifyChangingListeners(old, currentItem);
			}
		}
		invalidate();
	}

	// Brings the offset back to 0, so the current item sits in the middle band.
	private void snap() {
		if (scrollingOffset == 0) {
			return;
		}
		flinging = false;
		lastScrollerY = 0;
		scroller.forceFinished(true);
		scroller.startScroll(0, 0, 0, -scrollingOffset, SNAP_DURATION);
		postOnAnimation(scrollStep);
	}

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			boolean running = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollerY;
			lastScrollerY = y;
			if (delta != 0) {
				if (flinging) {
					scrollBy(delta);
				} else {
					// Snapping only moves the rows back to the middle; the current item is set.
					scrollingOffset += delta;
					invalidate();
				}
			}
			if (running && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (flinging) {
				flinging = false;
				snap();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			scroller.forceFinished(true);
			flinging = false;
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !flinging) {
			snap();
		}
		return true;
	}

	/**
	 * Item view for the given row relative to the current one (0 is the current item), measured
	 * to the content width.
	 */
	private View itemView(int row, int contentWidth, List<View> used) {
		View convert = recycledItems.isEmpty() ? null : recycledItems.remove(0);
		View view = viewAdapter.getItem(wrap(currentItem + row, itemsCount()), convert, itemsParent);
		if (view == null) {
			return null;
		}
		used.add(view);
		if (view.getLayoutParams() == null) {
			// A TextView reused with new text looks at its layout params.
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		int widthSpec = contentWidth > 0
				? MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int contentWidth = 0;
		itemHeight = 0;
		if (itemsCount() > 0) {
			List<View> used = new ArrayList<View>();
			for (int row = -VISIBLE_ITEMS / 2; row <= VISIBLE_ITEMS / 2; row++) {
				View view = itemView(row, 0, used);
				if (view != null) {
					contentWidth = Math.max(contentWidth, view.getMeasuredWidth());
					itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
				}
			}
			recycledItems.addAll(used);
		}
		int width = resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(0xFFFFFFFF);
		if (itemsCount() == 0 || itemHeight == 0) {
			return;
		}
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int center = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
		// One spare row on each side, plus the rows an animated jump still has to cover.
		int extra = Math.abs(scrollingOffset) / itemHeight + 1;
		List<View> used = new ArrayList<View>();
		for (int row = -VISIBLE_ITEMS / 2 - extra; row <= VISIBLE_ITEMS / 2 + extra; row++) {
			View view = itemView(row, contentWidth, used);
			if (view == null) {
				continue;
			}
			int top = center - itemHeight / 2 + row * itemHeight + scrollingOffset;
			canvas.save();
			canvas.translate(getPaddingLeft(), top + (itemHeight - view.getMeasuredHeight()) / 2);
			view.draw(canvas);
			canvas.restore();
		}
		recycledItems.addAll(used);

		// The middle band between two lines, and a fade towards the top and bottom edges.
		float lineTop = center - itemHeight / 2f;
		float lineBottom = center + itemHeight / 2f;
		canvas.drawLine(0, lineTop, getWidth(), lineTop, centerPaint);
		canvas.drawLine(0, lineBottom, getWidth(), lineBottom, centerPaint);
		if (shadowHeight != getHeight()) {
			shadowHeight = getHeight();
			shadowPaint.setShader(new LinearGradient(0, 0, 0, shadowHeight,
					new int[] { 0xEEFFFFFF, 0x00FFFFFF, 0x00FFFFFF, 0xEEFFFFFF },
					new float[] { 0f, 0.4f, 0.6f, 1f }, Shader.TileMode.CLAMP));
		}
		canvas.drawRect(0, 0, getWidth(), getHeight(), shadowPaint);
	}
}
