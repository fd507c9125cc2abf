package com.hm.live.greendao.dao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import app.session.DataStore;

import com.hm.live.greendao.TextKey;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The greenDAO tables through the app's DataStore, as SnService's callers use it: a text key is
 * stored once per key and type (saving again updates it), only the ten newest of a type are kept,
 * and a key is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class TextKeyStoreTest {

    private static TextKey key(String key, String value) {
        TextKey k = new TextKey();
        k.setType(TextKey.Type.push_addr);
        k.setKey(key);
        k.setValue(value);
        return k;
    }

    private static List<String> stored(DataStore store) {
        shadowOf(SnApplication.getWorkerHandler().getLooper()).idle();
        List<String> out = new ArrayList<>();
        for (TextKey k : store.getTextKeys(TextKey.Type.push_addr)) {
            out.add(k.getKey() + "=" + k.getValue());
        }
        return out;
    }

    @Test
    public void storesUpdatesKeepsTheTenNewestAndDeletes() throws Exception {
        // a fresh process: the store and the database sessions of earlier tests' applications go
        // (the store leaves the message hub too, else it saves each later received message again)
        app.listener.MessageHub.getInstance().removeListener(ReflectionHelpers.getStaticField(DataStore.class, "INSTANCE"));
        ReflectionHelpers.setStaticField(DataStore.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(GreenDao.class, "xliveSession", null);
        SnService service = Robolectric.buildService(SnService.class).create().get();
        DataStore store = DataStore.getInstance(service);
        service.clearTextKeys(TextKey.Type.push_addr);

        service.saveTextKey(key("a", "1"));
        service.saveTextKey(key("a", "2"));
        assertEquals(List.of("a=2"), stored(store));

        for (int i = 0; i < 11; i++) {
            Thread.sleep(2);
            service.saveTextKey(key("k" + i, "v"));
            stored(store);
        }
        List<String> kept = stored(store);
        assertEquals(10, kept.size());
        assertEquals("k10=v", kept.get(0));
        assertEquals("k1=v", kept.get(9));

        service.deleteTextKey(TextKey.Type.push_addr, "k5");
        assertEquals(9, stored(store).size());
        assertEquals(false, stored(store).contains("k5=v"));
    }

    @Test
    public void loadingOneKeyKeepsIt() throws Exception {
        app.listener.MessageHub.getInstance().removeListener(ReflectionHelpers.getStaticField(DataStore.class, "INSTANCE"));
        ReflectionHelpers.setStaticField(DataStore.class, "INSTANCE", null);
        ReflectionHelpers.setStaticField(GreenDao.class, "xliveSession", null);
        SnService service = Robolectric.buildService(SnService.class).create().get();
        DataStore store = DataStore.getInstance(service);
        service.clearTextKeys(TextKey.Type.push_addr);
        service.saveTextKey(key("a", "1"));
        stored(store);

        store.postLoadTextKey(TextKey.Type.push_addr, "a");
        assertEquals(List.of("a=1"), stored(store));
    }
}
