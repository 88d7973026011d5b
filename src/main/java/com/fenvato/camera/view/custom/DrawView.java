/*
 * Draws up to four rectangular zones over a translucent dark fill and lets the user resize one by
 * dragging a corner handle or move it by dragging inside it. Each zone has four corner Points and
 * a list of four ColorBall handles built from those Points. onDraw outlines and tints each visible
 * zone from its Points, then draws the handles on top. ACTION_DOWN in onTouchEvent records the
 * chosen zone and handle in balID, num_zone_clicked, groupId and the inside_box flags, and
 * ACTION_MOVE uses that state to move handles within the bounds given to setlimits. Other classes
 * toggle zones, set corners and read zone bounds through the public methods.
 */
package com.fenvato.camera.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brimelix.camera.R;

import java.util.ArrayList;

/**
 * An extension of the View class to add drawing capabilities to
 * the application.
 */
public class DrawView extends View {

	/**
	 * Ball identifier state.
	 */
	private int balID = 0;

	/**
	 * The inside_box flags record whether the last ACTION_DOWN fell inside the bounding box of
	 * zone 1, 2, 3 or 4. ACTION_MOVE reads them to decide which zone to move when no handle was
	 * grabbed. Each flag is false unless its zone is shown.
	 */
	boolean inside_box = false;
	boolean inside_box2 = false;
	boolean inside_box3 = false;
	boolean inside_box4 = false;
	/**
	 * Zone index 0 to 3 chosen by the last ACTION_DOWN, using the same numbering as
	 * show_detection_zone. ACTION_MOVE uses it to pick which ball list to edit. It starts at 0 and
	 * isn't reset on a press, so a press that hits no zone leaves the previous value in place.
	 */
	int num_zone_clicked = 0;

	/**
	 * Simple constructor to use when creating a view from code.
	 * @param context
	 */
	public DrawView(Context context) {
		super(context);
		// All three constructors call init after the superclass constructor, and they must. onDraw
		// and onTouchEvent dereference the paints, points and ball lists that init creates without
		// any null checks.
		init(context);
	}

	/**
	 * Constructor that is called when inflating a view from XML. This is called
	 * when a view is being constructed from an XML file, supplying attributes
	 * that were specified in the XML file. This version uses a default style of
	 * 0, so the only attribute values applied are those in the Context's Theme
	 * and the given AttributeSet.
	 * 
	 * @param context
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 */
	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Perform inflation from XML and apply a class-specific base style. This
	 * constructor of View allows subclasses to use their own base style when
	 * they are inflating.
	 * 
	 * @param context
	 * @param attrs
	 *            The attributes of the XML tag that is inflating the view.
	 * @param defStyle
	 *            The default style to apply to this view. If 0, no style will
	 *            be applied (beyond what is included in the theme). This may
	 *            either be an attribute resource, whose value will be retrieved
	 *            from the current theme, or an explicit style resource.
	 */
	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		// Like the other two constructors, this one calls init() to set up the paints, points
		// and ball lists.
		super(context, attrs, defStyle);
		init(context);
	}


	// Class Fields
	Paint paint, paint2, paint3, paint4;
	/**
	 * Corner points of the four zones: point1 to point4 belong to zone 1, the _c1 set to zone 2,
	 * _c2 to zone 3 and _c3 to zone 4. The set_ methods place them as point1 (x0,y0), point2
	 * (x1,y0), point3 (x1,y1) and point4 (x0,y1). So 1 and 3 form one diagonal and 2 and 4 the
	 * other, and onDraw reads only the diagonal pair chosen by groupId.
	 */
	Point point1, point2, point3, point4;
	Point point1_c1, point2_c1, point3_c1, point4_c1;
	Point point1_c2, point2_c2, point3_c2, point4_c2;
	Point point1_c3, point2_c3, point3_c3, point4_c3;
	/**
	 * Last touch position of the current gesture. ACTION_DOWN replaces it, and every whole-zone
	 * ACTION_MOVE step moves it to the current finger position. So dx and dy are per-event steps,
	 * not the distance travelled since the press.
	 */
	Point startMovePoint;
	/**
	 * Handle lists, one per zone, in the same order as the point sets. The list index equals the
	 * ID given to the ball (0 to 3, matching point1 to point4). onTouchEvent uses the ID from
	 * getID() as a list index, so index and ID must stay equal.
	 */
	private ArrayList<ColorBall> colorballs;
	private ArrayList<ColorBall> colorballs_c1;
	private ArrayList<ColorBall> colorballs_c2;
	private ArrayList<ColorBall> colorballs_c3;
	/**
	 * Canvas created in init with no bitmap. onDraw's parameter of the same name shadows it, so
	 * the drawRect calls in onTouchEvent and shade_region_between_points go to this object, not to
	 * the canvas onDraw paints on. The visible change comes from the invalidate calls that follow
	 * them.
	 */
	Canvas canvas;
	
	
	/**
	 * Set to 1 when the last grabbed handle was ball 0 or 2, so onDraw builds rectangles from the
	 * point1/point3 diagonal. Set to 2 when it was ball 1 or 3, so the point2/point4 diagonal is
	 * used. It starts at 2 and is shared by all four zones.
	 */
	int groupId = 2; // indicates wether the points at drawing the cornerner points
						// are on the diagonal closer to (1,1) or (1,2)
	
	private void init(Context context) {
		

		// The four fill paints start blank. onDraw sets their colors again on every frame, so
		// colors set elsewhere don't survive into the next draw.
		paint = new Paint();
		paint2 = new Paint();
		paint3 = new Paint();
		paint4 = new Paint();
		
		
		// Zone 1 outline, 5 px wide. Besides drawing, its stroke width is the margin in every drag
		// bound in onTouchEvent, for all four zones, and is the value get_storke_width returns.
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.RED);
		strokePaint.setStrokeWidth(5);
		
		

		// Outlines for zones 2, 3 and 4, each in its own color and 5 px wide. onDraw pairs them
		// with paint2, paint3 and paint4.
		strokePaint2 = new Paint();
		strokePaint2.setStyle(Paint.Style.STROKE);
		strokePaint2.setColor(Color.parseColor("#00FFFF"));
		strokePaint2.setStrokeWidth(5);
		
		strokePaint3 = new Paint();
		strokePaint3.setStyle(Paint.Style.STROKE);
		strokePaint3.setColor(Color.parseColor("#FFFF00"));
		strokePaint3.setStrokeWidth(5);
		
		strokePaint4 = new Paint();
		strokePaint4.setStyle(Paint.Style.STROKE);
		strokePaint4.setColor(Color.parseColor("#FF00FF"));
		strokePaint4.setStrokeWidth(5);
		
		
		// Log.e writes to logcat at error level. This call and the other Log.e calls in the class
		// only report values; they don't change state.
		Log.e("init_draw","strokePaint.getStrokeWidth() = " + strokePaint.getStrokeWidth());
		
		setFocusable(true);
		canvas = new Canvas();
		
		// Default zone 1 corners: a 100 by 100 square from (50,20) to (150,120) in view pixels,
		// laid out as the set_ methods do, with point2 top-right and point4 bottom-left. These
		// values hold until set_rect_shape1 or set_point1_coordinates overwrites them.
		point1 = new Point();
		point1.x = 50;
		point1.y = 20;
		point2 = new Point();
		point2.x = 150;
		point2.y = 20;
		point3 = new Point();
		point3.x = 150;
		point3.y = 120;
		point4 = new Point();
		point4.x = 50;
		point4.y = 120;
		// Each ball receives the same Point object that is stored in the field, together with its
		// ID and the gray_circle drawable.
		colorballs = new ArrayList<ColorBall>();
		// add this in order 1,2,3,4 so that zone 1 and 3 can share the same code while zone 2 and 4 also use the same code
		colorballs.add(0, new ColorBall(context, R.drawable.gray_circle, point1,0));
		colorballs.add(1, new ColorBall(context, R.drawable.gray_circle, point2,1));
		colorballs.add(2, new ColorBall(context, R.drawable.gray_circle, point3,2));
		colorballs.add(3, new ColorBall(context, R.drawable.gray_circle, point4,3));
		
		// Ball 0's size is logged here. onDraw and the handle-drag check use zone 1's balls as the
		// handle size for every zone.
		Log.e("init_draw","colorballs.get(0).getHeightOfBall() = " + colorballs.get(0).getHeightOfBall() );
		Log.e("init_draw","colorballs.get(0).getWidthOfBall() = " + colorballs.get(0).getWidthOfBall() );
		Log.e("init_draw","colorballs.get(0).getHeightOfBall(canvas) = " + colorballs.get(0).getHeightOfBall(canvas) );
				
				
		
		// Zone 2 default square: zone 1's square shifted 250 px right, (300,20) to (400,120).
		point1_c1 = new Point();
		point1_c1.x = 300;
		point1_c1.y = 20;
		point2_c1 = new Point();
		point2_c1.x = 400;
		point2_c1.y = 20;
		point3_c1 = new Point();
		point3_c1.x = 400;
		point3_c1.y = 120;
		point4_c1 = new Point();
		point4_c1.x = 300;
		point4_c1.y = 120;		
		
		colorballs_c1 = new ArrayList<ColorBall>();
		// add this in order 1,2,3,4 so that zone 1 and 3 can share the same code while zone 2 and 4 also use the same code
		colorballs_c1.add(0, new ColorBall(context, R.drawable.gray_circle, point1_c1,0));
		colorballs_c1.add(1, new ColorBall(context, R.drawable.gray_circle, point2_c1,1));
		colorballs_c1.add(2, new ColorBall(context, R.drawable.gray_circle, point3_c1,2));
		colorballs_c1.add(3, new ColorBall(context, R.drawable.gray_circle, point4_c1,3));	
		
		// Zone 3 default square: zone 1's square shifted 180 px down, (50,200) to (150,300).
		point1_c2 = new Point();
		point1_c2.x = 50;
		point1_c2.y = 200;
		point2_c2 = new Point();
		point2_c2.x = 150;
		point2_c2.y = 200;
		point3_c2 = new Point();
		point3_c2.x = 150;
		point3_c2.y = 300;
		point4_c2 = new Point();
		point4_c2.x = 50;
		point4_c2.y = 300;		
		

		colorballs_c2 = new ArrayList<ColorBall>();
		// add this in order 1,2,3,4 so that zone 1 and 3 can share the same code while zone 2 and 4 also use the same code
		colorballs_c2.add(0, new ColorBall(context, R.drawable.gray_circle, point1_c2,0));
		colorballs_c2.add(1, new ColorBall(context, R.drawable.gray_circle, point2_c2,1));
		colorballs_c2.add(2, new ColorBall(context, R.drawable.gray_circle, point3_c2,2));
		colorballs_c2.add(3, new ColorBall(context, R.drawable.gray_circle, point4_c2,3));	
				
		
		// Zone 4 default square: shifted both ways, (300,200) to (400,300).
		point1_c3 = new Point();
		point1_c3.x = 300;
		point1_c3.y = 200;
		point2_c3 = new Point();
		point2_c3.x = 400;
		point2_c3.y = 200;
		point3_c3 = new Point();
		point3_c3.x = 400;
		point3_c3.y = 300;
		point4_c3 = new Point();
		point4_c3.x = 300;
		point4_c3.y = 300;		
		

		colorballs_c3 = new ArrayList<ColorBall>();
		// add this in order 1,2,3,4 so that zone 1 and 3 can share the same code while zone 2 and 4 also use the same code
		colorballs_c3.add(0, new ColorBall(context, R.drawable.gray_circle, point1_c3,0));
		colorballs_c3.add(1, new ColorBall(context, R.drawable.gray_circle, point2_c3,1));
		colorballs_c3.add(2, new ColorBall(context, R.drawable.gray_circle, point3_c3,2));
		colorballs_c3.add(3, new ColorBall(context, R.drawable.gray_circle, point4_c3,3));			

		
	}
	

	/**
	 * Visibility per zone, all false at start. Until show_detection_zone is called, onDraw paints
	 * only the dark fill, and no touch can select a zone, because the box and handle tests in
	 * onTouchEvent all require the matching flag.
	 */
	boolean show_zone_1 = false;
	boolean show_zone_2 = false;
	boolean show_zone_3 = false;
	boolean show_zone_4 = false;
	/**
	 * Drag limits set by setlimits; all 0 until then. With zero limits and a non-negative ball
	 * size, every drag check in ACTION_MOVE fails. For example, a handle drag needs X >= 0 and X
	 * <= -5 at once. So nothing moves before setlimits is called.
	 */
	float x0,x1,y0,y1;
	/**
	 * Zone 1 rectangle as onDraw last computed it, including the ball-width extension. Only zone
	 * 1's branches assign it, so it stays null until zone 1 has been drawn once. getrect_shape1
	 * only logs it.
	 */
	Rect rect;
	@Override
	protected void onDraw(Canvas canvas) {
		
		// Runs after each invalidate. The order matters: dim the whole view, draw each visible
		// zone's outline and then its tinted fill, and draw the handles last so they stay on top.
		Log.e("DrawView","onDraw");
		
		// paint is reset to translucent black fill on every frame, because onTouchEvent sets it to
		// cyan and the previous frame ended with the zone 1 tint. drawPaint below needs the dark
		// value.
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(Color.parseColor("#55000000"));
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeWidth(5);		
		
		paint2.setAntiAlias(true);
		paint2.setDither(true);
		paint2.setColor(Color.parseColor("#55000000"));
		paint2.setStyle(Paint.Style.FILL);
		paint2.setStrokeJoin(Paint.Join.ROUND);
		paint2.setStrokeWidth(5);		
		
		paint3.setAntiAlias(true);
		paint3.setDither(true);
		paint3.setColor(Color.parseColor("#55000000"));
		paint3.setStyle(Paint.Style.FILL);
		paint3.setStrokeJoin(Paint.Join.ROUND);
		paint3.setStrokeWidth(5);	
		
		paint3.setAntiAlias(true);
		paint3.setDither(true);
		paint3.setColor(Color.parseColor("#55000000"));
		paint3.setStyle(Paint.Style.FILL);
		paint3.setStrokeJoin(Paint.Join.ROUND);
		paint3.setStrokeWidth(5);		

		// drawPaint covers the whole clip with black at 0x55 alpha. The zones are then drawn over
		// this layer.
		canvas.drawPaint(paint);
		// Once the background is painted, the fill paints switch to their zone tints at 0x20
		// alpha, lighter than the background. Each tint matches its zone's outline color.
		paint.setColor(Color.parseColor("#20FF0000"));
		// color each paint differently to make distinguish zones
		paint2.setColor(Color.parseColor("#2000FFFF"));
		paint3.setColor(Color.parseColor("#20FFFF00"));
		paint4.setColor(Color.parseColor("#20FF00FF"));
		
		
		// groupId decides which diagonal defines the rectangle: group 1 reads point1 and point3,
		// and the else branch reads point2 and point4. The handle drag in onTouchEvent sets
		// groupId from the grabbed ball and rebuilds the other diagonal's balls from it.
		if (groupId == 1){
			if (show_zone_1){
			Log.e("drawRect","onDraw : point1.x = " + point1.x + "\tpoint3.y = " + point3.y + "\tpoint3.x = " 
					+ point3.x + "\tpoint1.y = " + point1.y);
			// The four cases cover every relative position of point1 and point3. In each one, the
			// width of colorballs.get(2) is added to the larger x and the larger y, so the shape
			// extends past the handle on the right and bottom. Example with the default corners
			// (50,20) and (150,120) and a width of 30: condition 1 applies, and the call receives
			// left 50, top 150, right 180, bottom 20.
			if(point1.x < point3.x)
				{
				if (point1.y < point3.y){
					// condition 1
					Log.e("drawRect","condition 1");
					// The outline is drawn before the fill with the same bounds, so the
					// translucent fill lies over the stroke.
					canvas.drawRect(point1.x, point3.y+colorballs.get(2).getWidthOfBall(), point3.x+colorballs.get(2).getWidthOfBall(), point1.y, strokePaint);
					canvas.drawRect(point1.x, point3.y+colorballs.get(2).getWidthOfBall(), point3.x+colorballs.get(2).getWidthOfBall(), point1.y, paint);
					// Only zone 1 stores its bounds in rect; it does so in both groupId branches.
					rect = new Rect(point1.x, point3.y+colorballs.get(2).getWidthOfBall(), point3.x+colorballs.get(2).getWidthOfBall(), point1.y);					
				}
				else{
					Log.e("drawRect","condition 2");
					canvas.drawRect(point1.x, point3.y, point3.x+colorballs.get(2).getWidthOfBall(), point1.y+colorballs.get(2).getWidthOfBall(), strokePaint);	
					canvas.drawRect(point1.x, point3.y, point3.x+colorballs.get(2).getWidthOfBall(), point1.y+colorballs.get(2).getWidthOfBall(), paint);
					rect = new Rect(point1.x, point3.y, point3.x+colorballs.get(2).getWidthOfBall(), point1.y+colorballs.get(2).getWidthOfBall());					
				}
				}
			else if(point1.y < point3.y)
				{
				// condition 3

					Log.e("drawRect","condition 3");
					Log.e("drawRect","onDraw : point1.x = " + point1.x + "\tpoint3.y = " + point3.y + "\tpoint3.x = " 
							+ point3.x + "\tpoint1.y = " + point1.y);
				canvas.drawRect(point3.x, point1.y, point1.x+colorballs.get(2).getWidthOfBall(), point3.y+colorballs.get(2).getWidthOfBall(), strokePaint);
				canvas.drawRect(point3.x, point1.y, point1.x+colorballs.get(2).getWidthOfBall(), point3.y+colorballs.get(2).getWidthOfBall(), paint);		
				rect = new Rect(point3.x, point1.y, point1.x+colorballs.get(2).getWidthOfBall(), point3.y+colorballs.get(2).getWidthOfBall());					
				}
			else{
				Log.e("drawRect","condition 4");
				canvas.drawRect(point3.x, point1.y+colorballs.get(2).getWidthOfBall(), point1.x+colorballs.get(2).getWidthOfBall(), point3.y, strokePaint);	
				canvas.drawRect(point3.x, point1.y+colorballs.get(2).getWidthOfBall(), point1.x+colorballs.get(2).getWidthOfBall(), point3.y, paint);	
				rect = new Rect(point3.x, point1.y+colorballs.get(2).getWidthOfBall(), point1.x+colorballs.get(2).getWidthOfBall(), point3.y);					
			}
			}
			//----------------------------------------------------------------
			if(show_zone_2)
			{
			// Zones 2 to 4 repeat zone 1's case logic with their own points and paints. They still
			// take the offset from colorballs.get(2), which is zone 1's handle, and they don't
			// update rect.
			if(point1_c1.x < point3_c1.x)
			{
			if (point1_c1.y < point3_c1.y){
				// condition 1
				Log.e("drawRect","condition 1");
				canvas.drawRect(point1_c1.x, point3_c1.y+colorballs.get(2).getWidthOfBall(), point3_c1.x+colorballs.get(2).getWidthOfBall(), point1_c1.y, strokePaint2);
				canvas.drawRect(point1_c1.x, point3_c1.y+colorballs.get(2).getWidthOfBall(), point3_c1.x+colorballs.get(2).getWidthOfBall(), point1_c1.y, paint2);			
			}
			else{
				Log.e("drawRect","condition 2");
				canvas.drawRect(point1_c1.x, point3_c1.y, point3_c1.x+colorballs.get(2).getWidthOfBall(), point1_c1.y+colorballs.get(2).getWidthOfBall(), strokePaint2);	
				canvas.drawRect(point1_c1.x, point3_c1.y, point3_c1.x+colorballs.get(2).getWidthOfBall(), point1_c1.y+colorballs.get(2).getWidthOfBall(), paint2);		
			}
			}
			else if(point1_c1.y < point3_c1.y)
			{
			// condition 3

				Log.e("drawRect","condition 3");
				Log.e("drawRect","onDraw : point1.x = " + point1.x + "\tpoint3.y = " + point3.y + "\tpoint3.x = " 
						+ point3.x + "\tpoint1.y = " + point1.y);
			canvas.drawRect(point3_c1.x, point1_c1.y, point1_c1.x+colorballs.get(2).getWidthOfBall(), point3_c1.y+colorballs.get(2).getWidthOfBall(), strokePaint2);
			canvas.drawRect(point3_c1.x, point1_c1.y, point1_c1.x+colorballs.get(2).getWidthOfBall(), point3_c1.y+colorballs.get(2).getWidthOfBall(), paint2);			
			}
			else{
			Log.e("drawRect","condition 4");
			canvas.drawRect(point3_c1.x, point1_c1.y+colorballs.get(2).getWidthOfBall(), point1_c1.x+colorballs.get(2).getWidthOfBall(), point3_c1.y, strokePaint2);	
			canvas.drawRect(point3_c1.x, point1_c1.y+colorballs.get(2).getWidthOfBall(), point1_c1.x+colorballs.get(2).getWidthOfBall(), point3_c1.y, paint2);				
			}
			}
			//----------------------------------------------------------------
			if(show_zone_3)
			{
			if(point1_c2.x < point3_c2.x)
			{
			if (point1_c2.y < point3_c2.y){
				// condition 1
				Log.e("drawRect","condition 1");
				canvas.drawRect(point1_c2.x, point3_c2.y+colorballs.get(2).getWidthOfBall(), point3_c2.x+colorballs.get(2).getWidthOfBall(), point1_c2.y, strokePaint3);
				canvas.drawRect(point1_c2.x, point3_c2.y+colorballs.get(2).getWidthOfBall(), point3_c2.x+colorballs.get(2).getWidthOfBall(), point1_c2.y, paint3);					
			}
			else{
				Log.e("drawRect","condition 2");
				canvas.drawRect(point1_c2.x, point3_c2.y, point3_c2.x+colorballs.get(2).getWidthOfBall(), point1_c2.y+colorballs.get(2).getWidthOfBall(), strokePaint3);	
				canvas.drawRect(point1_c2.x, point3_c2.y, point3_c2.x+colorballs.get(2).getWidthOfBall(), point1_c2.y+colorballs.get(2).getWidthOfBall(), paint3);				
			}
			}
			else if(point1_c2.y < point3_c2.y)
			{
			// condition 3

				Log.e("drawRect","condition 3");
				Log.e("drawRect","onDraw : point1.x = " + point1.x + "\tpoint3.y = " + point3.y + "\tpoint3.x = " 
						+ point3.x + "\tpoint1.y = " + point1.y);
			canvas.drawRect(point3_c2.x, point1_c2.y, point1_c2.x+colorballs.get(2).getWidthOfBall(), point3_c2.y+colorballs.get(2).getWidthOfBall(), strokePaint3);
			canvas.drawRect(point3_c2.x, point1_c2.y, point1_c2.x+colorballs.get(2).getWidthOfBall(), point3_c2.y+colorballs.get(2).getWidthOfBall(), paint3);					
			}
			else{
			Log.e("drawRect","condition 4");
			canvas.drawRect(point3_c2.x, point1_c2.y+colorballs.get(2).getWidthOfBall(), point1_c2.x+colorballs.get(2).getWidthOfBall(), point3_c2.y, strokePaint3);	
			canvas.drawRect(point3_c2.x, point1_c2.y+colorballs.get(2).getWidthOfBall(), point1_c2.x+colorballs.get(2).getWidthOfBall(), point3_c2.y, paint3);				
			}
			}
			//----------------------------------------------------------------
			if(show_zone_4)
			{
			if(point1_c3.x < point3_c3.x)
			{
			if (point1_c3.y < point3_c3.y){
				// condition 1
				Log.e("drawRect","condition 1");
				canvas.drawRect(point1_c3.x, point3_c3.y+colorballs.get(2).getWidthOfBall(), point3_c3.x+colorballs.get(2).getWidthOfBall(), point1_c3.y, strokePaint4);
				canvas.drawRect(point1_c3.x, point3_c3.y+colorballs.get(2).getWidthOfBall(), point3_c3.x+colorballs.get(2).getWidthOfBall(), point1_c3.y, paint4);
			}
			else{
				Log.e("drawRect","condition 2");
				canvas.drawRect(point1_c3.x, point3_c3.y, point3_c3.x+colorballs.get(2).getWidthOfBall(), point1_c3.y+colorballs.get(2).getWidthOfBall(), strokePaint4);	
				canvas.drawRect(point1_c3.x, point3_c3.y, point3_c3.x+colorballs.get(2).getWidthOfBall(), point1_c3.y+colorballs.get(2).getWidthOfBall(), paint4);					
			}
			}
			else if(point1_c3.y < point3_c3.y)
			{
			// condition 3

				Log.e("drawRect","condition 3");
				Log.e("drawRect","onDraw : point1.x = " + point1.x + "\tpoint3.y = " + point3.y + "\tpoint3.x = " 
						+ point3.x + "\tpoint1.y = " + point1.y);
			canvas.drawRect(point3_c3.x, point1_c3.y, point1_c3.x+colorballs.get(2).getWidthOfBall(), point3_c3.y+colorballs.get(2).getWidthOfBall(), strokePaint4);
			canvas.drawRect(point3_c3.x, point1_c3.y, point1_c3.x+colorballs.get(2).getWidthOfBall(), point3_c3.y+colorballs.get(2).getWidthOfBall(), paint4);					
			}
			else{
			Log.e("drawRect","condition 4");
			canvas.drawRect(point3_c3.x, point1_c3.y+colorballs.get(2).getWidthOfBall(), point1_c3.x+colorballs.get(2).getWidthOfBall(), point3_c3.y, strokePaint4);	
			canvas.drawRect(point3_c3.x, point1_c3.y+colorballs.get(2).getWidthOfBall(), point1_c3.x+colorballs.get(2).getWidthOfBall(), point3_c3.y, paint4);				
			}
			}
			//------------------------------------------------------------------------------
			
		}
		else{
			// group id = 2
			if (show_zone_1){
			Log.e("drawRect","onDraw : point1.x = " + point1.x + "\tpoint3.y = " + point3.y + "\tpoint3.x = " 
					+ point3.x + "\tpoint1.y = " + point1.y);
			
			// Same four cases on the point2/point4 diagonal, with point2 taking point1's role.
			// Example with zone 1's defaults, point2 (150,20) and point4 (50,120), width 30:
			// point2.x is not less than point4.x but point2.y is less than point4.y, so condition
			// 3 draws left 50, top 20, right 180, bottom 150.
			if(point2.x < point4.x)
				{
				if (point2.y < point4.y){
					// condition 1
					Log.e("drawRect","condition 1");
					canvas.drawRect(point2.x, point4.y+colorballs.get(2).getWidthOfBall(), point4.x+colorballs.get(2).getWidthOfBall(), point2.y, strokePaint);
					canvas.drawRect(point2.x, point4.y+colorballs.get(2).getWidthOfBall(), point4.x+colorballs.get(2).getWidthOfBall(), point2.y, paint);	
					rect = new Rect(point2.x, point4.y+colorballs.get(2).getWidthOfBall(), point4.x+colorballs.get(2).getWidthOfBall(), point2.y);					
				}
				else{
					Log.e("drawRect","condition 2");
					canvas.drawRect(point2.x, point4.y, point4.x+colorballs.get(2).getWidthOfBall(), point2.y+colorballs.get(2).getWidthOfBall(), strokePaint);	
					canvas.drawRect(point2.x, point4.y, point4.x+colorballs.get(2).getWidthOfBall(), point2.y+colorballs.get(2).getWidthOfBall(), paint);	
					rect = new Rect(point2.x, point4.y, point4.x+colorballs.get(2).getWidthOfBall(), point2.y+colorballs.get(2).getWidthOfBall());					
				}
				}
			else if(point2.y < point4.y)
				{
				// condition 3

					Log.e("drawRect","condition 3");
					Log.e("drawRect","onDraw : point1.x = " + point1.x + "\tpoint3.y = " + point3.y + "\tpoint3.x = " 
							+ point3.x + "\tpoint1.y = " + point1.y);
				canvas.drawRect(point4.x, point2.y, point2.x+colorballs.get(2).getWidthOfBall(), point4.y+colorballs.get(2).getWidthOfBall(), strokePaint);
				canvas.drawRect(point4.x, point2.y, point2.x+colorballs.get(2).getWidthOfBall(), point4.y+colorballs.get(2).getWidthOfBall(), paint);	
				rect = new Rect(point4.x, point2.y, point2.x+colorballs.get(2).getWidthOfBall(), point4.y+colorballs.get(2).getWidthOfBall());					
				}
			else{
				Log.e("drawRect","condition 4");
				canvas.drawRect(point4.x, point2.y+colorballs.get(2).getWidthOfBall(), point2.x+colorballs.get(2).getWidthOfBall(), point4.y, strokePaint);
				canvas.drawRect(point4.x, point2.y+colorballs.get(2).getWidthOfBall(), point2.x+colorballs.get(2).getWidthOfBall(), point4.y, paint);	
				rect = new Rect(point4.x, point2.y+colorballs.get(2).getWidthOfBall(), point2.x+colorballs.get(2).getWidthOfBall(), point4.y);					
			}
			}
			//----------------------------------------------------------------
			if(show_zone_2)
			{
			if(point2_c1.x < point4_c1.x)
			{
			if (point2_c1.y < point4_c1.y){
				// condition 1
				Log.e("drawRect","condition 1");
				canvas.drawRect(point2_c1.x, point4_c1.y+colorballs.get(2).getWidthOfBall(), point4_c1.x+colorballs.get(2).getWidthOfBall(), point2_c1.y, strokePaint2);
				canvas.drawRect(point2_c1.x, point4_c1.y+colorballs.get(2).getWidthOfBall(), point4_c1.x+colorballs.get(2).getWidthOfBall(), point2_c1.y, paint2);	
			}
			else{
				Log.e("drawRect","condition 2");
				canvas.drawRect(point2_c1.x, point4_c1.y, point4_c1.x+colorballs.get(2).getWidthOfBall(), point2_c1.y+colorballs.get(2).getWidthOfBall(), strokePaint2);	
				canvas.drawRect(point2_c1.x, point4_c1.y, point4_c1.x+colorballs.get(2).getWidthOfBall(), point2_c1.y+colorballs.get(2).getWidthOfBall(), paint2);	
			}
			}
			else if(point2_c1.y < point4_c1.y)
			{
			// condition 3

				Log.e("drawRect","condition 3");
				Log.e("drawRect","onDraw : point1.x = " + point1.x + "\tpoint3.y = " + point3.y + "\tpoint3.x = " 
						+ point3.x + "\tpoint1.y = " + point1.y);
			canvas.drawRect(point4_c1.x, point2_c1.y, point2_c1.x+colorballs.get(2).getWidthOfBall(), point4_c1.y+colorballs.get(2).getWidthOfBall(), strokePaint2);
			canvas.drawRect(point4_c1.x, point2_c1.y, point2_c1.x+colorballs.get(2).getWidthOfBall(), point4_c1.y+colorballs.get(2).getWidthOfBall(), paint2);	
			}
			else{
			Log.e("drawRect","condition 4");
			canvas.drawRect(point4_c1.x, point2_c1.y+colorballs.get(2).getWidthOfBall(), point2_c1.x+colorballs.get(2).getWidthOfBall(), point4_c1.y, strokePaint2);
			canvas.drawRect(point4_c1.x, point2_c1.y+colorballs.get(2).getWidthOfBall(), point2_c1.x+colorballs.get(2).getWidthOfBall(), point4_c1.y, paint2);	
			}
			}
			//----------------------------------------------------------------
			if(show_zone_3)
			{
			if(point2_c2.x < point4_c2.x)
			{
			if (point2_c2.y < point4_c2.y){
				// condition 1
				Log.e("drawRect","condition 1");
				canvas.drawRect(point2_c2.x, point4_c2.y+colorballs.get(2).getWidthOfBall(), point4_c2.x+colorballs.get(2).getWidthOfBall(), point2_c2.y, strokePaint3);
				canvas.drawRect(point2_c2.x, point4_c2.y+colorballs.get(2).getWidthOfBall(), point4_c2.x+colorballs.get(2).getWidthOfBall(), point2_c2.y, paint3);	
			}
			else{
				Log.e("drawRect","condition 2");
				canvas.drawRect(point2_c2.x, point4_c2.y, point4_c2.x+colorballs.get(2).getWidthOfBall(), point2_c2.y+colorballs.get(2).getWidthOfBall(), strokePaint3);	
				canvas.drawRect(point2_c2.x, point4_c2.y, point4_c2.x+colorballs.get(2).getWidthOfBall(), point2_c2.y+colorballs.get(2).getWidthOfBall(), paint3);	
			}
			}
			else if(point2_c2.y < point4_c2.y)
			{
			// condition 3

				Log.e("drawRect","condition 3");
				Log.e("drawRect","onDraw : point1.x = " + point1.x + "\tpoint3.y = " + point3.y + "\tpoint3.x = " 
						+ point3.x + "\tpoint1.y = " + point1.y);
			canvas.drawRect(point4_c2.x, point2_c2.y, point2_c2.x+colorballs.get(2).getWidthOfBall(), point4_c2.y+colorballs.get(2).getWidthOfBall(), strokePaint3);
			canvas.drawRect(point4_c2.x, point2_c2.y, point2_c2.x+colorballs.get(2).getWidthOfBall(), point4_c2.y+colorballs.get(2).getWidthOfBall(), paint3);	
			}
			else{
			Log.e("drawRect","condition 4");
			canvas.drawRect(point4_c2.x, point2_c2.y+colorballs.get(2).getWidthOfBall(), point2_c2.x+colorballs.get(2).getWidthOfBall(), point4_c2.y, strokePaint3);
			canvas.drawRect(point4_c2.x, point2_c2.y+colorballs.get(2).getWidthOfBall(), point2_c2.x+colorballs.get(2).getWidthOfBall(), point4_c2.y, paint3);	
			}
			}
			//----------------------------------------------------------------
			if(show_zone_4)
			{
			if(point2_c3.x < point4_c3.x)
			{
			if (point2_c3.y < point4_c3.y){
				// condition 1
				Log.e("drawRect","condition 1");
				canvas.drawRect(point2_c3.x, point4_c3.y+colorballs.get(2).getWidthOfBall(), point4_c3.x+colorballs.get(2).getWidthOfBall(), point2_c3.y, strokePaint4);
				canvas.drawRect(point2_c3.x, point4_c3.y+colorballs.get(2).getWidthOfBall(), point4_c3.x+colorballs.get(2).getWidthOfBall(), point2_c3.y, paint4);	
			}
			else{
				Log.e("drawRect","condition 2");
				canvas.drawRect(point2_c3.x, point4_c3.y, point4_c3.x+colorballs.get(2).getWidthOfBall(), point2_c3.y+colorballs.get(2).getWidthOfBall(), strokePaint4);	
				canvas.drawRect(point2_c3.x, point4_c3.y, point4_c3.x+colorballs.get(2).getWidthOfBall(), point2_c3.y+colorballs.get(2).getWidthOfBall(), paint4);	
			}
			}
			else if(point2_c3.y < point4_c3.y)
			{
			// condition 3

				Log.e("drawRect","condition 3");
				Log.e("drawRect","onDraw : point1.x = " + point1.x + "\tpoint3.y = " + point3.y + "\tpoint3.x = " 
						+ point3.x + "\tpoint1.y = " + point1.y);
			canvas.drawRect(point4_c3.x, point2_c3.y, point2_c3.x+colorballs.get(2).getWidthOfBall(), point4_c3.y+colorballs.get(2).getWidthOfBall(), strokePaint4);
			canvas.drawRect(point4_c3.x, point2_c3.y, point2_c3.x+colorballs.get(2).getWidthOfBall(), point4_c3.y+colorballs.get(2).getWidthOfBall(), paint4);	
			}
			else{
			Log.e("drawRect","condition 4");
			canvas.drawRect(point4_c3.x, point2_c3.y+colorballs.get(2).getWidthOfBall(), point2_c3.x+colorballs.get(2).getWidthOfBall(), point4_c3.y, strokePaint4);
			canvas.drawRect(point4_c3.x, point2_c3.y+colorballs.get(2).getWidthOfBall(), point2_c3.x+colorballs.get(2).getWidthOfBall(), point4_c3.y, paint4);	
			}
			}
			//------------------------------------------------------------------------------
		}

		BitmapDrawable bb2;
		bb2 = new BitmapDrawable();
		
		// Handles are drawn after all the rectangles, so every visible zone's handles sit above
		// every outline. drawBitmap places each bitmap with its top-left corner at the ball's x
		// and y.
		if (show_zone_1){
			for (ColorBall ball : colorballs) {
				// draw the balls on the canvas
				canvas.drawBitmap(ball.getBitmap(), ball.getX(), ball.getY(),new Paint());
			}
		}
		if (show_zone_2){
			for (ColorBall ball : colorballs_c1) {
				// draw the balls on the canvas
				canvas.drawBitmap(ball.getBitmap(), ball.getX(), ball.getY(),new Paint());
			}
		}
		if (show_zone_3){
			for (ColorBall ball : colorballs_c2) {
				// draw the balls on the canvas
				canvas.drawBitmap(ball.getBitmap(), ball.getX(), ball.getY(),new Paint());

			}
		}
		if (show_zone_4){
			for (ColorBall ball : colorballs_c3) {
				// draw the balls on the canvas
				canvas.drawBitmap(ball.getBitmap(), ball.getX(), ball.getY(),new Paint());
			}
		}
		
	}
	
	
	/**
	 * Handles a gesture in two phases. ACTION_DOWN decides what the finger holds (a handle, a
	 * whole zone or nothing) and stores that in fields. ACTION_MOVE then acts on that choice.
	 * Other actions, such as ACTION_UP, only reach the log and the invalidate at the end.
	 * Returning true for every event keeps the rest of the gesture coming to this view.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// handle touch events here
		int action = event.getAction();
		// Touch position in view pixels, truncated to int so it can be compared with the int
		// corner and ball coordinates.
		int X = (int)event.getX();
		int Y = (int)event.getY();
		switch(action){
			case MotionEvent.ACTION_DOWN:
				// -1 means no handle is grabbed, and ACTION_MOVE then treats the gesture as a
				// whole-zone drag. balID keeps its value after ACTION_UP until the next press.
				balID = -1;
				startMovePoint = new Point(X, Y);
				
				Log.e("DrawView", "ACTION_DOWN startMovePoint.x = " + startMovePoint.x + "\tstartMovePoint.y = " + startMovePoint.y);
				Log.e("DrawView", "ACTION_DOWN point1.x = " + point1.x + "\tpoint1.y = " + point1.y
						+ "\tpoint3.x = " + point3.x + "\tpoint3.y = " + point3.y+ "\tpoint2.x = " + point2.x + "\tpoint2.y = " + point2.y
						+ "\tpoint4.x = " + point4.x + "\tpoint4.y = " + point4.y);
				// Bounding boxes of the zones, each the min and max of its four corners, as in
				// getrect_shape1 to getrect_shape4. Zone 1's box is always computed. Later boxes
				// are computed only while the inside_box flags of the earlier zones read false.
				float xmin, xmax, ymin, ymax;
				xmin = point1.x;
				xmax = point1.x;
				float xmin2, xmax2, ymin2, ymax2;
				xmin2 = point1_c1.x;
				xmax2 = point1_c1.x;
				float xmin3, xmax3, ymin3, ymax3;
				xmin3 = point1_c2.x;
				xmax3 = point1_c2.x;
				float xmin4, xmax4, ymin4, ymax4;
				xmin4 = point1_c3.x;
				xmax4 = point1_c3.x;
				
				ymin = point1.y;
				ymax = point1.y;
				ymin2 = point1_c1.y;
				ymax2 = point1_c1.y;
				ymin3 = point1_c2.y;
				ymax3 = point1_c2.y;
				ymin4 = point1_c3.y;
				ymax4 = point1_c3.y;
				// check if the cule x or y coordinate is below the minimum
				if (point2.x < xmin)
					xmin = point2.x;
				if (point3.x < xmin)
					xmin = point3.x;
				if (point4.x < xmin)
					xmin = point4.x;
				if (point2.y < ymin)
					ymin = point2.y;
				if (point3.y < ymin)
					ymin = point3.y;
				if (point4.y < ymin)
					ymin = point4.y;
				
				// check if the cule x or y coordinate is above the maximum
				if (point2.x > xmax)
					xmax = point2.x;
				if (point3.x > xmax)
					xmax = point3.x;
				if (point4.x > xmax)
					xmax = point4.x;
				if (point2.y > ymax)
					ymax = point2.y;
				if (point3.y > ymax)
					ymax = point3.y;
				if (point4.y > ymax)
					ymax = point4.y;
				
				Log.e("DrawView", "ACTION_DOWN xmin = " + xmin + "\tymin = " + ymin + "\txmax = " + xmax + "\tymax = " + ymax);

				
				// if the user has clicked inside the rectangle, draw it move it
				
				inside_box = show_zone_1 && (new Rect((int) xmin, (int) ymin, (int) xmax, (int) ymax).contains(X, Y));
				Log.e("DrawView", "inside_box = " + inside_box);
				if(inside_box)
				{
					num_zone_clicked = 0;
				}
				// Zones are tested in order 1 to 4, and the first whose box contains the touch
				// sets num_zone_clicked. When a later box is skipped, its inside_box flag is not
				// reassigned in this press.
				if(inside_box==false)
				{
					if (point2_c1.x < xmin2)
						xmin2 = point2_c1.x;
					if (point3_c1.x < xmin2)
						xmin2 = point3_c1.x;
					if (point4_c1.x < xmin2)
						xmin2 = point4_c1.x;
					if (point2_c1.y < ymin2)
						ymin2 = point2_c1.y;
					if (point3_c1.y < ymin2)
						ymin2 = point3_c1.y;
					if (point4_c1.y < ymin2)
						ymin2 = point4_c1.y;
					
					// check if the cule x or y coordinate is above the maximum
					if (point2_c1.x > xmax2)
						xmax2 = point2_c1.x;
					if (point3_c1.x > xmax2)
						xmax2 = point3_c1.x;
					if (point4_c1.x > xmax2)
						xmax2 = point4_c1.x;
					if (point2_c1.y > ymax2)
						ymax2 = point2_c1.y;
					if (point3_c1.y > ymax2)
						ymax2 = point3_c1.y;
					if (point4_c1.y > ymax2)
						ymax2 = point4_c1.y;
					
					inside_box2 = show_zone_2 && (new Rect((int) xmin2, (int) ymin2, (int) xmax2, (int) ymax2).contains(X, Y));
					Log.e("DrawView", "inside_box2 = " + inside_box2);
					if (inside_box2)
					{
						num_zone_clicked = 1;
					}
				}
				
				if(inside_box2 == false && inside_box == false)
				{
					if (point2_c2.x < xmin3)
						xmin3 = point2_c2.x;
					if (point3_c2.x < xmin3)
						xmin3 = point3_c2.x;
					if (point4_c2.x < xmin3)
						xmin3 = point4_c2.x;
					if (point2_c2.y < ymin3)
						ymin3 = point2_c2.y;
					if (point3_c2.y < ymin3)
						ymin3 = point3_c2.y;
					if (point4_c2.y < ymin3)
						ymin3 = point4_c2.y;
					
					// check if the cule x or y coordinate is above the maximum
					if (point2_c2.x > xmax3)
						xmax3 = point2_c2.x;
					if (point3_c2.x > xmax3)
						xmax3 = point3_c2.x;
					if (point4_c2.x > xmax3)
						xmax3 = point4_c2.x;
					if (point2_c2.y > ymax3)
						ymax3 = point2_c2.y;
					if (point3_c2.y > ymax3)
						ymax3 = point3_c2.y;
					if (point4_c2.y > ymax3)
						ymax3 = point4_c2.y;
					
					inside_box3 = show_zone_3 && (new Rect((int) xmin3, (int) ymin3, (int) xmax3, (int) ymax3).contains(X, Y));
					Log.e("DrawView", "inside_box3 = " + inside_box3);
					if(inside_box3)
					{
						num_zone_clicked = 2;
					}
				}
				if(inside_box2 == false && inside_box == false && inside_box3 == false)
				{
					if (point2_c3.x < xmin4)
						xmin4 = point2_c3.x;
					if (point3_c3.x < xmin4)
						xmin4 = point3_c3.x;
					if (point4_c3.x < xmin4)
						xmin4 = point4_c3.x;
					if (point2_c3.y < ymin4)
						ymin4 = point2_c3.y;
					if (point3_c3.y < ymin4)
						ymin4 = point3_c3.y;
					if (point4_c3.y < ymin4)
						ymin4 = point4_c3.y;
					
					// check if the cule x or y coordinate is above the maximum
					if (point2_c3.x > xmax4)
						xmax4 = point2_c3.x;
					if (point3_c3.x > xmax4)
						xmax4 = point3_c3.x;
					if (point4_c3.x > xmax4)
						xmax4 = point4_c3.x;
					if (point2_c3.y > ymax4)
						ymax4 = point2_c3.y;
					if (point3_c3.y > ymax4)
						ymax4 = point3_c3.y;
					if (point4_c3.y > ymax4)
						ymax4 = point4_c3.y;
					
					inside_box4 = show_zone_4 && (new Rect((int) xmin4, (int) ymin4, (int) xmax4, (int) ymax4).contains(X, Y));
					Log.e("DrawView", "inside_box4 = " + inside_box4);
					if (inside_box4)
					{
						num_zone_clicked = 3;
					}
				}
				
				
				
				// Handle hit test, run for every visible zone after the box test. A hit overrides
				// num_zone_clicked and sets balID and groupId. break leaves only that zone's loop,
				// so if handles of two zones overlap, the later zone's values win.
				if (show_zone_1)
				for (ColorBall ball : colorballs) {
					// check if inside the bounds of the ball (circle)
					// get the center for the ball
					int centerX = ball.getX() + ball.getWidthOfBall();
					int centerY = ball.getY() + ball.getHeightOfBall();
					paint.setColor(Color.CYAN);
					// calculate the radius from the touch to the center of the ball
					double radCircle = Math
							.sqrt((double) (((centerX - X) * (centerX - X)) + (centerY - Y)
									* (centerY - Y)));					

					// The comparison is strict, so a touch exactly one width from the centre
					// misses.
					if (radCircle < ball.getWidthOfBall()) {

						
						// set num_zone_clicked to 0 so that it doesn't conflict with other number 
						// which refers to the different color regions
						num_zone_clicked = 0;
						balID = ball.getID();
						
						
						// Balls 0 and 2 lie on the point1/point3 diagonal and select group 1;
						// balls 1 and 3 select group 2. ACTION_MOVE uses this to decide which pair
						// of balls to rebuild from the grabbed one.
						if(balID != 1 && balID != 3)
							{
							groupId = 1;
							canvas.drawRect(point2.x, point4.y, point4.x, point2.y, paint);
							}
						else{
							groupId = 2;
							canvas.drawRect(point1.x, point3.y, point3.x, point1.y, paint);
							}
						invalidate();
						break;
					}
				
					invalidate();
				}
				
				// Zones 2 to 4 repeat the hit test with their own ball lists and store 1, 2 or 3
				// in num_zone_clicked.
				if (show_zone_2)
				for (ColorBall ball : colorballs_c1) {
					// check if inside the bounds of the ball (circle)
					// get the center for the ball
					int centerX = ball.getX() + ball.getWidthOfBall();
					int centerY = ball.getY() + ball.getHeightOfBall();
					paint.setColor(Color.CYAN);
					// calculate the radius from the touch to the center of the ball
					double radCircle = Math
							.sqrt((double) (((centerX - X) * (centerX - X)) + (centerY - Y)
									* (centerY - Y)));					

					if (radCircle < ball.getWidthOfBall()) {

				
						// set num_zone_clicked to 1 so that it doesn't conflict with other number 
						// which refers to the different color regions						
						num_zone_clicked = 1;
						balID = ball.getID();
						
						
						
						if(balID != 1 && balID != 3)
							{
							groupId = 1;
							canvas.drawRect(point2_c1.x, point4_c1.y, point4_c1.x, point2_c1.y, paint);
							}
						else{
							groupId = 2;
							canvas.drawRect(point1_c1.x, point3_c1.y, point3_c1.x, point1_c1.y, paint2);
							}
						invalidate();
						break;
					}
					invalidate();
				}
				if (show_zone_3)
				for (ColorBall ball : colorballs_c2) {
					// check if inside the bounds of the ball (circle)
					// get the center for the ball
					int centerX = ball.getX() + ball.getWidthOfBall();
					int centerY = ball.getY() + ball.getHeightOfBall();
					paint.setColor(Color.CYAN);
					// calculate the radius from the touch to the center of the ball
					double radCircle = Math
							.sqrt((double) (((centerX - X) * (centerX - X)) + (centerY - Y)
									* (centerY - Y)));					

					if (radCircle < ball.getWidthOfBall()) {

						// set num_zone_clicked to 2 so that it doesn't conflict with other number 
						// which refers to the different color regions							
						num_zone_clicked = 2;
						balID = ball.getID();
						
						
						
						if(balID != 1 && balID != 3)
							{
							groupId = 1;
							canvas.drawRect(point2_c2.x, point4_c2.y, point4_c2.x, point2_c2.y, paint2);
							}
						else{
							groupId = 2;
							canvas.drawRect(point1_c2.x, point3_c2.y, point3_c2.x, point1_c2.y, paint3);
							}
						invalidate();
						break;
					}
					invalidate();
				}
				if (show_zone_4)
				for (ColorBall ball : colorballs_c3) {
					// check if inside the bounds of the ball (circle)
					// get the center for the ball
					int centerX = ball.getX() + ball.getWidthOfBall();
					int centerY = ball.getY() + ball.getHeightOfBall();
					paint.setColor(Color.CYAN);
					// calculate the radius from the touch to the center of the ball
					double radCircle = Math
							.sqrt((double) (((centerX - X) * (centerX - X)) + (centerY - Y)
									* (centerY - Y)));					

					if (radCircle < ball.getWidthOfBall()) {

				
						// set num_zone_clicked to 3 so that it doesn't conflict with other number 
						// which refers to the different color regions	
						num_zone_clicked = 3;
						balID = ball.getID();
						
						
						
						if(balID != 1 && balID != 3)
							{
							groupId = 1;
							canvas.drawRect(point2_c3.x, point4_c3.y, point4_c3.x, point2_c3.y, paint3);
							}
						else
							{
							groupId = 2;
							canvas.drawRect(point1_c3.x, point3_c3.y, point3_c3.x, point1_c3.y, paint3);
							}
						invalidate();
						break;
					}
					invalidate();
				}		
				
				Log.e("draw","num_zone_clicked = " + num_zone_clicked);
				break;
	

			case MotionEvent.ACTION_MOVE:

				// A balID above -1 means a handle was grabbed. The next check accepts the finger
				// only within [x0, x1 - (h + stroke)] horizontally and [y0, y1 - (h + stroke)]
				// vertically. Here h is the height of colorballs.get(balID), the zone 1 ball with
				// that ID, for every zone. Example with limits 0..480 by 0..640, h 30 and stroke
				// 5: X may be 0..445 and Y 0..605. A position outside is ignored, not clamped, so
				// the handle stays put.
				if (balID > -1)
				{
				// a corner ball is dragged: only move it while it stays inside the limits
				if ((Y >= y0) && Y <= (y1-(colorballs.get(balID).getHeightOfBall()+(strokePaint.getStrokeWidth())))
						&& (X >= x0) && X <= (x1-(colorballs.get(balID).getHeightOfBall()+(strokePaint.getStrokeWidth()))))
					{
					paint.setColor(Color.CYAN);
					// Group 1: the grabbed ball is 0 or 2. It moves to the finger, and then balls
					// 1 and 3 are rebuilt from balls 0 and 2 so the four remain the corners of an
					// axis-aligned rectangle.
					if(groupId == 1)
						{
						if(num_zone_clicked == 0){
							colorballs.get(balID).setX(X);
							colorballs.get(balID).setY(Y);	
							// Example: ball 0 at (50,20) and ball 2 dragged to (160,130) give ball
							// 1 (50,130) and ball 3 (160,20). These lines must follow the dragged
							// ball's update so they read its new position.
							colorballs.get(1).setX(colorballs.get(0).getX());
							colorballs.get(1).setY(colorballs.get(2).getY());
							colorballs.get(3).setX(colorballs.get(2).getX());
							colorballs.get(3).setY(colorballs.get(0).getY());
							Log.e("drawRect","Action_Move : point1.x = " + point1.x + "\tpoint3.y = " + point3.y + "\tpoint3.x = " 
									+ point3.x + "\tpoint1.y = " + point1.y);
							canvas.drawRect(point1.x, point3.y, point3.x, point1.y, paint);	
							if (point1.x < point3.x && point1.y < point3.y){
							
							}
							else if(point1.x < point3.x)
							{		
								;
							}else{
								;
							}
						}
						else if(num_zone_clicked == 1){
							
							// Same rebuild for zone 2's list, selected by the num_zone_clicked
							// value stored on ACTION_DOWN.
							colorballs_c1.get(balID).setX(X);
							colorballs_c1.get(balID).setY(Y);	
							colorballs_c1.get(1).setX(colorballs_c1.get(0).getX());
							colorballs_c1.get(1).setY(colorballs_c1.get(2).getY());
							colorballs_c1.get(3).setX(colorballs_c1.get(2).getX());
							colorballs_c1.get(3).setY(colorballs_c1.get(0).getY());
							canvas.drawRect(point1_c1.x, point3_c1.y, point3_c1.x, point1_c1.y, paint2);	
							
						}
						else if(num_zone_clicked == 2)
						{
							colorballs_c2.get(balID).setX(X);
							colorballs_c2.get(balID).setY(Y);	
							colorballs_c2.get(1).setX(colorballs_c2.get(0).getX());
							colorballs_c2.get(1).setY(colorballs_c2.get(2).getY());
							colorballs_c2.get(3).setX(colorballs_c2.get(2).getX());
							colorballs_c2.get(3).setY(colorballs_c2.get(0).getY());
							canvas.drawRect(point1_c2.x, point3_c2.y, point3_c2.x, point1_c2.y, paint3);	
						}
						else if(num_zone_clicked == 3){
							colorballs_c3.get(balID).setX(X);
							colorballs_c3.get(balID).setY(Y);	
							colorballs_c3.get(1).setX(colorballs_c3.get(0).getX());
							colorballs_c3.get(1).setY(colorballs_c3.get(2).getY());
							colorballs_c3.get(3).setX(colorballs_c3.get(2).getX());
							colorballs_c3.get(3).setY(colorballs_c3.get(0).getY());
							canvas.drawRect(point1_c3.x, point3_c3.y, point3_c3.x, point1_c3.y, paint4);	
						}
						}
					else
						{
						// Group 2: the grabbed ball is 1 or 3, and balls 0 and 2 are rebuilt from
						// balls 1 and 3. Example: ball 1 dragged to (170,10) with ball 3 at
						// (50,120) gives ball 0 (170,120) and ball 2 (50,10).
						if(num_zone_clicked == 0){
							colorballs.get(balID).setX(X);
							colorballs.get(balID).setY(Y);	
							
							colorballs.get(0).setX(colorballs.get(1).getX());
							colorballs.get(0).setY(colorballs.get(3).getY());
	
							colorballs.get(2).setX(colorballs.get(3).getX());
							colorballs.get(2).setY(colorballs.get(1).getY());
							canvas.drawRect(point2.x, point4.y, point4.x, point2.y, paint);
						
						}
						else if(num_zone_clicked == 1){
							colorballs_c1.get(balID).setX(X);
							colorballs_c1.get(balID).setY(Y);	
							
							colorballs_c1.get(0).setX(colorballs_c1.get(1).getX());
							colorballs_c1.get(0).setY(colorballs_c1.get(3).getY());

							colorballs_c1.get(2).setX(colorballs_c1.get(3).getX());
							colorballs_c1.get(2).setY(colorballs_c1.get(1).getY());
							canvas.drawRect(point2_c1.x, point4_c1.y, point4_c1.x, point2_c1.y, paint2);
						}
						else if(num_zone_clicked == 2){
							colorballs_c2.get(balID).setX(X);
							colorballs_c2.get(balID).setY(Y);	
							
							colorballs_c2.get(0).setX(colorballs_c2.get(1).getX());
							colorballs_c2.get(0).setY(colorballs_c2.get(3).getY());

							colorballs_c2.get(2).setX(colorballs_c2.get(3).getX());
							colorballs_c2.get(2).setY(colorballs_c2.get(1).getY());
							canvas.drawRect(point2_c2.x, point4_c2.y, point4_c2.x, point2_c2.y, paint3);
						}
						else if(num_zone_clicked == 3){
							colorballs_c3.get(balID).setX(X);
							colorballs_c3.get(balID).setY(Y);	
							
							colorballs_c3.get(0).setX(colorballs_c3.get(1).getX());
							colorballs_c3.get(0).setY(colorballs_c3.get(3).getY());

							colorballs_c3.get(2).setX(colorballs_c3.get(3).getX());
							colorballs_c3.get(2).setY(colorballs_c3.get(1).getY());
							canvas.drawRect(point2_c3.x, point4_c3.y, point4_c3.x, point2_c3.y, paint4);
						}
						}
					// Here a redraw is requested only for accepted moves; the invalidate after the
					// switch runs for every event anyway.
					invalidate();
					}
				}
				else
				{
				// No handle is grabbed, so move a whole zone if the press landed inside its box;
				// the four zone blocks are checked in turn. Every ACTION_DOWN sets startMovePoint,
				// so the null check only matters for a move that arrives before any press.
				if (inside_box && startMovePoint != null) {
					paint.setColor(Color.CYAN);
					// The step is measured from the previous event, and startMovePoint advances
					// before the bound check. So a rejected step is dropped, not saved up: after
					// dragging past an edge and back, the zone resumes from where it stopped,
					// offset from the finger.
					int dx = X - startMovePoint.x;
					int dy = Y - startMovePoint.y;
					// reinitialize start point
					startMovePoint.x = X;
					startMovePoint.y = Y;
					
					// update the four shape limits coordinates
					if(num_zone_clicked == 0)
					{
						// All sixteen checks must pass or nothing moves. Each ball's new x must
						// lie in [stroke, x1 - (stroke + w)) and each new y in [stroke, y1 -
						// (stroke + w)), where w is the width of ball 0. The lower bound is the
						// stroke width, not x0 or y0. Example with stroke 5, w 30 and x1 480: each
						// new x must fall in 5..444.
						if ((colorballs.get(0).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs.get(0).getWidthOfBall()))
							&& (colorballs.get(0).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs.get(1).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs.get(0).getWidthOfBall()))
							&& (colorballs.get(1).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs.get(2).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs.get(0).getWidthOfBall()))
							&& (colorballs.get(2).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs.get(3).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs.get(0).getWidthOfBall()))
							&& (colorballs.get(3).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs.get(0).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs.get(0).getWidthOfBall()))
							&& (colorballs.get(0).getY() + dy) >= strokePaint.getStrokeWidth()

							&& (colorballs.get(1).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs.get(0).getWidthOfBall()))
							&& (colorballs.get(1).getY() + dy) >= strokePaint.getStrokeWidth()

							&& (colorballs.get(2).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs.get(0).getWidthOfBall()))
							&& (colorballs.get(2).getY() + dy) >= strokePaint.getStrokeWidth()

							&& (colorballs.get(3).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs.get(0).getWidthOfBall()))
							&& (colorballs.get(3).getY() + dy) >= strokePaint.getStrokeWidth()
							) {
						
						
						// Every ball gets the same delta, so the zone keeps its size and only its
						// position changes.
						colorballs.get(0).addX(dx);
						colorballs.get(1).addX(dx);
						colorballs.get(2).addX(dx);
						colorballs.get(3).addX(dx);
						
						colorballs.get(0).addY(dy);
						colorballs.get(1).addY(dy);
						colorballs.get(2).addY(dy);
						colorballs.get(3).addY(dy);	
						
						if(groupId == 1) {
							canvas.drawRect(point1.x, point3.y, point3.x, point1.y, paint);
						
						}
						else{
							canvas.drawRect(point2.x, point4.y, point4.x, point2.y, paint);
						}
						
						
						
						invalidate();
						
						}
					}
					}
				// Zone 2 translation, with the same bound check and update applied to
				// colorballs_c1. It runs only when inside_box2 is set and ACTION_DOWN chose zone
				// 2.
				if (inside_box2 && startMovePoint != null) {
					paint.setColor(Color.CYAN);
					int dx = X - startMovePoint.x;
					int dy = Y - startMovePoint.y;
					// reinitialize start point
					startMovePoint.x = X;
					startMovePoint.y = Y;
					
					// update the four shape limits coordinates
					if(num_zone_clicked == 1)
					{
						if ((colorballs_c1.get(0).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs_c1.get(0).getWidthOfBall()))
							&& (colorballs_c1.get(0).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs_c1.get(1).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs_c1.get(0).getWidthOfBall()))
							&& (colorballs_c1.get(1).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs_c1.get(2).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs_c1.get(0).getWidthOfBall()))
							&& (colorballs_c1.get(2).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs_c1.get(3).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs_c1.get(0).getWidthOfBall()))
							&& (colorballs_c1.get(3).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs_c1.get(0).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs_c1.get(0).getWidthOfBall()))
							&& (colorballs_c1.get(0).getY() + dy) >= strokePaint.getStrokeWidth()

							&& (colorballs_c1.get(1).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs_c1.get(0).getWidthOfBall()))
							&& (colorballs_c1.get(1).getY() + dy) >= strokePaint.getStrokeWidth()

							&& (colorballs_c1.get(2).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs_c1.get(0).getWidthOfBall()))
							&& (colorballs_c1.get(2).getY() + dy) >= strokePaint.getStrokeWidth()

							&& (colorballs_c1.get(3).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs_c1.get(0).getWidthOfBall()))
							&& (colorballs_c1.get(3).getY() + dy) >= strokePaint.getStrokeWidth()
							) {
						
						
						colorballs_c1.get(0).addX(dx);
						colorballs_c1.get(1).addX(dx);
						colorballs_c1.get(2).addX(dx);
						colorballs_c1.get(3).addX(dx);
						
						colorballs_c1.get(0).addY(dy);
						colorballs_c1.get(1).addY(dy);
						colorballs_c1.get(2).addY(dy);
						colorballs_c1.get(3).addY(dy);	
						
						if(groupId == 1) {
							canvas.drawRect(point1_c1.x, point3_c1.y, point3_c1.x, point1_c1.y, paint2);
						
						}
						else{
							canvas.drawRect(point2_c1.x, point4_c1.y, point4_c1.x, point2_c1.y, paint2);
						}
						
						
						
						invalidate();
						
						}
					}
					}
				// Zone 3 translation on colorballs_c2, gated by inside_box3 and num_zone_clicked
				// 2.
				if (inside_box3 && startMovePoint != null) {
					paint.setColor(Color.CYAN);
					int dx = X - startMovePoint.x;
					int dy = Y - startMovePoint.y;
					// reinitialize start point
					startMovePoint.x = X;
					startMovePoint.y = Y;
					
					// update the four shape limits coordinates
					if(num_zone_clicked == 2)
					{
						if ((colorballs_c2.get(0).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs_c2.get(0).getWidthOfBall()))
							&& (colorballs_c2.get(0).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs_c2.get(1).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs_c2.get(0).getWidthOfBall()))
							&& (colorballs_c2.get(1).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs_c2.get(2).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs_c2.get(0).getWidthOfBall()))
							&& (colorballs_c2.get(2).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs_c2.get(3).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs_c2.get(0).getWidthOfBall()))
							&& (colorballs_c2.get(3).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs_c2.get(0).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs_c2.get(0).getWidthOfBall()))
							&& (colorballs_c2.get(0).getY() + dy) >= strokePaint.getStrokeWidth()

							&& (colorballs_c2.get(1).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs_c2.get(0).getWidthOfBall()))
							&& (colorballs_c2.get(1).getY() + dy) >= strokePaint.getStrokeWidth()

							&& (colorballs_c2.get(2).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs_c2.get(0).getWidthOfBall()))
							&& (colorballs_c2.get(2).getY() + dy) >= strokePaint.getStrokeWidth()

							&& (colorballs_c2.get(3).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs_c2.get(0).getWidthOfBall()))
							&& (colorballs_c2.get(3).getY() + dy) >= strokePaint.getStrokeWidth()
							) {
						
						
						colorballs_c2.get(0).addX(dx);
						colorballs_c2.get(1).addX(dx);
						colorballs_c2.get(2).addX(dx);
						colorballs_c2.get(3).addX(dx);
						
						colorballs_c2.get(0).addY(dy);
						colorballs_c2.get(1).addY(dy);
						colorballs_c2.get(2).addY(dy);
						colorballs_c2.get(3).addY(dy);	
						
						if(groupId == 1) {
							canvas.drawRect(point1_c2.x, point3_c2.y, point3_c2.x, point1_c2.y, paint3);
						
						}
						else{
							canvas.drawRect(point2_c2.x, point4_c2.y, point4_c2.x, point2_c2.y, paint3);
						}
						
						
						
						invalidate();
						
						}
					}
					}				
				// Zone 4 translation on colorballs_c3, gated by inside_box4 and num_zone_clicked
				// 3.
				if (inside_box4 && startMovePoint != null) {
					paint.setColor(Color.CYAN);
					int dx = X - startMovePoint.x;
					int dy = Y - startMovePoint.y;
					// reinitialize start point
					startMovePoint.x = X;
					startMovePoint.y = Y;
					
					// update the four shape limits coordinates
					if(num_zone_clicked == 3)
					{
						if ((colorballs_c3.get(0).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs_c3.get(0).getWidthOfBall()))
							&& (colorballs_c3.get(0).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs_c3.get(1).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs_c3.get(0).getWidthOfBall()))
							&& (colorballs_c3.get(1).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs_c3.get(2).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs_c3.get(0).getWidthOfBall()))
							&& (colorballs_c3.get(2).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs_c3.get(3).getX() + dx) < (x1 - (strokePaint.getStrokeWidth()+colorballs_c3.get(0).getWidthOfBall()))
							&& (colorballs_c3.get(3).getX() + dx) >= strokePaint.getStrokeWidth()

							&& (colorballs_c3.get(0).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs_c3.get(0).getWidthOfBall()))
							&& (colorballs_c3.get(0).getY() + dy) >= strokePaint.getStrokeWidth()

							&& (colorballs_c3.get(1).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs_c3.get(0).getWidthOfBall()))
							&& (colorballs_c3.get(1).getY() + dy) >= strokePaint.getStrokeWidth()

							&& (colorballs_c3.get(2).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs_c3.get(0).getWidthOfBall()))
							&& (colorballs_c3.get(2).getY() + dy) >= strokePaint.getStrokeWidth()

							&& (colorballs_c3.get(3).getY() + dy) < (y1 - (strokePaint.getStrokeWidth()+colorballs_c3.get(0).getWidthOfBall()))
							&& (colorballs_c3.get(3).getY() + dy) >= strokePaint.getStrokeWidth()
							) {
						
						
						colorballs_c3.get(0).addX(dx);
						colorballs_c3.get(1).addX(dx);
						colorballs_c3.get(2).addX(dx);
						colorballs_c3.get(3).addX(dx);
						
						colorballs_c3.get(0).addY(dy);
						colorballs_c3.get(1).addY(dy);
						colorballs_c3.get(2).addY(dy);
						colorballs_c3.get(3).addY(dy);	
						
						if(groupId == 1) {
							canvas.drawRect(point1_c3.x, point3_c3.y, point3_c3.x, point1_c3.y, paint4);
						
						}
						else{
							canvas.drawRect(point2_c3.x, point4_c3.y, point4_c3.x, point2_c3.y, paint4);
						}
						
						
						
						invalidate();
						
						}
					}
					}
				}
					break;
		}
		
		Log.e("DrawView", "redraw the canvas inside_box = " + inside_box + "\tbalID = " + balID);
				
		// Redraw requested after every event, including ACTION_UP and moves that were rejected.
		invalidate();
		return true;  // indicate event was handled
	}

	/**
	 * Outline paints, one per zone, created in init. Of their widths, only strokePaint's is read,
	 * for the drag margins.
	 */
	Paint strokePaint,strokePaint2,strokePaint3,strokePaint4;

	// shades the region between point1 and point3 on the internal canvas
	public void shade_region_between_points(){
		
		// Draws with paint in whatever color it holds at the moment, onto the canvas field rather
		// than the canvas onDraw receives.
		canvas.drawRect(point1.x, point3.y, point3.x, point1.y, paint);
	}

	/**
	 * The parameter order is x0, x1, y0, y1, unlike the x0, y0, x1, y1 order of the set_ methods.
	 * x0 and y0 bound only handle drags, while x1 and y1 bound both handle and whole-zone drags.
	 * The values are only stored: nothing already outside is pulled back, and no redraw is
	 * requested.
	 */
	public void setlimits(float x0_,float x1_, float y0_,float y1_) {
		x0 = x0_;
		x1 = x1_;
		y0 = y0_;
		y1 = y1_;
	}
	
	/**
	 * The corner layout matches set_point1_coordinates: point3 is (x1,y1) and point4 is
	 * (x0,y1), so points 1 and 3 are opposite. Example: (10,20,110,220) gives point1 (10,20),
	 * point2 (110,20), point3 (110,220) and point4 (10,220). This setter also moves the zone-1
	 * balls onto the points and requests a redraw.
	 */
	public void set_rect_shape1(int x0_,int y0_,int x1_,int y1_){

		// No ordering is enforced between the two corners. With x1_ less than x0_, the corners
		// come out mirrored, and onDraw's case selection still picks a branch for them.
		point1.x = x0_;
		point1.y = y0_;
		point2.x = x1_;
		point2.y = y0_;	
		point3.x = x1_;
		point3.y = y1_;
		point4.x = x0_;
		point4.y = y1_;	
		// update the collor balls also 	
		colorballs.get(0).setX(point1.x);
		colorballs.get(0).setY(point1.y);	
		colorballs.get(1).setX(point2.x);
		colorballs.get(1).setY(point2.y);	
		colorballs.get(2).setX(point3.x);
		colorballs.get(2).setY(point3.y);	
		colorballs.get(3).setX(point4.x);
		colorballs.get(3).setY(point4.y);			
		invalidate();		
		
	}
	
	/**
	 * Same corner layout as set_rect_shape1, but only zone 1's points are written. The balls in
	 * colorballs aren't touched and no redraw is requested, so call redraw() to see the change.
	 */
	public void set_point1_coordinates(int x0_,int y0_,int x1_,int y1_){

		point1.x = x0_;
		point1.y = y0_;
		point2.x = x1_;
		point2.y = y0_;	
		point3.x = x1_;
		point3.y = y1_;
		point4.x = x0_;
		point4.y = y1_;			
		
		
	}
	
	/**
	 * Writes the _c1 corners, which zone 2 uses (show_zone_2, colorballs_c1), in the same layout.
	 * It updates no balls and requests no redraw.
	 */
	public void set_point2_coordinates(int x0_,int y0_,int x1_,int y1_){

		point1_c1.x = x0_;
		point1_c1.y = y0_;
		point2_c1.x = x1_;
		point2_c1.y = y0_;	
		point3_c1.x = x1_;
		point3_c1.y = y1_;
		point4_c1.x = x0_;
		point4_c1.y = y1_;			
		
		
	}	
	
	/**
	 * Writes the _c2 corners used by zone 3, in the same layout, with no redraw.
	 */
	public void set_point3_coordinates(int x0_,int y0_,int x1_,int y1_){

		point1_c2.x = x0_;
		point1_c2.y = y0_;
		point2_c2.x = x1_;
		point2_c2.y = y0_;	
		point3_c2.x = x1_;
		point3_c2.y = y1_;
		point4_c2.x = x0_;
		point4_c2.y = y1_;			
		
		
	}
	
	/**
	 * Writes the _c3 corners used by zone 4, in the same layout, with no redraw.
	 */
	public void set_point4_coordinates(int x0_,int y0_,int x1_,int y1_){

		point1_c3.x = x0_;
		point1_c3.y = y0_;
		point2_c3.x = x1_;
		point2_c3.y = y0_;	
		point3_c3.x = x1_;
		point3_c3.y = y1_;
		point4_c3.x = x0_;
		point4_c3.y = y1_;			
		
		
	}	
	
	/**
	 * Requests onDraw for callers that changed zones through methods that don't invalidate on
	 * their own, such as the set_point, show and hide methods.
	 */
	public void redraw(){
		invalidate();
	}
	
	/**
	 * choice 0 to 3 selects zone 1 to 4; other values do nothing. A hidden zone is neither drawn
	 * nor matched by the touch tests. There is no invalidate here, so call redraw() afterwards.
	 */
	public void hide_detection_zone(int choice){
		switch(choice){
		case 0:
			show_zone_1 = false;
			break;
		case 1:
			show_zone_2 = false;
			break;
		case 2:
			show_zone_3 = false;
			break;			
		case 3:
			show_zone_4 = false;
			break;				
		}
	}
	
	/**
	 * Same numbering as hide_detection_zone, and it also requests no redraw.
	 */
	public void show_detection_zone(int choice){
		switch(choice){
		case 0:
			show_zone_1 = true;
			break;
		case 1:
			show_zone_2 = true;
			break;
		case 2:
			show_zone_3 = true;
			break;	
		case 3:
			show_zone_4 = true;
			break;			
		}
	}
	
	/**
	 * Returns zone 1's bounds as the min and max of its four corners, so the corner order doesn't
	 * matter. The result leaves out the ball-width extension that onDraw adds and that the log
	 * line below prints. Example: the default corners give Rect(50,20,150,120).
	 */
	public Rect getrect_shape1(){
		float xmin,xmax,ymin,ymax;
		xmin = point1.x;
		xmax = point1.x;
		ymin = point1.y;
		ymax = point1.y;
		// check if the cule x or y coordinate is below the minimum
		if (point2.x < xmin)
			xmin = point2.x;
		if (point3.x < xmin)
			xmin = point3.x;
		if (point4.x < xmin)
			xmin = point4.x;
		if (point2.y < ymin)
			ymin = point2.y;
		if (point3.y < ymin)
			ymin = point3.y;
		if (point4.y < ymin)
			ymin = point4.y;
		
		// check if the cule x or y coordinate is above the maximum
		if (point2.x > xmax)
			xmax = point2.x;
		if (point3.x > xmax)
			xmax = point3.x;
		if (point4.x > xmax)
			xmax = point4.x;
		if (point2.y > ymax)
			ymax = point2.y;
		if (point3.y > ymax)
			ymax = point3.y;
		if (point4.y > ymax)
			ymax = point4.y;	
		Log.e("add_zone","getrect_shape1 xmin = " + xmin + "\tymin = " + ymin + "\txmax = " + xmax + "\tymax = " + ymax);

		// rect stays null until onDraw has drawn zone 1 once; here it is only logged.
		if(rect != null){
			Log.e("add_zone","getrect1 rect.left = " + rect.left + "\trect.top = " + rect.top
					+ "\trect.right = " + rect.right + "\trect.bottom = " + rect.bottom);
		}
		Log.e("add_zone","getrect_shape1 after add width ball xmin = " + xmin + "\tymin = " + ymin + "\txmax = " + 
		(xmax+colorballs.get(0).getWidthOfBall()) + "\tymax = " + (ymax+colorballs.get(0).getWidthOfBall()));
		// The float-to-int casts are exact, because every value came from an int Point field.
		return new Rect((int)xmin, (int)ymin, (int)xmax, (int)ymax);
	}
	
	
	
	/**
	 * Same bounding box for zone 2's _c1 corners, without logging.
	 */
	public Rect getrect_shape2(){
		float xmin,xmax,ymin,ymax;
		xmin = point1_c1.x;
		xmax = point1_c1.x;
		ymin = point1_c1.y;
		ymax = point1_c1.y;
		// check if the cule x or y coordinate is below the minimum
		if (point2_c1.x < xmin)
			xmin = point2_c1.x;
		if (point3_c1.x < xmin)
			xmin = point3_c1.x;
		if (point4_c1.x < xmin)
			xmin = point4_c1.x;
		if (point2_c1.y < ymin)
			ymin = point2_c1.y;
		if (point3_c1.y < ymin)
			ymin = point3_c1.y;
		if (point4_c1.y < ymin)
			ymin = point4_c1.y;
		
		// check if the cule x or y coordinate is above the maximum
		if (point2_c1.x > xmax)
			xmax = point2_c1.x;
		if (point3_c1.x > xmax)
			xmax = point3_c1.x;
		if (point4_c1.x > xmax)
			xmax = point4_c1.x;
		if (point2_c1.y > ymax)
			ymax = point2_c1.y;
		if (point3_c1.y > ymax)
			ymax = point3_c1.y;
		if (point4_c1.y > ymax)
			ymax = point4_c1.y;	
		return new Rect((int)xmin,(int)ymin,(int)xmax,(int)ymax);
	}
	
	/**
	 * Same bounding box for zone 3's _c2 corners.
	 */
	public Rect getrect_shape3(){
		float xmin,xmax,ymin,ymax;
		xmin = point1_c2.x;
		xmax = point1_c2.x;
		ymin = point1_c2.y;
		ymax = point1_c2.y;
		// check if the cule x or y coordinate is below the minimum
		if (point2_c2.x < xmin)
			xmin = point2_c2.x;
		if (point3_c2.x < xmin)
			xmin = point3_c2.x;
		if (point4_c2.x < xmin)
			xmin = point4_c2.x;
		if (point2_c2.y < ymin)
			ymin = point2_c2.y;
		if (point3_c2.y < ymin)
			ymin = point3_c2.y;
		if (point4_c2.y < ymin)
			ymin = point4_c2.y;
		
		// check if the cule x or y coordinate is above the maximum
		if (point2_c2.x > xmax)
			xmax = point2_c2.x;
		if (point3_c2.x > xmax)
			xmax = point3_c2.x;
		if (point4_c2.x > xmax)
			xmax = point4_c2.x;
		if (point2_c2.y > ymax)
			ymax = point2_c2.y;
		if (point3_c2.y > ymax)
			ymax = point3_c2.y;
		if (point4_c2.y > ymax)
			ymax = point4_c2.y;		
		return new Rect((int)xmin,(int)ymin,(int)xmax,(int)ymax);
	}
	
	/**
	 * Same bounding box for zone 4's _c3 corners.
	 */
	public Rect getrect_shape4(){
		float xmin,xmax,ymin,ymax;
		xmin = point1_c3.x;
		xmax = point1_c3.x;
		ymin = point1_c3.y;
		ymax = point1_c3.y;
		// check if the cule x or y coordinate is below the minimum
		if (point2_c3.x < xmin)
			xmin = point2_c3.x;
		if (point3_c3.x < xmin)
			xmin = point3_c3.x;
		if (point4_c3.x < xmin)
			xmin = point4_c3.x;
		if (point2_c3.y < ymin)
			ymin = point2_c3.y;
		if (point3_c3.y < ymin)
			ymin = point3_c3.y;
		if (point4_c3.y < ymin)
			ymin = point4_c3.y;
		
		// check if the cule x or y coordinate is above the maximum
		if (point2_c3.x > xmax)
			xmax = point2_c3.x;
		if (point3_c3.x > xmax)
			xmax = point3_c3.x;
		if (point4_c3.x > xmax)
			xmax = point4_c3.x;
		if (point2_c3.y > ymax)
			ymax = point2_c3.y;
		if (point3_c3.y > ymax)
			ymax = point3_c3.y;
		if (point4_c3.y > ymax)
			ymax = point4_c3.y;		
		return new Rect((int)xmin,(int)ymin,(int)xmax,(int)ymax);
	}
	
	
	/**
	 * Zone 1's outline width, 5 as set in init; the same value is the margin in the drag bounds.
	 */
	public float get_storke_width(){
		return strokePaint.getStrokeWidth();
	}
	
	/**
	 * Height of zone 1's first handle. Every ball is built from the same gray_circle drawable.
	 */
	public int get_ball_height(){
		
		return colorballs.get(0).getHeightOfBall();
	}
	/**
	 * Same ball, measured through the getHeightOfBall overload that takes the canvas field.
	 */
	public int get_ball_height_canvas(){
		
		return colorballs.get(0).getHeightOfBall(canvas);
	}
	/**
	 * Returns the show flag for zone index 0 to 3, using the same numbering as
	 * show_detection_zone. Any other index gives false.
	 */
	public boolean check_zone_visibility(int num_zone){
		switch(num_zone){
		case 0:
			return show_zone_1;
		case 1:
			return show_zone_2;
		case 2:
			return show_zone_3;
		case 3:
			return show_zone_4;			
		}
		return false;
	}
	
}
