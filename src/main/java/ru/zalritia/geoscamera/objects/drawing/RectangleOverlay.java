/*
 * Fits a rectangle given by two corner dots, together with the coordinate origin, onto a Canvas,
 * then draws a grid and axes relative to that fit. drawObject computes the scale and centring
 * offset, paints the rectangle and stores the origin's screen position in the origin field.
 * drawScaled and drawCoordinates read that field and draw nothing until it is set, so drawObject
 * must run first. computeScale repeats drawObject's fit to get the pixels-per-unit factor for grid
 * spacing, and the static margin is rewritten by every fit and shared by all instances.
 */
package ru.zalritia.geoscamera.objects.drawing;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import ru.zalritia.geoscamera.util.ShareUtils;
import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.Dots;
import ru.zalritia.geoscamera.objects.types.MapObject;
import ru.zalritia.geoscamera.objects.types.RectangleObject;

/**
 * Класс-утилита для рисования сетки координат поверх камеры и прямоугольника
 */
public class RectangleOverlay extends RectangleDrawer {
	
	/** Цвета для переменных элементов рисования */
	private ColorSettings colorSettings;
	
	/**
	 * Screen pixel of the coordinate point (0,0), set by drawObject; it stays null until
	 * drawObject has seen at least two dots.
	 */
	private Point origin;
	/**
	 * Static, so every instance shares it, and each fit overwrites it with 10% of the longer
	 * extent or of the matching canvas side.
	 */
	private static int margin = 10;
	
	/**
	 * Определяет коэффициент приближения для маштабирования
	 */
	private float computeScale(RectangleObject object, Canvas canvas){
		// Stays 0 when there are fewer than two dots, which drawScaled treats as a zero grid step
		// and returns.
		float koef = (float) 0;
		
		Dots[] dots = object.getDotsArray();
		if (dots != null && dots.length>1){
			float startx = Math.min(dots[0].xCoord, dots[1].xCoord);
			float endx = Math.max(dots[0].xCoord, dots[1].xCoord);
			float starty = Math.min(dots[0].yCoord, dots[1].yCoord);
			float endy = Math.max(dots[0].yCoord, dots[1].yCoord);
			// The box is widened to include (0,0) so the origin is always on screen; dots (5,5)
			// and (10,20) give x 0..10 and y 0..20.
			startx = Math.min(0, startx);
			starty = Math.min(0, starty);
			endx = Math.max(0, endx);
			endy = Math.max(0, endy);
			float width = Math.abs(startx-endx);
			float height = Math.abs(starty-endy);
			// The longer side picks the margin; for width 10, height 20 on a 1000x800 canvas the
			// height branch runs and 20<800 gives margin 80.
			if(width>height){
				if(width<canvas.getWidth())
					margin = (int)(0.1*canvas.getWidth());
				else
					margin = (int)(0.1*width);
			} else {
				if(height<canvas.getHeight())
					margin = (int)(0.1*canvas.getHeight());
				else
					margin = (int)(0.1*height);
			}
			// Continuing the example, kvx = 1000/90 ≈ 11.1 and kvy = 800/100 = 8.
			float kvx = (float)canvas.getWidth()/(float)(width+margin);
			float kvy = (float)canvas.getHeight()/(float)(height+margin);
			
			// The smaller factor wins so both sides fit; here koef = 8.
			if (kvy<kvx) { koef=kvy; } else { koef=kvx; }
		}
		return koef;
	}

	/**
	 * Рисует выделенный объект на  Canvas
	 * @param canvas Canvas
	 * @param object MapObject на Canvas
	 */
	@Override
	public void drawObject(Canvas canvas, MapObject object) {
		// Any other MapObject type fails this cast with a ClassCastException.
		RectangleObject newObj = (RectangleObject) object;
		Dots[] dots = newObj.getDotsArray();
		
		if (dots != null && dots.length>1){
			// Same fit as computeScale; the two must stay in step or the grid spacing will not
			// match the drawn rectangle.
			float startx = Math.min(dots[0].xCoord, dots[1].xCoord);
			float endx = Math.max(dots[0].xCoord, dots[1].xCoord);
			float starty = Math.min(dots[0].yCoord, dots[1].yCoord);
			float endy = Math.max(dots[0].yCoord, dots[1].yCoord);
			startx = Math.min(0, startx);
			starty = Math.min(0, starty);
			endx = Math.max(0, endx);
			endy = Math.max(0, endy);
			float width = Math.abs(startx-endx);
			float height = Math.abs(starty-endy);
			if(width>height){
				if(width<canvas.getWidth())
					margin = (int)(0.1*canvas.getWidth());
				else
					margin = (int)(0.1*width);
			} else {
				if(height<canvas.getHeight())
					margin = (int)(0.1*canvas.getHeight());
				else
					margin = (int)(0.1*height);
			}
			float kvx = (float)canvas.getWidth()/(float)(width+margin);
			float kvy = (float)canvas.getHeight()/(float)(height+margin);
			float koef = (float) 1;
			if (kvy<kvx) { koef=kvy; } else { koef=kvx; }
			
			// Leftover pixels after scaling; for koef 8, width 10, height 20 on 1000x800 this
			// gives addX 920 and addY 640.
			float addX = canvas.getWidth()-width*koef;
			float addY = canvas.getHeight()-height*koef;
			// Screen y grows downward, so endy maps to addY/2: offsetY = 320 + 20*8 = 480, and
			// offsetX = 460 - 0*8 = 460.
			float offsetY = (float) ((float)addY/(float)2+endy*koef);
			float offsetX = (float) (float)addX/(float)2-startx*koef;
					
			// Truncated to whole pixels and kept for the later grid and axes calls.
			origin = new Point((int)offsetX,(int)offsetY);
					
			int[] ARGB={0,0,0,0};
			Paint p = new Paint();
			ARGB[0] = Color.alpha(newObj.getFillColor());
			ARGB[1] = Color.red(newObj.getFillColor());
			ARGB[2] = Color.green(newObj.getFillColor());
			ARGB[3] = Color.blue(newObj.getFillColor());
			p.setARGB(ARGB[0], ARGB[1], ARGB[2], ARGB[3]);
			
			p.setStyle(Paint.Style.FILL);
			// Each y is negated and offset, so dots[1].yCoord supplies the top edge and
			// dots[0].yCoord the bottom edge.
			canvas.drawRect(dots[0].xCoord*koef+offsetX,-dots[1].yCoord*koef+offsetY,
					dots[1].xCoord*koef+offsetX,-dots[0].yCoord*koef+offsetY, p);
			
			// A fresh Paint keeps the FILL style from carrying over to the outline.
			p = new Paint();
			ARGB[0] = Color.alpha(newObj.getConturColor());
			ARGB[1] = Color.red(newObj.getConturColor());
			ARGB[2] = Color.green(newObj.getConturColor());
			ARGB[3] = Color.blue(newObj.getConturColor());
			p.setARGB(ARGB[0], ARGB[1], ARGB[2], ARGB[3]);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(3);
			
			canvas.drawRect(dots[0].xCoord*koef+offsetX,-dots[1].yCoord*koef+offsetY,
					dots[1].xCoord*koef+offsetX,-dots[0].yCoord*koef+offsetY, p);
			
			// Corner marks reuse the outline paint, widened to 10 px.
			if(newObj.isAnglesShow()){
				p.setStrokeWidth(10);
				// The four corners are listed as x,y pairs in this order: (0,0), (0,1), (1,0),
				// (1,1) by dot index.
				canvas.drawPoints(new float[]{dots[0].xCoord*koef+offsetX,-dots[0].yCoord*koef+offsetY,
						dots[0].xCoord*koef+offsetX,-dots[1].yCoord*koef+offsetY,
						dots[1].xCoord*koef+offsetX,-dots[0].yCoord*koef+offsetY,
						dots[1].xCoord*koef+offsetX,-dots[1].yCoord*koef+offsetY}, p);
			}
		}
	}

	/**
	 * Рисует сетку координат на Canvas
	 * @param canvas Canvas
	 * @param object выделенный объект на Canvas
	 * @param koeff коэффициент расстояния одного сантиметра в пикселях
	 */
	@Override
	public void drawScaled(Canvas canvas, MapObject object, float koeff){
		// Any other MapObject type fails this cast with a ClassCastException.
		RectangleObject newObj = (RectangleObject) object;
		
		// Nothing is drawn until drawObject has stored the origin.
		if(origin!=null){
			// The default settings are stored in the field, so later calls reuse them.
			if(colorSettings==null)
				colorSettings = ColorSettings.createBaseValue();
			
			
			// With the sin/cos below, 0° steps down the screen, 90° right, 180° up and 270° left,
			// so lines spread from the origin in all four directions.
			int[] angles = new int[4];
			angles[0] = 0;
			angles[1] = 90;
			angles[2] = 180;
			angles[3] = 270;
			
			// Grid spacing is koeff units times the fit scale in pixels per unit.
			float scale = computeScale(newObj, canvas);
			// a zero step would never leave the screen
			if (koeff * scale == 0)
				return;
			
			Paint p = new Paint();
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(colorSettings.getGridWigth().intValue());
			int color = Color.GRAY;
			try {
				// Parsed as long so 8-digit ARGB hex fits: FF808080 becomes 4286611584, and the
				// int cast keeps the bits 0xFF808080. On a parse failure gray is kept.
				color=(int) Long.parseLong(colorSettings.getGridColor(), 16);
			} catch (NumberFormatException e) {}
			p.setColor(color);
	
			// Loop bound for every direction; Rect.contains excludes the right and bottom edges.
			Rect rect = new Rect(0, 0,
					canvas.getWidth(), canvas.getHeight());
			
			for(int i=0; i<angles.length; i++){
				int k=0;
				int x;
				int y;
				// The do-while always draws the first line at the origin. It stops after the first
				// line whose step falls outside the canvas.
				do {
					// With koeff 1 and scale 8, line k sits 8k pixels from the origin along the
					// current direction.
					x = (int) (k*koeff*scale*Math.sin(angles[i]*Math.PI/180));
					y = (int) (k*koeff*scale*Math.cos(angles[i]*Math.PI/180));
					
					Point p2 = new Point(x+origin.x, y+origin.y);
					
					// A nonzero remainder (90° and 270°, which move along x) draws a vertical
					// line; even directions draw horizontal ones.
					if((ShareUtils.positiveModulo(i, 2))>0){
						canvas.drawLine(x+origin.x, 0, x+origin.x, canvas.getHeight(), p);
					} else {
						canvas.drawLine(0, p2.y, canvas.getWidth(), p2.y, p);
					}
					k++;
				} while (rect.contains(x+origin.x, y+origin.y));
			}
		}
	}
	
	/**
	 * Рисует оси системы координат на Canvas
	 * @param canvas Canvas
	 * @param object MapObject пока ещё не испоьзуемый
	 * выделенный объект на Canvas
	 * @param angle угол поворота линий сетки
	 * @param koeff коэффициент расстояния одного сантиметра в пикселях
	 * @param colors объект, содержащий значения настроечных цветовых значений отображения
	 */
	@Override
	public void drawCoordinates(Canvas canvas, MapObject object, int angle, float koeff, ColorSettings colors){
		// Axes need the origin stored by drawObject.
		if(origin!=null){
			// The fallback only replaces the local parameter; unlike drawScaled, it is not stored
			// in the field.
			if(colors==null)
				colors = ColorSettings.createBaseValue();
			
			int Rc = canvas.getWidth();
			Paint p = new Paint();
			int color = Color.BLACK;
			try {
				color=(int) Long.parseLong(colors.getSystemCoordColorDark(), 16);
			} catch (NumberFormatException e) {}
			p.setColor(color);
			p.setStyle(Paint.Style.STROKE);
			// Style value 1 makes both paints dashed, 5 px on and 5 px off.
			if(colors.getSystemCoordLineStyle()==1){
				p.setPathEffect(new DashPathEffect(new float[] {5,5}, 0));
			}
			// The dark line is one pixel thinner and drawn over the light one, so the light colour
			// shows as a thin border around it.
			p.setStrokeWidth(colors.getSystemCoordLineWigth().intValue()-1);
			
			int color2 = Color.WHITE;
			try {
				color2=(int) Long.parseLong(colors.getSystemCoordColorLight(), 16);
			} catch (NumberFormatException e) {}
			
			Paint paint = new Paint();
			paint.setColor(color2);
			paint.setStyle(Paint.Style.STROKE);
			if(colors.getSystemCoordLineStyle()==1){
				paint.setPathEffect(new DashPathEffect(new float[] {5,5}, 0));
			}
			paint.setStrokeWidth(colors.getSystemCoordLineWigth().intValue());
			
			// The light lines go first so the dark lines that follow sit on top.
			canvas.drawLine(0, origin.y, Rc, origin.y, paint);
			canvas.drawLine(origin.x, 0, origin.x, canvas.getHeight(), paint);
			
			canvas.drawLine(0, origin.y, Rc, origin.y, p);
			canvas.drawLine(origin.x, 0, origin.x, canvas.getHeight(), p);
			
			// Marks are sized at 5% of the canvas width and placed at the right end of the
			// horizontal axis and the top end of the vertical one.
			drawAngleMarks(canvas, 0, (float) (Rc*0.05), new Point(Rc,origin.y), new Point(origin.x,0), colors);
		}
	}

	@Override
	public void setColorSettings(ColorSettings colorSettings) {
		// This replaces the grid colour and width that drawScaled reads.
		this.colorSettings = colorSettings;
	}
}
