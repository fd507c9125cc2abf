package com.hm.live.ui.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.base.FragmentLoader;
import com.hm.live.ui.fragment.CircleFragment;
import com.hm.live.ui.fragment.InfoPage;
import com.hm.live.ui.menu.CommonMenu;
import com.hm.live.ui.widgets.ItemPickLayout;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.ShareType;
import app.feed.task.AddMediaTask;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.CircleEventBus;
import app.model3.ActionCode;
import app.model3.IntentKey;
import app.net.task.LoginTask;
import app.session.LoginManager;

/**
 * The circle's lists of the signed-in user: a post marked as a favourite on its comments screen is
 * under My favourites; the posts of a user followed are under My follow, and the follower among
 * that user's fans. The user's own posts are in neither list.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleListsTest {

    @Test
    public void postMarkedAsFavouriteIsListedUnderMyFavourites() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "secret");
        String theirs = post(host, "their post");
        ServerTestSupport.registerAndLogIn(host, "secret");
        String mine = post(host, "my post");

        CircleFragment circle = circle();
        View row = row(circle, MessageCategory.All, theirs);
        row.findViewById(R.id.item_layout).performClick();
        Intent open = Directors.started(circle.getActivity(), CommentsActivity.class);
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, open).setup().get();
        // the title bar's more button opens the post's menu: Favourite
        ((ViewGroup) comments.findViewById(R.id.title_right_view)).getChildAt(0).findViewById(R.id.titlebar_imageview).performClick();
        Intent menu = Directors.started(comments, CommonMenu.class);
        CommonMenu choice = Robolectric.buildActivity(CommonMenu.class, menu).setup().get();
        ArrayList<View> found = new ArrayList<>();
        choice.getWindow().getDecorView().findViewsWithText(found, comments.getString(ActionCode.favorite.getLabelRes()), View.FIND_VIEWS_WITH_TEXT);
        View pick = found.get(0);
        while (!(pick instanceof ItemPickLayout)) {
            pick = (View) pick.getParent();
        }
        pick.performClick();
        shadowOf(comments).receiveResult(menu, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());

        assertNotNull("the favourite is listed", row(circle, MessageCategory.MyFavorite, theirs));
        assertNull("the user's own post is not", find(circle, mine));
        CircleEventBus.getInstance().unregister(circle);
    }

    @Test
    public void followedUsersPostsAreUnderMyFollowAndTheFollowerAmongTheirFans() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        String theirPhone = ServerTestSupport.registerAndLogIn(host, "secret");
        String them = LoginManager.getInstance(service).getUserId();
        String theirs = post(host, "their post");
        ServerTestSupport.registerAndLogIn(host, "secret");
        String me = LoginManager.getInstance(service).getUserId();
        String mine = post(host, "my post");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserActivity.class)
                .putExtra(IntentKey.id.getKey(), them).putExtra(IntentKey.name.getKey(), "them");
        ActivityController<UserActivity> page = Robolectric.buildActivity(UserActivity.class, open).setup();
        Button follow = page.get().findViewById(R.id.set_btn);
        String unfollow = page.get().getString(R.string.unfollow);
        follow.performClick();
        ServerTestSupport.idleMainUntil(() -> unfollow.contentEquals(follow.getText()));
        page.destroy();

        CircleFragment circle = circle();
        assertNotNull("the followed user's post is listed", row(circle, MessageCategory.MyFollow, theirs));
        assertNull("the user's own post is not", find(circle, mine));
        CircleEventBus.getInstance().unregister(circle);

        // they sign in: the Info page's fans count lists the follower, once
        new LoginTask(theirPhone, "secret", host).run();
        ActivityController<FollowUserActivity> fans = InfoPage.openFrom(R.id.text_be_guanzhu, FollowUserActivity.class);
        ServerTestSupport.idleMainUntil(() -> fans.get().mAdapter.getItemCount() > 0);
        assertEquals(1, fans.get().mAdapter.getItemCount());
        assertEquals(me, fans.get().mAdapter.getItem(0).getName());
        fans.destroy();
    }

    /** Posts a text to the circle as the signed-in user; returns its text. */
    private static String post(TaskManager host, String text) {
        MediaRecord media = new MediaRecord();
        media.setType(ShareType.TextShare);
        media.setDesc(text + " " + System.nanoTime());
        new AddMediaTask(host, media).run();
        return media.getDesc();
    }

    /** The circle page, as the main screen's circle tab shows it. */
    private static CircleFragment circle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoader.class)
                .putExtra(IntentKey.className.getKey(), CircleFragment.class.getName());
        FragmentLoader host = Robolectric.buildActivity(FragmentLoader.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (CircleFragment) host.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Picks the category as the title bar's menu does (again each second, until what changed it
     * has reached the server); returns the post's row once the list shows it.
     */
    private static View row(CircleFragment circle, MessageCategory category, String text) throws Exception {
        View found = null;
        for (int i = 0; i < 200 && found == null; i++) {
            if (i % 20 == 0) {
                circle.clearItems();
                circle.switchCategory(category);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            found = find(circle, text);
        }
        return found;
    }

    /** The row of the circle's list that shows the post's text (null if none). */
    private static View find(CircleFragment circle, String text) {
        RecyclerView list = circle.getView().findViewById(R.id.recycleview);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView desc = list.getChildAt(i).findViewById(R.id.item_text);
            if (desc != null && text.contentEquals(desc.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
