/*
 * Runs map dialog updates on the handler's thread: message 0 draws the photos, message 1 refreshes
 * the dates, and other codes are ignored.
 */
package ru.zalritia.geoscamera.geophoto;

import android.os.Handler;
import android.os.Message;

class MapHandler extends Handler{
	final GeoPhotosMapDialog owner;
	
	MapHandler(GeoPhotosMapDialog owner){
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0:
			owner.showPhotosOnMap();
			break;
		case 1:
			owner.updateDates();
			break;
		}
	}
	
}
