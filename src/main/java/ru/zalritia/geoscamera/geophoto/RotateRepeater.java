/*
 * Steps the edit marker's azimuth by one degree and reposts itself every repeatDelayMs while a
 * rotate flag stays set; e.g. 30 ms gives about 33 steps a second.
 */
package ru.zalritia.geoscamera.geophoto;

class RotateRepeater implements Runnable {
	final EditDataController owner;

	RotateRepeater(EditDataController editDataController)
	{
		owner = editDataController;
	}

	@Override
	public void run() {
		// Left is checked first; clearing both flags on touch release ends the chain.
		if (owner.rotatingLeft) {
			owner.setAzimuth(owner.azimuth - 1);
			owner.handler.postDelayed(this, owner.repeatDelayMs);
		} else if (owner.rotatingRight) {
			owner.setAzimuth(owner.azimuth + 1);
			owner.handler.postDelayed(this, owner.repeatDelayMs);
		}
	}
}
