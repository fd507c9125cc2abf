/*
 * Installs itself as the process-wide default uncaught-exception handler, writes each non-null
 * crash to a timestamped log file under the app root directory, and then closes the app through
 * ActivityStack. init must run first, because it stores the Context used for the log path, version
 * and user id, and it keeps the previously installed handler. A null throwable is the only case
 * handed back to that earlier handler, and every path ends in exitApp.
 */
package app.util2;

import android.content.Context;
import android.os.Build;

import app.manager.ActivityStack;
import app.session.LoginManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * 异常处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	    /**
	     * Handler that was installed before init replaced it; it is used only when handleException
	     * declines, which happens only for a null throwable.
	     */
	    private Thread.UncaughtExceptionHandler defaultHandler;

	    private static CrashHandler instance;

	    private Context context;
	    private CrashHandler() {
	    }

	    /**
	     * Lazily created singleton; synchronized so concurrent first calls share one instance.
	     */
	    public static synchronized CrashHandler getInstance() {
	        if (instance == null) {
	            instance = new CrashHandler();
	        }
	        return instance;
	    }

	    @Override
	    public void uncaughtException(Thread t, Throwable ex) {
	        if (!handleException(ex) && defaultHandler != null) {
	            defaultHandler.uncaughtException(t, ex);
	        } else {
	            // Reached after a successful log write, or when no earlier handler exists; the
	            // thread pauses 3000 ms before the app is closed.
	            try {
	                Thread.sleep(3000);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
	        }
	        // Runs on both paths, including after the earlier handler returns.
	        ActivityStack.getInstance().exitApp();
	    }

	    /**
	     * Returns false only for null, so any real throwable is logged here and never reaches
	     * defaultHandler.
	     */
	    private boolean handleException(Throwable ex) {
	        if (ex == null) {
	            return false;
	        }
	        saveCrashLog(ex);
	        return true;
	    }

	    private void saveCrashLog(Throwable ex) {
	        try {
	            long timestamp = System.currentTimeMillis();
	            String time = DateTimeUtils.formatDate(timestamp, "yyyyMMdd_HHmmss");
	            // The path is root/error/error_yyyyMMdd_HHmmss.log, so the name changes once per
	            // second; the file is opened in append mode, so two crashes within the same second
	            // go to one file.
	            String logPath = FileUtils2.getAppRootDir(context)
                        .getAbsolutePath() + "/error/error_" + time + ".log";
	            File file = new File(logPath);
	            if (!file.getParentFile().exists()) {
	                file.getParentFile().mkdirs();
	            }
	            FileOutputStream fos = new FileOutputStream(logPath, true);
	            final PrintStream ps = new PrintStream(fos);
	            ps.append("Error Time: " + DateTimeUtils.formatDate(timestamp, "yyyy-MM-dd HH:mm:ss"))
                        .append("\n App Version: " + DeviceInfo2.getVersionName(context))
	                    .append("\n App Type: HMLive")
	                    .append("\n Android Version: " + Build.VERSION.RELEASE)
	                    .append("\n Mode: " + DeviceInfo2.getDeviceProductName())
	                    .append("\n Brand: " + Build.BRAND)
	                    .append("\n Uid: " + LoginManager.getInstance(context).getUserId())
	                    .append("\n\n");
	            // The stack trace goes to standard error as well as to the file.
	            ex.printStackTrace();
	            ex.printStackTrace(ps);
	            ps.flush();
	            ps.close();
	            fos.close();
	        } catch (FileNotFoundException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * Must run before any crash; until then context is null and the log write fails inside the
	     * catch-all.
	     */
	    public void init(Context context) {
	        this.context = context;
	        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	        Thread.setDefaultUncaughtExceptionHandler(this);
	    }
	}
