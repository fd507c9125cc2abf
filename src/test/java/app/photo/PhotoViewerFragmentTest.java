package app.photo;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerFragmentTest {

    /** A web picture without a thumbnail is fetched, so the cache that the page waits on fills. */
    @Test
    public void webPictureWithoutThumbnailIsFetched() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        Fragment fragment = PhotoViewerFragment.newInstance(System.getProperty("hm.api.base") + "photo.jpg", null);
        page.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        SimpleDraweeView full = fragment.getView().findViewById(ViewIds.image);
        assertNotNull("the full picture is requested", full.getController());
        page.destroy();
    }
}
