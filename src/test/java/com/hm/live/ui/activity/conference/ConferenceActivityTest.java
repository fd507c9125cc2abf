package com.hm.live.ui.activity.conference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.hm.live.mode.conf.ConferenceRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config3.DirectorLayout;
import app.model3.IntentKey;

/** The conference director: it opens for a conference record with SnService bound. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceActivityTest {

    @Test
    public void opensForAConferenceWithTheService() throws Exception {
        SnService service = Directors.startSnService();
        ConferenceRecord record = new ConferenceRecord();
        record.setRoomId("1001");
        record.setTitle("Weekly");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConferenceActivity.class);
        intent.putExtra(IntentKey.type.getKey(), DirectorLayout.Conference.toString());
        intent.putExtra(IntentKey.parcelable.getKey(), record);
        ConferenceActivity screen = Robolectric.buildActivity(ConferenceActivity.class, intent).setup().get();
        Directors.idle(2);

        assertFalse("the director stays open", screen.isFinishing());
        assertSame(service, screen.getService());
    }
}
