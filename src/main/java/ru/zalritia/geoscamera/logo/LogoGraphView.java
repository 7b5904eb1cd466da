/*
 * Draws a logo preview: an optional icon on the left, centered vertically, then the top text,
 * divider and bottom text stacked to its right through LogoRenderer. One scale factor, computed
 * from the canvas against a 280 by 40 pixel reference, is shared by the icon and all the text.
 * Each render call returns a vertical offset that becomes the start of the next call.
 */
package ru.zalritia.geoscamera.logo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LogoGraphView extends View {
	
	private Logo logo;
	private boolean whiteBackground = false;
	private Matrix drawMatrix;
	private Paint paint;
	
	public LogoGraphView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		drawMatrix = new Matrix();
		paint = new Paint();
	}

	public LogoGraphView(Context context, AttributeSet attrs) {
		super(context, attrs);
		drawMatrix = new Matrix();
		paint = new Paint();
	}

	public LogoGraphView(Context context) {
		super(context, null, 0);
		drawMatrix = new Matrix();
		paint = new Paint();
	}
	
	private float computeScale(Canvas canvas)
	{
		final int textHeightPx = 12;
		final int lineCount = 3;
		final int lineOffsetPx = 1;
		final int viewMaxWidthPx = 280;
		
		// Three lines of 12 px with four 1 px gaps give 3*12 + 4*1 = 40.
		final int viewMaxHeightPx = (int)(lineCount * textHeightPx + (lineCount + 1)*lineOffsetPx);
		
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		
		float scaleByWidth = w/(float)viewMaxWidthPx;
		float scaleByHeight = h/(float)viewMaxHeightPx;
		
		// Takes the larger ratio: a 560 by 80 canvas gives 2.0 either way, and a 560 by 40 canvas
		// gives 2.0 from its width.
		return scaleByWidth > scaleByHeight ? scaleByWidth : scaleByHeight;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (logo == null)
			return;
		
		if (whiteBackground)
		{
			canvas.drawColor(Color.WHITE);
		}
		else
		{
			canvas.drawColor(Color.TRANSPARENT);
		}
		
		int iconLeft = 0;
		float scale = computeScale(canvas);
		Bitmap iconBitmap = LogoRenderer.loadIconBitmap(logo, scale);
		if (iconBitmap != null)
		{
			// A 30 px tall icon on a 40 px canvas gets a top of (40 - 30) / 2 = 5, and the text
			// then starts 5 px past the icon's right edge.
			float iconTop = (float)((canvas.getHeight() - iconBitmap.getHeight())/2.0);
			drawMatrix.reset();
			drawMatrix.postTranslate(iconLeft, iconTop);
			canvas.drawBitmap(iconBitmap, drawMatrix, paint);
			iconLeft += iconBitmap.getWidth() + 5;
		}
		
		float yOffset = 0f;
		if (logo.getTopText() != null)
			yOffset = LogoRenderer.drawText(canvas, logo.getTopText(), iconLeft, yOffset, scale);

		if (logo.getDevider() != null)
			yOffset = LogoRenderer.drawDivider(canvas, yOffset, iconLeft, logo.getDevider(), scale);

		if (logo.getBottomText() != null)
			LogoRenderer.drawText(canvas, logo.getBottomText(), iconLeft, yOffset, scale);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		final int optimalWidth = 280;
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		
		// An unspecified width falls to the default of 280, AT_MOST caps the width at 280, and
		// EXACTLY keeps the given size. Height is always width / 7, so a width of 280 gives 40,
		// the reference height used in computeScale.
		switch(MeasureSpec.getMode(widthMeasureSpec))
		{
		default:
			width = optimalWidth;
			break;
		case MeasureSpec.AT_MOST:
			width = Math.min(optimalWidth, width);
			break;
		case MeasureSpec.EXACTLY:
			break;
		}
		
		setMeasuredDimension(width, width/7);
	}
	
	public void setLogo(Logo logoInfo)
	{
		logo = logoInfo;
		invalidate();
	}

}
