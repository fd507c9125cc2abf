package scratch;

// SCRATCH, NOT TO COMMIT: copy into src/test/java/scratch/ of your worktree, run with
//   bash build/test.sh -Dtest=DrawScreens -Dsurefire.failIfNoSpecifiedTests=false -Dscreens=com.x.FooActivity,com.y.BarActivity
// Each activity is opened (after SnService is started as the app starts it), its decor view drawn
// into /tmp/screens-lead/<SimpleName>.png (look at it with the file viewer), and a line printed:
//   OPEN  class            or   THROWS class: <exception>  (the root cause, e.g. "Required view 'x' ... not found")
// -Dqualifiers=land (or w800dp-h480dp-land ...) draws director screens in landscape.
// Use -Dlayouts=name1,name2 to inflate bare layouts (rows, dialogs) into a 1080-wide parent and draw them too.

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawScreens {

    @Test
    public void draw() throws Exception {
        new File("/tmp/screens-lead").mkdirs();
        // a screen (or the app's CrashHandler) that calls System.exit must not end the sweep
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("System.exit(" + status + ")"); }
        });
        String q = System.getProperty("qualifiers", "");
        if (!q.isEmpty()) RuntimeEnvironment.setQualifiers("+" + q);
        try { com.hm.live.ui.activity.Directors.startSnService(); } catch (Throwable t) { System.out.println("SERVICE " + t); }
        for (String name : System.getProperty("screens", "").split(",")) {
            if (name.isEmpty()) continue;
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(name);
                Activity a = Robolectric.buildActivity(c).setup().get();
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
                save(a.getWindow().getDecorView(), c.getSimpleName());
                System.out.println("OPEN " + name);
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                System.out.println("THROWS " + name + ": " + r);
            }
        }
        System.setSecurityManager(null);
        for (String name : System.getProperty("layouts", "").split(",")) {
            if (name.isEmpty()) continue;
            try {
                Activity host = Robolectric.buildActivity(Activity.class).setup().get();
                int id = host.getResources().getIdentifier(name, "layout", "com.hm.live");
                FrameLayout parent = new FrameLayout(host);
                View v = LayoutInflater.from(host).inflate(id, parent, false);
                parent.addView(v);
                host.setContentView(parent);
                save(host.getWindow().getDecorView(), name);
                System.out.println("LAYOUT " + name);
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                System.out.println("THROWS layout " + name + ": " + r);
            }
        }
    }

    private static void save(View v, String name) throws Exception {
        int w = v.getWidth() > 0 ? v.getWidth() : 1080, h = v.getHeight() > 0 ? v.getHeight() : 1920;
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/screens-lead/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
