package ru.zalritia.geoscamera.camera;

public interface BurstCountListener {

    /**
     * Called when select [count] captures in burst mode.
     *
     * @param value index of selected value
     */
    public void onBurstCountSelected(int value);

}
