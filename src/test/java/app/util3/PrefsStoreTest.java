package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import app.config2.LoginType;
import app.config2.PrefKey;
import app.stream.SelectableItem;

@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        PrefsStore.setAppContext(context);
    }

    @Test
    public void settingsPersistAndReadBack() {
        PrefsStore.saveIntFor(PrefKey.outBitrate, 4000);
        PrefsStore.saveBooleanFor(PrefKey.loginState, true);
        PrefsStore.saveStringFor(PrefKey.userName, "amy");
        PrefsStore.saveSet(new HashSet<>(Arrays.asList("a.png", "", "b.png")));

        SharedPreferences file = context.getSharedPreferences("hmlive_sp", Context.MODE_PRIVATE);
        assertEquals(4000, file.getInt(PrefKey.outBitrate.getKey(), 0));
        assertEquals(4000, PrefsStore.loadIntFor(PrefKey.outBitrate));
        assertTrue(PrefsStore.isLoggedIn());
        assertEquals("amy", PrefsStore.loadUserName());
        Set<String> logos = PrefsStore.loadSet();
        assertEquals(new HashSet<>(Arrays.asList("a.png", "b.png")), logos);
    }

    @Test
    public void unsetSettingsFallBackToTheirDefaults() {
        assertEquals(0, PrefsStore.loadIntFor(PrefKey.outBitrate));
        assertEquals(7, PrefsStore.loadIntForDefault(PrefKey.outBitrate, 7));
        assertEquals("1.0.0", PrefsStore.loadVersionName());
        assertNull(PrefsStore.loadSet());
        assertFalse(PrefsStore.isLoggedIn());
    }

    @Test
    public void loginTypeAndLoginExpiry() {
        PrefsStore.saveIntFor(PrefKey.loginType, LoginType.KuaiShou.getId());
        assertTrue(PrefsStore.isKuaiShouLogin());
        assertFalse(PrefsStore.isWeixinLogin());

        long day = 24L * 3600 * 1000;
        PrefsStore.saveLongFor(PrefKey.LastLoginTime, System.currentTimeMillis() - 16 * day);
        assertTrue(PrefsStore.isLoginExpired());
        PrefsStore.saveLongFor(PrefKey.LastLoginTime, System.currentTimeMillis() - day);
        assertFalse(PrefsStore.isLoginExpired());
    }

    @Test
    public void backgroundImageRoundTripAndRemoval() {
        PrefsStore.saveBackgroundImage(new SelectableItem("/sdcard/bg.png", false));
        SelectableItem loaded = PrefsStore.loadBackgroundImage();
        assertEquals("/sdcard/bg.png", loaded.getName());
        assertFalse(loaded.isSelected());

        PrefsStore.saveBackgroundImage(null);
        assertNull(PrefsStore.loadBackgroundImage());
    }
}
