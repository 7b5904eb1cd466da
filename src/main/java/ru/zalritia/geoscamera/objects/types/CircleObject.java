/*
 * Models a circle shown on a map. It holds a radius, fill and outline colours, and area and
 * perimeter values that addSupporInfo derives from the radius. The constructor registers these
 * members by name as CStringField, CFloatField and similar fields. getPointsLocation turns the
 * radius into the centre plus four rim positions around a LatLng. getProjectionFromMap projects
 * those positions to screen points, and findKoefficientObjectToView turns two of them into a
 * pixels-per-radius factor.
 */
package ru.zalritia.geoscamera.objects.types;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.scl.sclBaseClasses.fields.CBooleanField;
import android.scl.sclBaseClasses.fields.CDoubleField;
import android.scl.sclBaseClasses.fields.CFloatField;
import android.scl.sclBaseClasses.fields.CIntField;
import android.scl.sclBaseClasses.fields.CStringField;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import ru.zalritia.geoscamera.objects.ColorSettings;
import ru.zalritia.geoscamera.objects.Dots;

/**
 * Класс-модель отображаемого на карте круга
 */
public class CircleObject extends MapObject {

	/**
	 * A non-positive radius makes the object invalid and yields zero area and perimeter.
	 */
	private Float mRadius = (float) 0;
	private Integer mFillColor = Color.GREEN;
	private Integer mColorLine = Color.GREEN;
	/**
	 * Area and perimeter are filled only by addSupporInfo, so after setRadius they keep the old
	 * values until it runs again.
	 */
	private Double mSquare = (double) 0;
	private Double mPerimetr = (double) 0;
	
	/**
	 * Приватные Setter-ы
	 */
	private void setPerimetr() {
		// Radius 2 gives 2·π·2 ≈ 12.57; zero or negative radii give 0.
		if (mRadius>0){
			mPerimetr = 2 * (Math.PI * mRadius);
		} else {
			mPerimetr = (double) 0;
		}
	}
	
	private double computeSquare() {
		// Radius 2 gives π·4 ≈ 12.57; zero or negative radii give 0.
		if (mRadius>0){
			 return (Math.PI * (mRadius * mRadius));
		} else {
			return 0;
		}
	}
	
	private void setSquare() {
			mSquare = computeSquare();
	}
	
	/**
	 * Вспомогательные функции
	 */
	@Override
	public int getType(){
			// Circle type code; the marker class returns 0.
			return 2;
	}

	@Override
	public boolean isObjectDataValid() {
		// Only a positive radius counts as valid data.
		return (getRadius() > 0) ;
	}
	
	/**
	 * Рисует сетку координат на Canvas
	 * @param canvas - content
	 * @param colorSettings - настроечные цвета
	 */
	private void drawCoordinateSimple(Canvas canvas, ColorSettings colorSettings) {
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
		
		canvas.drawLine(0, width/2, width, width/2, paint);
		canvas.drawLine(width/2, 0, width/2, width, paint);
		
		canvas.drawLine(0, width/2, width, width/2, p);
		canvas.drawLine(width/2, 0, width/2, width, p);
	}

	/**
	 * Добавляет вспомогательную интересущую информацию по объекту. 
	 */
	@Override
	public void addSupporInfo(){
		// Both values depend only on mRadius, so their order does not matter.
		setPerimetr();
		setSquare();
	}
	
	
	/**
	 * Screen distance between the first two points divided by the radius; points (100,100) and
	 * (160,180) are 100 px apart, so radius 50 gives 2.
	 */
	public float findKoefficientObjectToView(Point[] points){
		float koeff = 0;
		// Null or fewer than two points leave the factor at 0.
		if( (points!=null) && (points.length>=2)) {
			// A zero radius makes this float division return Infinity or NaN rather than throw.
			koeff = (float)(Math.sqrt(Math.pow((points[0].x-points[1].x),2) +
					Math.pow((points[0].y-points[1].y),2))/
					(getRadius()));
		}
		return koeff;
	}

	/**
	 * Отрисовывает выбранный объект на карте
	 * @param map
	 * @param origin - координаты объекта на карте
	 * @param angle - угол поворота относительно севера
	 * @param koeff - коэффициент приближения отображения
	 */
	@Override
	public void drawOnMap(GoogleMap map, LatLng origin, int angle, float koeff){
		
		CircleOptions coo = new CircleOptions();
		coo.fillColor(getFillColor());
		// CircleOptions takes the radius in metres, so koeff converts the stored radius to metres.
		coo.radius(getRadius()*koeff);
		coo.center(origin);
		coo.strokeColor(getConturColor());
		coo.strokeWidth(3);
		
		map.addCircle(coo);
		
		// A second circle marks the centre: 1% of the scaled radius, filled with the outline
		// colour, with zIndex 1 so it draws above the main circle at the default zIndex.
		coo = new CircleOptions();
		coo.center(origin);
		coo.fillColor(getConturColor());
		coo.radius(0.01*mRadius*koeff);
		coo.strokeColor(getConturColor());
		coo.zIndex(1);
		
		map.addCircle(coo);
	}

	/**
	 * Конструктор
	 */
	public CircleObject(){
		// Each string after the object names a member of this class or MapObject, such as mRadius;
		// keep these strings in step with the field names.
		CStringField name = new CStringField();
		name.setName("ObjectName");
		name.setAssociatedField(this, "mObjectName");
		addField(name);
		
		CStringField desc = new CStringField();
		desc.setName("ObjectDesc");
		desc.setAssociatedField(this, "mObjectDesc");
		addField(desc);
		
		CFloatField radius = new CFloatField();
		radius.setName("Radius");
		radius.setAssociatedField(this, "mRadius");
		addField(radius);
		
		CIntField fillColor = new CIntField();
		fillColor.setName("FillColor");
		fillColor.setAssociatedField(this, "mFillColor");
		addField(fillColor);

		CIntField colorLine = new CIntField();
		colorLine.setName("ColorLine");
		colorLine.setAssociatedField(this, "mColorLine");
		addField(colorLine);
		
		CDoubleField square = new CDoubleField();
		square.setName("Square");
		square.setAssociatedField(this, "mSquare");
		addField(square);
		
		CDoubleField perimetr = new CDoubleField();
		perimetr.setName("Perimetr");
		perimetr.setAssociatedField(this, "mPerimetr");
		addField(perimetr);
		
		CBooleanField stype = new CBooleanField();
		stype.setName("ScalableType");
		stype.setAssociatedField(this, "mScalableType");
		addField(stype);
	}

	
	
	/**
	 * Геттеры и сеттеры
	 */
	@Override
	public int getFillColor() {
		return mFillColor;
	}
	@Override
	public void setFillColor(int mFillColor){
		this.mFillColor = mFillColor;
	}
	
	@Override
	public int getConturColor() {
		return mColorLine;
	}
	@Override
	public void setConturColor(int mColorLine){
		this.mColorLine = mColorLine;
	}
	
	
	/**
	 * Специализированные функции
	 */
	
	
	public float getRadius() {
		return mRadius;
	}
	public void setRadius(float mRadius){
		this.mRadius = mRadius;
	}
	
	public double getSquare(){
		return mSquare;
	}
	public double getPerimetr(){
		return mPerimetr;
	}
	
	
	/**
	 * Служебные функции
	 */
	@Override
	public PointF getObjectCenter(int angle, float koeff) {
		// The centre is always (0,0), whatever angle and koeff are.
		PointF p = new PointF(0,0);
		return p;
	}
	
	@Override
	public ArrayList<Dots> getCoordinates(PointF origin, int angle, float koeff){
		ArrayList<Dots> dots = new ArrayList<Dots>();
		dots.add(new Dots(0, origin.x, origin.y));
		return dots;
	}
	
	@Override
	public Point[] getProjectionFromMap(GoogleMap map, int angle, float koeff){
		Projection projection = map.getProjection();
		// Points are built around the camera target, so the result holds five screen points: the
		// centre first, then the four rim points.
		ArrayList<LatLng> loc = getPointsLocation(map.getCameraPosition().target, angle, koeff);
		Point[] p = new Point[loc.size()];
		
		for (int i=0; i<loc.size(); i++){
			p[i] = projection.toScreenLocation(loc.get(i));
		}
		return p;
	}
	
	/**
	 * Функция возвращает местоположения центра и точек на окружности, 
	 * задающих положение отображаемого объекта на поверхности карты.
	 * 
	 * @param origin - координаты точки начала отсчета
	 * @param angle - угол разворота в градусах
	 * @param koeff - коэффициент приближения масштаба
	 * @return ArrayList<LatLng>
	 */
	@Override
	public ArrayList<LatLng> getPointsLocation (LatLng origin, int angle, float koeff){
		
		ArrayList<LatLng> mn = new ArrayList<LatLng>();
		// The first entry is the centre; findKoefficientObjectToView relies on index 0 being the
		// centre and index 1 a rim point.
		mn.add(origin);
		
		// Rim points in local units: left, top, right and bottom of the circle.
		Dots[] measures = { new Dots(0,-mRadius,0), new Dots(1,0,mRadius),
					new Dots(2,mRadius,0), new Dots(3,0,-mRadius)};
		
		for(int i=0;i<measures.length;i++){
			// Distances and angles are measured from the local centre (0,0).
			Dots pV = new Dots(-1, 0, 0);
			
			Dots measure = measures[i];
			
			// Equals mRadius·koeff for every rim point.
			float ro = (float) Math.sqrt(Math.pow((measure.xCoord-pV.xCoord),2) + 
					Math.pow((measure.yCoord-pV.yCoord),2)) * koeff;
			
			// Polar angle in degrees minus the rotation; the right point (mRadius,0) with angle 30
			// gives ang = -30.
			float ang = (float) (Math.atan2((measure.yCoord-pV.yCoord),(measure.xCoord-pV.xCoord)) * 180 / Math.PI)-angle;
			
			// About 111111 metres per degree of latitude: ro 111.111 at ang 90 adds 0.001°.
			double Lat02 = origin.latitude + 
						(ro / 111111.0f) * Math.sin((ang)*Math.PI/180);
			
			// Longitude degrees shrink by cos(latitude); at 60° latitude ro 111.111 at ang 0 adds
			// 0.002°, and near the poles the divisor nears zero.
			double Lon02 = origin.longitude + 
					ro * Math.cos((ang)*Math.PI/180) / (111111.0d*Math.cos(origin.latitude*Math.PI/180));
			
			mn.add(new LatLng(Lat02, Lon02));
		}
		return mn;
	}
}
