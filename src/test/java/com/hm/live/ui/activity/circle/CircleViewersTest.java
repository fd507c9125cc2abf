package com.hm.live.ui.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.hm.live.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The viewers of a post: photos open at the tapped one and page; a video goes to the player with its address. */
@RunWith(RobolectricTestRunner.class)
public class CircleViewersTest {

    @Test
    public void opensAtTheTappedPhotoAndPages() {
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        PhotosActivity.startWithPhotosAndNames(post, Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg", "/sdcard/c.jpg"), null, 1);
        Intent open = shadowOf(post).getNextStartedActivity();
        ActivityController<PhotosActivity> controller = Robolectric.buildActivity(PhotosActivity.class, open).setup();
        PhotosActivity photos = controller.get();
        assertEquals("/sdcard/b.jpg", photos.getCurrentPhotoPath());

        ((ViewPager) photos.findViewById(R.id.viewPager)).setCurrentItem(2);
        assertEquals("/sdcard/c.jpg", photos.getCurrentPhotoPath());
        controller.destroy();
    }

    @Test
    public void videoIsHandedToThePlayer() {
        Activity post = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayerActivity.play(post, "http://127.0.0.1/v/1.mp4", false, null);
        Intent played = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, played.getAction());
        assertEquals("http://127.0.0.1/v/1.mp4", played.getDataString());
        assertEquals("video/*", played.getType());
    }
}
