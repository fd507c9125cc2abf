package com.hm.live.ui.widgets.func;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.hm.live.R;
import com.hm.live.service.SnService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import app.stream.SourceRecord;
import app.stream.VideoFilterRecord;

/** The key-colour filter dialog shows a source's stored settings and keeps them through an edit. */
@RunWith(RobolectricTestRunner.class)
public class XiangXinVideoFilterDialogTest {

    @Test
    public void aSourcesAiFilterShowsOnAndStaysOnWhenTheSlidersAreReset() throws Exception {
        SnService service = new FilterStore();
        VideoFilterRecord stored = new VideoFilterRecord();
        stored.setAiFilter(true);
        stored.setSimilarity(0.9f);
        service.setVideoFilter("camera1", stored);
        SourceRecord source = new SourceRecord();
        source.setTag("camera1");

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        XiangXinVideoFilterDialog dialog = new XiangXinVideoFilterDialog(screen);
        dialog.setSnService(service);
        dialog.setSourceSize(1920, 1080);
        dialog.setSourceItem(source);
        dialog.setSettings(service.getVideoFilter("camera1"));
        dialog.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue("the AI check shows the source's filter", dialog.findViewById(R.id.ai_check).isSelected());

        // ButterKnife drops taps until its main-looper post turns them back on: a post an earlier
        // test's last tap left queued is lost with that test's looper
        ReflectionHelpers.setStaticField(Class.forName("butterknife.internal.DebouncingOnClickListener"), "enabled", true);
        dialog.findViewById(R.id.btn_recover_seekbar).performClick();
        assertEquals(VideoFilterRecord.DEFAULT_SIMILARITY, service.getVideoFilter("camera1").getSimilarity(), 0.0001f);
        assertTrue("the AI filter stays on", service.getVideoFilter("camera1").isAiFilter());
    }

    /** The engine's filter records, as the service keeps them for its sources (a copy each way). */
    static class FilterStore extends SnService {
        final Map<String, VideoFilterRecord> filters = new HashMap<>();

        @Override
        public VideoFilterRecord getVideoFilter(String tag) {
            return filters.containsKey(tag) ? new VideoFilterRecord().copyFrom(filters.get(tag)) : null;
        }

        @Override
        public void setVideoFilter(String tag, VideoFilterRecord record) {
            filters.put(tag, new VideoFilterRecord().copyFrom(record));
        }

        @Override
        public void applyVideoFilter(String tag) {
        }

        @Override
        public void refreshVideoFilter(String tag) {
        }
    }
}
