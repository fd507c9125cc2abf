package app.feed.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.feed.model.CommentRecord;
import app.feed.model.FavoriteAction;
import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.CircleEventBus;
import app.listener.GridCallback;
import app.listener.NoticeListener2;
import app.listener.ResultListener;
import app.listener.StateListener;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A link is shared to the feed, commented on, the comment listed, and its author followed.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTasksTest {

    private MediaRecord shared;
    private volatile CommentRecord commented;
    private List<CommentRecord> listed;
    private FavoriteAction followed;

    @Test
    public void sharedLinkIsCommentedAndItsAuthorFollowed() throws Exception {
        TaskManager host = ServerTestSupport.taskManager();
        ServerTestSupport.registerAndLogIn(host, "secret");
        CircleEventBus bus = CircleEventBus.getInstance();
        bus.register(new StateListener() {
            @Override
            public void onState(MediaRecord mediaRecord) {
                shared = mediaRecord;
            }

            @Override
            public void onStateMessage(MediaRecord mediaRecord, String message) {
            }
        });
        bus.register(new ResultListener() {
            @Override
            public void onResult(CommentRecord info) {
                commented = info;
            }

            @Override
            public void onResultMessage(int mid, String content, String message) {
            }
        });
        bus.register(new GridCallback() {
            @Override
            public void onGrid(int mid, int page, int pageSize, List<CommentRecord> list) {
                listed = list;
            }

            @Override
            public void onGridText(int mid, int page, int pageSize, String message) {
            }
        });
        bus.register(new NoticeListener2() {
            @Override
            public void onNoticeEvent(String userId, FavoriteAction action, String message) {
            }

            @Override
            public void onNoticeChanged(String userId, FavoriteAction action) {
                followed = action;
            }
        });

        MediaRecord media = new MediaRecord();
        media.setType(ShareType.LinkShare);
        media.setDesc("a link");
        MediaRecord.LinkShare link = new MediaRecord.LinkShare();
        link.setTitle("example");
        link.setUrl("example.org");
        media.setLinkShareInfo(link);
        new AddMediaTask(host, media).run();
        assertNotNull(shared);
        assertTrue(shared.getId() > 0);

        new AddCommentTask(host, shared.getId(), ShareType.LinkShare, "nice", null).run();
        ServerTestSupport.idleMainUntil(() -> commented != null);
        assertEquals("nice", commented.getContent());

        new CommentListTask(host, shared.getId(), ShareType.LinkShare, 1, 10).run();
        assertEquals(1, listed.size());
        assertEquals(commented.getCommentId(), listed.get(0).getCommentId());

        new SetMyFollowTask(host, "4711", FavoriteAction.Add).run();
        assertEquals(FavoriteAction.Add, followed);
    }

    @Test
    public void sharedLiveComesBackWithItsLiveDetails() throws Exception {
        TaskManager host = ServerTestSupport.taskManager();
        ServerTestSupport.registerAndLogIn(host, "secret");
        CircleEventBus.getInstance().register(new StateListener() {
            @Override
            public void onState(MediaRecord mediaRecord) {
                shared = mediaRecord;
            }

            @Override
            public void onStateMessage(MediaRecord mediaRecord, String message) {
            }
        });
        MediaRecord media = new MediaRecord();
        media.setType(ShareType.LiveShare);
        MediaRecord.LiveShare live = new MediaRecord.LiveShare();
        live.setTitle("final");
        live.setContent("the cup final");
        live.setLiveUrl("http://example.org/live/final");
        live.setStartTime(System.currentTimeMillis());
        live.setEndTime(System.currentTimeMillis() + 3600000L);
        media.setLiveShareInfo(live);
        new AddMediaTask(host, media).run();
        assertNotNull("the shared live keeps its details", shared.getLiveShareInfo());
        assertEquals("final", shared.getLiveShareInfo().getTitle());
        assertEquals("http://example.org/live/final", shared.getLiveShareInfo().getLiveUrl());
    }
}
