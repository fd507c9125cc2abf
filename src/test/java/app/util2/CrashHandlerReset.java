package app.util2;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * All test classes share one JVM. Each app start installs the app's CrashHandler as the JVM's
 * handler of uncaught exceptions, and it ends the process 3 s after any of them. A background
 * thread that a finished test left running would then end the whole run during a later test:
 * after each test the JVM's own handler is put back, and the threads still running print their
 * exceptions from then on, whichever handler a later app start installs.
 */
public class CrashHandlerReset extends RunListener {

    private final Thread.UncaughtExceptionHandler initial = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void testFinished(Description description) {
        Thread.setDefaultUncaughtExceptionHandler(initial);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getUncaughtExceptionHandler() == thread.getThreadGroup()) {
                thread.setUncaughtExceptionHandler((t, e) -> {
                    System.err.print("Exception in thread \"" + t.getName() + "\" ");
                    e.printStackTrace();
                });
            }
        }
    }
}
