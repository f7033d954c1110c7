/*
 * A TextView that draws a rectangular outline in a settable colour over its normal text.
 */
package com.welvatra.apprecommend.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class BorderTextViews extends TextView {
	 private Paint paint = null;
	 private int color=0xff343535;
	
	 public BorderTextViews(Context context, AttributeSet attrs) {
	  super(context, attrs);
	 }
	 
	 /**
	  * Takes effect at the next onDraw; it does not request a redraw itself.
	  */
	 public void setPaintColor(int color){
		 this.color=color;
	 }
	 
	 
	@Override
	protected void onDraw(Canvas canvas)
	{
	    super.onDraw(canvas);
	    
	    paint = new Paint();
	    paint.setColor(color);
		     
	    // The four lines form a box from (0,0) to (width-2, height-2). For a 100x40 view the
	    // corners are (0,0) and (98,38).
	    canvas.drawLine(0, 0, this.getWidth() - 2, 0, paint);
		canvas.drawLine(0, 0, 0, this.getHeight() - 2, paint);
		canvas.drawLine(0, this.getHeight() - 2, this.getWidth() - 2,
				this.getHeight() - 2, paint);
		canvas.drawLine(this.getWidth() - 2, 0, this.getWidth() - 2,
				this.getHeight() - 2, paint);
	    	
	}	
}
