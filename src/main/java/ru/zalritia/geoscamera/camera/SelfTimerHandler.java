/*
 * Counts the self-timer view down one second per message.
 */
package ru.zalritia.geoscamera.camera;

import android.os.Handler;
import android.os.Message;

/** Обработчик сообщений для отсчёта времени автоспуска */
class SelfTimerHandler extends Handler {

    final SelfTimerView view;

    SelfTimerHandler(SelfTimerView view) {
	    // Handler() binds to the current thread's Looper, so this must be built on a thread that
	    // has one.
	    super();
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {

        // Only messages whose what is 1 act, passing the view's remaining seconds minus one. Other
        // messages are ignored.
        switch (msg.what) {
        case 1:

                view.onSecondsChanged(view.remainingSeconds-1);
            break;
        }
   }
}
