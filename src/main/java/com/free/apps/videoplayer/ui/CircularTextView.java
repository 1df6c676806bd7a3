/*
 * Draws a filled circle behind this text view's centered text, using a color set through
 * setCircleColor. That setter stores the color and calls invalidate, which schedules onDraw;
 * onDraw paints the circle first and then lets the superclass draw the text over it.
 */
package com.free.apps.videoplayer.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class CircularTextView extends AppCompatTextView {
	/**
	 * Stays 0 until setCircleColor is called, and Android reads color 0 as fully transparent, so
	 * no circle is visible by default.
	 */
	private int mBackgroundColor;
	private Paint mPaint;

	///////////////////////////// CONSTRUCTOR
	public CircularTextView(Context context) {
		super(context);
		this.initialize();
	}

	public CircularTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initialize();
	}

	public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initialize();
	}

	///////////////////////////// PRIVATE FUNCTION
	private void initialize() {
		this.mPaint = new Paint();
		this.setGravity(Gravity.CENTER);
	}

	///////////////////////////// PROTECTED FUNCTION
	@Override
	protected void onDraw(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();
		int tempWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
		int tempHeight = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();
		// The radius is half the smaller padded side. For example, a 100x60 view with 10px padding
		// on each side gives 80x40, so min is 40 and the radius is 20.
		int min = tempWidth > tempHeight ? tempHeight : tempWidth;
		int circleSize = min / 2;

		this.mPaint.setColor(this.mBackgroundColor);
		canvas.drawCircle(width / 2, height / 2, circleSize, this.mPaint);
		// This runs after drawCircle so the text paints on top of the circle rather than under it.
		super.onDraw(canvas);
	}

	///////////////////////////// PUBLIC FUNCTION
	public void setCircleColor(int color) {
		this.mBackgroundColor = color;
		this.invalidate();
	}
}
