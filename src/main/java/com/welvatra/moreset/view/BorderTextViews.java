/*
 * Draws a thin rectangular outline, in a settable colour, over a TextView's normal content.
 */
package com.welvatra.moreset.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BorderTextViews extends TextView {
	private Paint paint = null;
	private int color = 0xFF343535;

	public BorderTextViews(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes effect on the next draw; the method does not call invalidate itself.
	 */
	public void setPaintColor(int color){
		this.color = color;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		paint.setColor(color);
		// Lines end at width-2 and height-2, so the outline stops short of the view's right and
		// bottom edges.
		canvas.drawLine(0, 0, this.getWidth() - 2, 0, paint);
		canvas.drawLine(0, 0, 0, this.getHeight() - 2, paint);
		canvas.drawLine(0, this.getHeight() - 2, this.getWidth() - 2,
				this.getHeight() - 2, paint);
		canvas.drawLine(this.getWidth() - 2, 0, this.getWidth() - 2, this
				.getHeight() - 2, paint);
	}
}
