package ru.zalritia.geoscamera.helpers;

import android.location.Location;

/**
 * Обратный вызов для получения координат
 */
public interface LocationCallback {
    /**
     * Receives fixes from the fused location client.
     */
    void  onLocationChanged(Location location);  // обновление координат

    /**
     * Called only when the failure has no resolution to offer.
     */
    void onConnectionFailed(int errorCode);  // ошибка локейшен клиента
}
