/*
 * Describes a photo filter made of a name, a description, a latitude/longitude box, a centre point
 * and a start/end time window. The constructor registers each member as a named property field so
 * the property framework can reach it by name. match() checks a GeoPhoto against the time window,
 * then against the box, and each check runs only when FilterValidator reports that part present.
 * The centre is stored separately, so setCenter() has to be called again after the bounds change.
 */
package ru.zalritia.geoscamera.filters;

import android.graphics.Rect;
import android.scl.sclBaseClasses.fields.CDoubleField;
import android.scl.sclBaseClasses.fields.CLongField;
import android.scl.sclBaseClasses.fields.CStringField;
import android.scl.sclBaseClasses.object.ACPropertyObject;

import com.google.android.gms.maps.model.LatLng;

import ru.zalritia.geoscamera.geophoto.GeoPhoto;
import ru.zalritia.geoscamera.util.DateUtils;
import ru.zalritia.geoscamera.util.GeoUtils;

public class Filter extends ACPropertyObject {
	
	private String mName;
	private String mDesc;
	private Double mTopLat;
	private Double mBottomLat;
	private Double mLeftLong;
	private Double mRightLong;
	private Double mCenterLat;
	private Double mCenterLong;
	private Long mTimeStartPeriod;
	private Long mTimeEndPeriod;
	
	public Filter() {
		super.initialize();
		
		CStringField nameField = new CStringField();
		nameField.setName("FilterName");
		// The member is named by a string here, so this string must match the declared field name
		// exactly, and the same holds for every field below.
		nameField.setAssociatedField(this, "mName");
		addField(nameField);
		
		CStringField descField = new CStringField();
		descField.setName("Description");
		descField.setAssociatedField(this, "mDesc");
		addField(descField);
		
		CDoubleField topLatField = new CDoubleField();
		topLatField.setName("TopLatitude");
		topLatField.setAssociatedField(this, "mTopLat");
		addField(topLatField);
		
		CDoubleField bottomLatField = new CDoubleField();
		bottomLatField.setName("BottomLatitude");
		bottomLatField.setAssociatedField(this, "mBottomLat");
		addField(bottomLatField);
		
		CDoubleField leftLongField = new CDoubleField();
		leftLongField.setName("LeftLongitude");
		leftLongField.setAssociatedField(this, "mLeftLong");
		addField(leftLongField);
		
		CDoubleField rightLongField = new CDoubleField();
		rightLongField.setName("RightLongitude");
		rightLongField.setAssociatedField(this, "mRightLong");
		addField(rightLongField);
		
		CDoubleField centerLatField = new CDoubleField();
		centerLatField.setName("CenterLatitude");
		centerLatField.setAssociatedField(this, "mCenterLat");
		addField(centerLatField);
		
		CDoubleField centerLongField = new CDoubleField();
		centerLongField.setName("CenterLongitude");
		centerLongField.setAssociatedField(this, "mCenterLong");
		addField(centerLongField);
		
		CLongField startTimeField = new CLongField();
		startTimeField.setName("TimeStartPeriod");
		startTimeField.setAssociatedField(this, "mTimeStartPeriod");
		addField(startTimeField);
		
		CLongField endTimeField = new CLongField();
		endTimeField.setName("TimeEndPeriod");
		endTimeField.setAssociatedField(this, "mTimeEndPeriod");
		addField(endTimeField);
	}
	
	public Double getBottomLat() {
		return mBottomLat;
	}

	public LatLng getCenter() {
		return (mCenterLat != null && mCenterLong != null) ? new LatLng(mCenterLat, mCenterLong) : null;
	}
	
	public Double getCenterLat() {
		return mCenterLat;
	}
	
	public Double getCenterLng() {
		return mCenterLong;
	}

	public String getDesc() {
		return mDesc;
	}

	public Double getLeftLong() {
		return mLeftLong;
	}

	public String getName() {
		return mName;
	}

	// Coordinates are scaled to integer microdegrees; latitude goes on the x axis
	public Rect getRegion() {
		// Null unless all four bounds are set. For example, bottom 55.5, top 55.9, left 37.3 and
		// right 37.9 give Rect(55500000, 37300000, 55900000, 37900000). The casts truncate toward
		// zero.
		Rect region = null;
		if (mLeftLong != null && mRightLong != null && mTopLat != null && mBottomLat != null) {
			int leftLon = (int)(mLeftLong * 1E06);
			int rightLon = (int)(mRightLong * 1E06);
			int bottomLat = (int)(mBottomLat * 1E06);
			int topLat = (int)(mTopLat * 1E06);
			region = new Rect(bottomLat, leftLon, topLat, rightLon);
		}
		
		return region;
	}
	
	public Double getRightLong() {
		return mRightLong;
	}
	
	public Long getTimeEndPeriod() {
		return mTimeEndPeriod;
	}
	
	public Long getTimePeriod() {
		// End minus start, in whatever units the two stored times use. It is negative if end
		// precedes start, and null unless both are set.
		return (mTimeStartPeriod != null && mTimeEndPeriod != null) ? (mTimeEndPeriod - mTimeStartPeriod) : null;
	}
	
	public Long getTimeStartPeriod() {
		return mTimeStartPeriod;
	}
	
	public Double getTopLat() {
		return mTopLat;
	}
	
	public boolean match(GeoPhoto geophoto) {
		
		// Starts true, so a non-null photo passes when the filter has neither a time window nor a
		// region.
		boolean success = true;
		
		if (geophoto != null) {
			if (FilterValidator.hasTimePeriod(this)) {
				// A photo without a date fails any time-constrained filter at once.
				if (geophoto.getDateTime() == null) return false;
				// Dates use the colon-separated "yyyy:MM:dd HH:mm:ss" pattern. An unparsable date
				// gives 0 and fails below.
				long photoTime = DateUtils.parseDate(geophoto.getDateTime(), "yyyy:MM:dd HH:mm:ss");
				
				if (photoTime != 0) {
					// Either bound may be missing, which leaves that side open, and both ends are
					// inclusive. b2 is only evaluated once b1 holds.
					boolean b1 = (mTimeStartPeriod != null) ? (photoTime >= mTimeStartPeriod) : true;
					boolean b2 = (b1 && mTimeEndPeriod != null) ? (photoTime <= mTimeEndPeriod) : true;
					success = b1 && b2;
				} else {
					success = false;
				}
			}
			
			if (success && FilterValidator.hasRegion(this)) {
				Rect region = getRegion();
				// Reset so that a photo with neither user nor sensor data fails the region test.
				success = false;
				
				// User coordinates take precedence. Sensor data is consulted only when user data
				// is null, not when the user coordinates are invalid.
				if (geophoto.getUserData() != null) {
					success = GeoUtils.isValidCoordinate(geophoto.getUserData().getLatitude(), geophoto.getUserData().getLongitude());
					
					if (success) {
						// Scaled and ordered the same way as getRegion(), latitude as x, so
						// Rect.contains compares like with like. Rect.contains excludes the right
						// and bottom edges, so points exactly on the top latitude or right
						// longitude fail. An empty Rect, where bottom is not below top, matches
						// nothing.
						int pt_lat = (int)(geophoto.getUserData().getLatitude() * 1E06);
						int pt_lon = (int)(geophoto.getUserData().getLongitude() * 1E06);
						if (!region.contains(pt_lat, pt_lon)) success = false;
					}
				} else if (geophoto.getSensorData() != null) {
					success = GeoUtils.isValidCoordinate(geophoto.getSensorData().getLatitude(), geophoto.getSensorData().getLongitude());
					
					if (success) {
						int pt_lat = (int)(geophoto.getSensorData().getLatitude() * 1E06);
						int pt_lon = (int)(geophoto.getSensorData().getLongitude() * 1E06);
						if (!region.contains(pt_lat, pt_lon)) success = false;
					}
				} 
			}
		} else {
			success = false;
		}
		
		return success;
	}
	
	public void setBottomLat(Double blat) {
		mBottomLat = blat;
	}
	
	public void setCenter() {
		// The midpoint is offset from the low edge. For example, left 37.3 and right 37.9 give
		// (0.6)/2 + 37.3 = 37.6.
		if (mLeftLong != null && mRightLong != null) 
			setCenterLong((mRightLong - mLeftLong) / 2 + mLeftLong);
		
		if (mTopLat != null && mBottomLat != null) {
			setCenterLat((mTopLat - mBottomLat) / 2 + mBottomLat);
		} else {
			// When either latitude bound is missing, both centre values are cleared, including a
			// longitude centre just set above. When only the longitude bounds are missing,
			// mCenterLong keeps its previous value.
			setCenterLat(null);
			setCenterLong(null);
		}
	}
	
	public void setCenterLat(Double lat) {
		mCenterLat = lat;
	}
	
	public void setCenterLong(Double lon) {
		mCenterLong = lon;
	}

	public void setDesc(String desc) {
		mDesc = desc;
	}
	
	public void setLeftLong(Double llon) {
		mLeftLong = llon;
	}
	
	public void setName(String name) {
		mName = name;
	}
	
	public void setRightLong(Double rlon) {
		mRightLong = rlon;
	}
	
	public void setTimeEndPeriod(Long endTime) {
		mTimeEndPeriod = endTime;
	}
	
	public void setTimeStartPeriod(Long startTime) {
		mTimeStartPeriod = startTime;
	}
	
	public void setTopLat(Double tlat) {
		mTopLat = tlat;
	}
}
