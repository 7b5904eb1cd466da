/*
 * Collects position from the Play services location client and from the platform GPS provider, and
 * forwards GPS or GNSS status events. start connects the client and registers the GPS location
 * listener. Depending on the API level, it also registers either the GNSS forwarder or the legacy
 * GPS status forwarder. Once the client connects, onConnected requests high-accuracy updates,
 * which arrive in onLocationChanged. stop removes those registrations using the same API-level
 * split. Fused positions and connection errors go to LocationCallback, while status events reach
 * statusCallback through the forwarders.
 */
package ru.zalritia.geoscamera.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import ru.zalritia.geoscamera.App;

/**
 * Класс получения данных от всех локейшен сервисов
 * <p>
 * Использует локейшен клиент Google Services и LocationManager (GPS).
 */
public class LocationTracker
        implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener,
                   LocationListener {

    private final String tag = "CoordinatesManager";  //тэг для вывода в лог
    private final boolean debug = App.debugMode && false;
    private Context context;
    private LocationClient locationClient;  //локейшен клиент
    private LocationManager locationManager;  //локейшен менеджер
    private LocationRequest locationRequest;  //параметры запроса
    private LocationCallback callback;
    /**
     * Package-private so that GpsStatusForwarder can read it; it receives each GPS status event.
     */
    LocationStatusCallback statusCallback;
    private GpsLocationListener locationListener;
    private GpsStatusForwarder gpsStatusListener;
    private GnssStatusForwarder gnssStatusListener;

    /**
     * Создать провайдер определения геопозиции
     *
     * @param context  контекст
     * @param callback обратный вызов для обработки данных
     */
    public LocationTracker(Context context, LocationCallback callback, LocationStatusCallback statusCallback) {
        this.context = context;
        this.callback = callback;
        this.statusCallback = statusCallback;

        //параметры запрос
        locationRequest = LocationRequest.create();
        // Requests high accuracy, with updates every 3000 ms but accepted as often as every 1000
        // ms. These settings apply only once onConnected sends the request.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(3000);  //интервал обновления 3 сек.
        locationRequest.setFastestInterval(1000);  //минимальный интервал обновления 1 сек.

        //создание локейшен клиента
        locationClient = new LocationClient(context, this, this);
        locationListener = new GpsLocationListener(this);
        gpsStatusListener = new GpsStatusForwarder(this);

        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The GPS status listener is added in start() and removed in stop().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The GNSS forwarder exists only from API 24 (N) on. start and stop pick the same
            // branch, so older versions use the GPS status forwarder instead.
            gnssStatusListener = new GnssStatusForwarder(this);
        }
    }

    /**
     * Начать получение координат от GPS
     */
    public void start() {
        // connect returns before the client is ready, so fused updates are requested later, in
        // onConnected.
        locationClient.connect();
        // Platform GPS updates come at most every 3000 ms with no minimum distance, and are
        // delivered to GpsLocationListener.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, locationListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.registerGnssStatusCallback(gnssStatusListener);
        } else {
            locationManager.addGpsStatusListener(gpsStatusListener);
        }
    }

    /**
     * Остановить получение координат от GPS
     */
    public void stop() {
        // Removing updates is only tried while connected; disconnect follows in either case.
        if (locationClient.isConnected()) {
            locationClient.removeLocationUpdates(this);
        }

        locationClient.disconnect();
        locationManager.removeUpdates(locationListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.unregisterGnssStatusCallback(gnssStatusListener);
        } else {
            locationManager.removeGpsStatusListener(gpsStatusListener);
        }
    }

    public Location getLastLocation() {
        return locationClient.getLastLocation();
    }

    @Override
    public void onLocationChanged(Location location) {
        // Fused updates are handed straight to LocationCallback.
        callback.onLocationChanged(location);
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (debug) {
            Log.i(tag, "onConnected");
        }
        // отправка запроса
        locationClient.requestLocationUpdates(locationRequest, this);
    }

    @Override
    public void onDisconnected() {
        if (debug) {
            Log.i(tag, "onDisconnected");
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (debug) {
            Log.i(tag, "onConnectionFailed");
        }
        // A resolvable failure opens Play services' resolution screen with request code 9000,
        // which needs context to be an Activity. Otherwise the error code goes to the callback.
        if (connectionResult.hasResolution()) {
            try {
                 // Старт окна для исправления ошибки соединения
                connectionResult.startResolutionForResult((Activity) context, 9000);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        } else {
            callback.onConnectionFailed(connectionResult.getErrorCode());
        }
    }
}
