package app.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.ShareType;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.GiftListenerRegistry;
import app.listener.PlaybackListener2;

/**
 * The trade lists ask the server for a type (service or client pictures) and a page; the featured
 * list holds only the posts the maker featured.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeListTaskTest implements PlaybackListener2 {

    private List<MediaRecord> listed;

    @Test
    public void listsHoldThePostsOfTheirTypePageAndFeature() throws Exception {
        TaskManager host = ServerTestSupport.taskManager();
        ServerTestSupport.registerAndLogIn(host, "secret");
        GiftListenerRegistry.getInstance().register(this);
        String service = post(host, ShareType.TradeServicePicture, "lens repair");
        String client = post(host, ShareType.TradeClientPicture, "new lens");
        // the uploads go through the upload queue
        ServerTestSupport.idleMainUntil(() -> list(host, 1, 10, MessageCategory.MyPush).size() == 2);
        List<MediaRecord> mine = list(host, 1, 10, MessageCategory.MyPush);
        assertEquals(2, mine.size());
        assertEquals("page 2 of one a page", mine.get(1).getDesc(), list(host, 2, 1, MessageCategory.MyPush).get(0).getDesc());

        List<String> services = texts(list(host, 1, 10, MessageCategory.TradeService));
        assertTrue(services.contains(service));
        assertFalse(services.contains(client));

        assertFalse("nothing is featured until the maker features it", texts(list(host, 1, 10, MessageCategory.Essence)).contains(service));
        ServerTestSupport.feature(mine.get(mine.get(0).getDesc().equals(service) ? 0 : 1).getId());
        List<String> featured = texts(list(host, 1, 10, MessageCategory.Essence));
        assertTrue(featured.contains(service));
        assertFalse(featured.contains(client));
        GiftListenerRegistry.getInstance().unregister(this);
    }

    /** Posts a trade post with one picture, as the add-pictures screen hands it to the service; returns its text. */
    private static String post(TaskManager host, ShareType type, String text) throws Exception {
        File picture = File.createTempFile("trade", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaRecord post = new MediaRecord();
        post.setType(type);
        post.setDesc(text + " " + System.nanoTime());
        MediaRecord.PicShare pics = new MediaRecord.PicShare();
        pics.setPicImg(new ArrayList<>(Arrays.asList(picture.getPath())));
        post.setPicShareInfo(pics);
        new AddTradeInfoTask(host, post).run();
        return post.getDesc();
    }

    private List<MediaRecord> list(TaskManager host, int page, int pageSize, MessageCategory category) {
        listed = new ArrayList<>();
        new TradeListTask(host, page, pageSize, category, null, false).run();
        return listed;
    }

    private static List<String> texts(List<MediaRecord> posts) {
        List<String> texts = new ArrayList<>();
        for (MediaRecord post : posts) {
            texts.add(post.getDesc());
        }
        return texts;
    }

    @Override
    public void onPlaybackList(int page, int pageSize, MessageCategory category, String keyword, List<MediaRecord> list) {
        listed = list;
    }

    @Override
    public void onPlaybackChanged(int page, int pageSize, MessageCategory category, String keyword, String error) {
    }
}
