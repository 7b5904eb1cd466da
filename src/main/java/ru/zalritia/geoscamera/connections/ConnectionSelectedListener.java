package ru.zalritia.geoscamera.connections;

/**
 * Listener for receive selected connection object
 */
public interface ConnectionSelectedListener {
    /**
     * Receives the connection picked in ConnectionSelectDialogFragment.
     */
    public void onConnectionSelected(Connection connection);
}
