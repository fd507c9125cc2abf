package app.config2;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.hm.live.ui.activity.ver2.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void mainScreenIsTheVariantsDeclaredMainActivity() throws PackageManager.NameNotFoundException {
        assertEquals(MainActivity.class, AppConfig.getMainActivityClass());
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo info = app.getPackageManager()
                .getActivityInfo(new ComponentName(app, AppConfig.getMainActivityClass()), 0);
        assertEquals(MainActivity.class.getName(), info.name);
    }
}
