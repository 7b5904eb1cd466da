/*
 * Holds one map image for a report (url, title, zoom level and scale) and carries these values
 * across Android parcels so a tile can travel inside a parcelled Report.
 */
package ru.zalritia.geoscamera.report;

import android.os.Parcel;
import android.os.Parcelable;

public class MapTile implements Parcelable{

	private String url;
	private String title;
	
	int zoom;
	
	float scale;
	
	public MapTile() {
		
	}
	
	/**
	 * Reads the fields in the same order writeToParcel writes them (url, title, zoom, scale).
	 * Changing one side without the other shifts every later value.
	 */
	public MapTile(Parcel p){
		this.url = p.readString();
		this.title = p.readString();
		
		this.zoom = p.readInt();
		
		this.scale = p.readFloat();
	}
	
	public String getUrl() {
		return this.url;
	}
	
	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public void setZoom(int zoom) {
		this.zoom = zoom;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.url);
		dest.writeString(this.title);
		
		dest.writeInt(this.zoom);
		
		dest.writeFloat(scale);
	}

	public static final Parcelable.Creator<MapTile> CREATOR = new MapTileCreator();

}
