package com.hm.settings.widgets.tsnacker;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows one snackbar at a time. A snackbar asking to show while another is up replaces it: the
 * current one is told to dismiss (event 4, consecutive) and the new one shows once it is gone.
 * Each shown snackbar is dismissed (event 2, timeout) after its duration: -1 short (1.5 s), 0 long
 * (2.75 s), a positive value in milliseconds; -2 stays until dismissed.
 */
class SnackbarManager {

    interface SnackbarManagerCallback {
        void show();

        void dismiss(int event);
    }

    static final int LENGTH_INDEFINITE = -2;
    static final int LENGTH_SHORT = -1;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static final int MSG_TIMEOUT = 0;

    private static SnackbarManager instance;

    private final Object lock = new Object();
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_TIMEOUT) {
                handleTimeout((Record) message.obj);
                return true;
            }
            return false;
        }
    });

    private Record current;
    private Record next;

    static synchronized SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    private static final class Record {
        final SnackbarManagerCallback callback;
        int duration;

        Record(int duration, SnackbarManagerCallback callback) {
            this.callback = callback;
            this.duration = duration;
        }
    }

    void show(int duration, SnackbarManagerCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                current.duration = duration;
                handler.removeCallbacksAndMessages(current);
                scheduleTimeout(current);
                return;
            }
            if (next != null && next.callback == callback) {
                next.duration = duration;
            } else {
                next = new Record(duration, callback);
            }
            if (current != null) {
                current.callback.dismiss(4);
                return;
            }
            showNext();
        }
    }

    void dismiss(SnackbarManagerCallback callback, int event) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                handler.removeCallbacksAndMessages(current);
                current.callback.dismiss(event);
            } else if (next != null && next.callback == callback) {
                next = null;
            }
        }
    }

    /** The snackbar has left the screen: the next one, if any, shows. */
    void onDismissed(SnackbarManagerCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                handler.removeCallbacksAndMessages(current);
                current = null;
                if (next != null) {
                    showNext();
                }
            }
        }
    }

    /** The snackbar's slide-in ended: its duration starts. */
    void onShown(SnackbarManagerCallback callback) {
        synchronized (lock) {
            if (isCurrent(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    boolean isCurrent(SnackbarManagerCallback callback) {
        return current != null && current.callback == callback;
    }

    private void showNext() {
        current = next;
        next = null;
        current.callback.show();
    }

    private void scheduleTimeout(Record record) {
        if (record.duration == LENGTH_INDEFINITE) {
            return;
        }
        int ms = record.duration > 0 ? record.duration
                : record.duration == LENGTH_SHORT ? SHORT_DURATION_MS : LONG_DURATION_MS;
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), ms);
    }

    private void handleTimeout(Record record) {
        synchronized (lock) {
            if (current == record || next == record) {
                record.callback.dismiss(2);
            }
        }
    }
}
