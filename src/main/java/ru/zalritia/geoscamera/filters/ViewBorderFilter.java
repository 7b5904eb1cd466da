/*
 * A square view that draws a thick dark outline on its edges; FilterMapFragment reads this view's
 * edges as the frame of the map area being selected.
 */
package ru.zalritia.geoscamera.filters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import ru.zalritia.geoscamera.R;

public class ViewBorderFilter
  extends View
{

  private Paint borderPaint = new Paint();

  public ViewBorderFilter(Context context)
  {
    super(context, null, 0);
  }

  public ViewBorderFilter(Context context, AttributeSet attrs)
  {
    super(context, attrs, 0);
  }

  public ViewBorderFilter(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  /**
   * The paint is reconfigured on every draw. The 7-pixel stroke is centred on the view's edges, so
   * only its inner half falls inside the view.
   */
  @Override
  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int color = getResources().getColor(R.color.geos_color_dark);
    borderPaint.setColor(color);
    borderPaint.setStrokeWidth(7);
    borderPaint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    // Width and height are both set to one size, and the height spec is ignored. AT_MOST caps 640
    // at the space given (480 available gives 480), EXACTLY takes the given width, and other modes
    // keep 640.
    int newSize = 640;
    switch (widthMode)
      {
        case View.MeasureSpec.AT_MOST:
          newSize = Math.min(newSize, widthSize);
          break;
        case View.MeasureSpec.EXACTLY:
          newSize = widthSize;
          break;
      }
    setMeasuredDimension(newSize, newSize);
  }
}
