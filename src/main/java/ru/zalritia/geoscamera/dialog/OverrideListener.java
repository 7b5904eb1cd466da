package ru.zalritia.geoscamera.dialog;

/**
 * Обработчик подтверждения переопределения существующих данных
 */
public interface OverrideListener {

    /**
     * Метод срабатывает при подтверждении переопределения данных.
     */
    void onOverrideConfirmed();
}
