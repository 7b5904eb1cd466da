/*
 * Models a point marker shown on a map, with a type name and a colour. getIntTypeMarker maps the
 * names "Pin" and "Line" to indexes 0 and 1 into MarkerIcons.ICON_RESOURCES and maps any other
 * name to -1. getBitmap loads that drawable and recolours it with the marker colour, and drawOnMap
 * places a map marker with the resulting icon at the given LatLng. Position methods return a
 * single point: the given origin or the camera target.
 */
package ru.zalritia.geoscamera.objects.types;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.scl.sclBaseClasses.fields.CBooleanField;
import android.scl.sclBaseClasses.fields.CIntField;
import android.scl.sclBaseClasses.fields.CStringField;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import ru.zalritia.geoscamera.App;
import ru.zalritia.geoscamera.util.BitmapUtils;
import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.Dots;
import ru.zalritia.geoscamera.objects.MarkerIcons;

/**
 * Класс-модель отображаемого на карте маркера
 */
public class MarkerObject extends MapObject {

	/**
	 * Compared case-sensitively against "Pin" and "Line" in getIntTypeMarker.
	 */
	private String mTypeMarker = "Pin";
	/**
	 * Used to recolour the marker icon.
	 */
	private Integer mColor = Color.GREEN;
	
	
	@Override
	public int getType(){
		// Marker type code; the circle class returns 2.
		return 0;
	}
	
	@Override
	public boolean isObjectDataValid() {
		// A marker has no measured data, so it is always valid.
		return true ;
	}
	
	public int getIntTypeMarker(){
		// A null type throws a NullPointerException here, since equals is called on it.
		if(getTypeMarker().equals("Pin")) {
			return 0;
		} else if (getTypeMarker().equals("Line")){
			return 1;
		} else {
			return -1;
		}
	}
	
	public String getTypeMarker(){
		return mTypeMarker;
	}
	public void setTypeMarker(String s){
		// Any string is accepted; unknown names resolve to -1 and the marker gets no custom icon.
		mTypeMarker = s;
	}

	/**
	 * Рисует сетку координат на Canvas
	 * @param canvas - content
	 * @param colorSettings - настроечные цвета
	 * @param origin - точка пересечения осей
	 */
	private void drawCoordinateSimple(Canvas canvas, ColorSettings colorSettings, PointF origin) {
		int Rc = canvas.getWidth();
		int width = Rc;
		
		Paint p = new Paint();
		int color = Color.BLACK;
		try {
			color=(int) Long.parseLong(colorSettings.getSystemCoordColorDark(), 16);
		} catch (NumberFormatException e) {}
		p.setColor(color);
		p.setStyle(Paint.Style.STROKE);
		if(colorSettings.getSystemCoordLineStyle()==1){
			p.setPathEffect(new DashPathEffect(new float[] {5,5}, 0));
		}
		p.setStrokeWidth(colorSettings.getSystemCoordLineWigth().intValue()-1);
		
		int color2 = Color.WHITE;
		try {
			color2=(int) Long.parseLong(colorSettings.getSystemCoordColorLight(), 16);
		} catch (NumberFormatException e) {}
		
		Paint paint = new Paint();
		paint.setColor(color2);
		paint.setStyle(Paint.Style.STROKE);
		if(colorSettings.getSystemCoordLineStyle()==1){
			paint.setPathEffect(new DashPathEffect(new float[] {5,5}, 0));
		}
		paint.setStrokeWidth(colorSettings.getSystemCoordLineWigth().intValue());
		
		canvas.drawLine(0, origin.y, width, origin.y, paint);
		canvas.drawLine(origin.x, 0, origin.x, width, paint);
		
		canvas.drawLine(0, origin.y, width, origin.y, p);
		canvas.drawLine(origin.x, 0, origin.x, width, p);
	}
	
	@Override
	public void drawOnMap(GoogleMap map, LatLng origin, int angle, float koeff){
		Bitmap b = getBitmap();
		
		MarkerOptions mo = new MarkerOptions();
		// With no bitmap the icon is left unset, so the map draws its default marker.
		if (b != null) {
			mo.icon(BitmapDescriptorFactory.fromBitmap(b));
		}
		mo.position(origin);
		
		map.addMarker(mo);
	}
	
	@Override
	public int getFillColor() {
		return mColor;
	}
	@Override
	public void setFillColor(int color) {
		mColor = color;
	}

	
	@Override
	public ArrayList<Dots> getCoordinates(PointF origin, int angle, float koeff){
		ArrayList<Dots> dots = new ArrayList<Dots>();
		// A single dot with index 0 at the given origin.
		dots.add(new Dots(0, origin.x, origin.y));
		
		return dots;
	}
	
	
	/**
	 * Конструктор
	 */
	public MarkerObject() {
		// Markers keep a fixed size and do not scale with the map.
		this.setScalableType(false);
		
		CStringField name = new CStringField();
		name.setName("ObjectName");
		name.setAssociatedField(this, "mObjectName");
		addField(name);
		
		CStringField desc = new CStringField();
		desc.setName("ObjectDesc");
		desc.setAssociatedField(this, "mObjectDesc");
		addField(desc);
		
		CStringField typeMarker = new CStringField();
		// Registered under the same string as the field name, unlike the other fields' short
		// names.
		typeMarker.setName("mTypeMarker");
		typeMarker.setAssociatedField(this, "mTypeMarker");
		addField(typeMarker);
		
		CIntField color = new CIntField();
		color.setName("Color");
		color.setAssociatedField(this, "mColor");
		addField(color);
		
		CBooleanField stype = new CBooleanField();
		stype.setName("ScalableType");
		stype.setAssociatedField(this, "mScalableType");
		addField(stype);
	}
	
	@Override
	public PointF getObjectCenter(int angle, float koeff) {
		// The centre is always (0,0), whatever angle and koeff are.
		PointF p = new PointF(0,0);
		return p;
	}
	
	/**
	 * Возвращает изображение маркера то конкретному объекту.
	 */
	private Bitmap getBitmap(){
		Bitmap b;
		
		// Unknown types give no bitmap.
		if(getIntTypeMarker()<0){
			b=null;
		} else {
			android.graphics.drawable.Drawable d;
			// The index is 0 or 1 here, because negative results were handled above.
			d = App.getAppContext().getResources().getDrawable(MarkerIcons.ICON_RESOURCES[getIntTypeMarker()]);
			b = BitmapUtils.recolor(d, getFillColor());
		}
		
		return b;
	}
	
	@Override
	public Point[] getProjectionFromMap(GoogleMap map, int angle, float koeff){
		Projection projection = map.getProjection();
		// The camera target is the only point projected, so the result always has length 1.
		Point p = projection.toScreenLocation(map.getCameraPosition().target);
		return new Point[] {p};
	}
	
	/**
	 * Функция возвращает местоположение точки, 
	 * задающей положение отображаемого объекта на поверхности карты.
	 * 
	 * @param origin - координаты точки начала отсчета
	 * @param angle - угол разворота в градусах
	 * @param koeff - коэффициент приближения масштаба
	 * @return ArrayList<LatLng>
	 */
	@Override
	public ArrayList<LatLng> getPointsLocation (LatLng origin, int angle, float koeff){
		
		ArrayList<LatLng> mn = new ArrayList<LatLng>();
		// Only the origin is returned; a marker has no extent to rotate or scale.
		mn.add(origin);
		
		return mn;
	}
}
