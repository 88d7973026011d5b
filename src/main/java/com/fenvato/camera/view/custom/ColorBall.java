package com.fenvato.camera.view.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * A draggable corner of a DrawView zone: the picture of the given drawable at a point. The ball
 * keeps the Point it was given, so moving the ball moves that corner of the zone too. Its id is
 * its index in the zone's list of four balls.
 */
public class ColorBall {

	private final Bitmap bitmap;
	private final Point point;
	private final int id;

	public ColorBall(Context context, int resourceId, Point point, int id) {
		// Drawn through a Drawable, so shape and vector resources work as well as pictures.
		Drawable drawable = ContextCompat.getDrawable(context, resourceId);
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		this.point = point;
		this.id = id;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidthOfBall() {
		return bitmap.getWidth();
	}

	public int getHeightOfBall() {
		return bitmap.getHeight();
	}

	/** Height of the picture when drawn on the given canvas, at that canvas's density. */
	public int getHeightOfBall(Canvas canvas) {
		return bitmap.getScaledHeight(canvas);
	}

	public int getX() {
		return point.x;
	}

	public int getY() {
		return point.y;
	}

	public void setX(int x) {
		point.x = x;
	}

	public void setY(int y) {
		point.y = y;
	}

	public void addX(int dx) {
		point.x += dx;
	}

	public void addY(int dy) {
		point.y += dy;
	}

	public int getID() {
		return id;
	}
}
