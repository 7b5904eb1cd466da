/*
 * Holds one pressed or released flag and hands it to the shutter button's notifyPressed when run,
 * so the call can be deferred as a Runnable.
 */
package ru.zalritia.geoscamera.camera;

/**
 * Передаёт кнопке спуска затвора состояние нажатия
 */
class ShutterPressRunnable implements Runnable {

    final ShutterButton button;

    private final boolean pressed;

    ShutterPressRunnable(ShutterButton button, boolean pressed) {
        this.button = button;
        this.pressed = pressed;
    }

    @Override
    public void run() {
        button.notifyPressed(pressed);
    }
}
