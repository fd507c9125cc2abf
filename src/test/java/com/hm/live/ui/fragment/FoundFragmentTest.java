package com.hm.live.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.appbar.AppBarLayout;
import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.kuaishou.KuaiShouLiveActivity;
import com.hm.live.ui.activity.sy.SyLoginActivity;
import com.hm.live.ui.activity.ver2.MainActivity;
import com.hm.live.ui.base.FragmentLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import account.StreamStatus;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.EventDispatcher2;
import app.model3.IntentKey;
import app.session.KuaishouLoginManager;

@RunWith(RobolectricTestRunner.class)
public class FoundFragmentTest {

    @Test
    public void platformListFromTheServerReplacesTheChannels() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoader.class);
        intent.putExtra(IntentKey.className.getKey(), FoundFragment.class.getName());
        FragmentLoader host = Robolectric.buildActivity(FragmentLoader.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FoundFragment fragment = (FoundFragment) host.getSupportFragmentManager().getFragments().get(0);

        List<StreamStatus> platforms = new ArrayList<>();
        for (String pid : new String[]{"p1", "p2"}) {
            StreamStatus status = new StreamStatus();
            status.setName(pid);
            status.setTitle("platform " + pid);
            platforms.add(status);
        }
        EventDispatcher2.getInstance().notifyDevicesLoaded(platforms);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, fragment.adapter.getItemCount());

        EventDispatcher2.getInstance().notifyDevicesLoaded(new ArrayList<StreamStatus>(platforms.subList(0, 1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fragment.adapter.getItemCount());
        EventDispatcher2.getInstance().removeListener(fragment);
    }

    @Test
    public void aRecreatedLoaderShowsItsPageOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentLoader.class);
        intent.putExtra(IntentKey.className.getKey(), FoundFragment.class.getName());
        ActivityController<FragmentLoader> controller = Robolectric.buildActivity(FragmentLoader.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        List<androidx.fragment.app.Fragment> fragments = controller.get().getSupportFragmentManager().getFragments();
        assertEquals(1, fragments.size());
        EventDispatcher2.getInstance().removeListener((FoundFragment) fragments.get(0));
    }

    /**
     * The main screen's platform tab, shown once the user scrolls the buttons up: it lists the
     * platforms the maker published, and a tapped one opens its screen (Sy: its log-in, for a user
     * not yet signed in there).
     */
    @Test
    public void thePlatformTabListsThePublishedPlatformsAndOpensATappedOne() throws Exception {
        SnService service = Directors.startSnService();
        // (not signed in to Sy: an earlier test may have left its Sy account with the engine)
        service.logoutSy();
        ActivityController<MainActivity> controller = openPlatformTab(service);
        MainActivity main = controller.get();
        row(main, "Sy Live").performClick();
        Directors.idle(1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("the platform's screen opens", opened);
        assertEquals(SyLoginActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("sy", ((StreamStatus) opened.getSerializableExtra(IntentKey.serializable.getKey())).getName());
        controller.pause().stop().destroy();
    }

    /**
     * Kwai's row opens Kwai's screen, which signs in through the Kwai SDK: its stand-in refuses,
     * and the screen tells the user that the sign-in failed and stays on its log-in part.
     */
    @Test
    public void theKwaiRowOpensKwaiWhoseSignInIsRefused() throws Exception {
        KuaishouLoginManager.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
        ActivityController<MainActivity> controller = openPlatformTab(Directors.startSnService());
        MainActivity main = controller.get();
        row(main, "Kwai").performClick();
        Directors.idle(1);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull("Kwai's screen opens", opened);
        assertEquals(KuaiShouLiveActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<KuaiShouLiveActivity> kwai = Robolectric.buildActivity(KuaiShouLiveActivity.class, opened).setup();
        Directors.idle(1);
        String refused = main.getString(R.string.third_kuaishou_login_fail, "-1");
        assertTrue("the refusal shows", Directors.shownText(kwai.get().getWindow().getDecorView(), refused));
        assertNull("nobody is signed in", KuaishouLoginManager.getInstance(main).getAccessToken());
        assertTrue("the log-in part shows", kwai.get().findViewById(R.id.login_layout).isShown());
        kwai.pause().stop().destroy();
        controller.pause().stop().destroy();
    }

    /** Publishes Sy and Kwai, logs a user in, opens the main screen and its platform tab, where both are listed. */
    private static ActivityController<MainActivity> openPlatformTab(SnService service) throws Exception {
        ServerTestSupport.registerAndLogIn(TaskManager.getInstance(service), "secret");
        ServerTestSupport.listPlatform("sy", "Sy Live", "Live on Sy", "local://sy");
        ServerTestSupport.listPlatform("kuaishou", "Kwai", "Live on Kwai", "local://kuaishou");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Directors.idle(1);

        ((AppBarLayout) main.findViewById(R.id.appbar_layout)).setExpanded(false, false);
        Directors.idle(1);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        View platformTab = tabs.getChildAt(tabs.getChildCount() - 1);
        assertTrue("the platform tab shows", platformTab.isShown());
        platformTab.performClick();

        assertTrue("both platforms are listed", Directors.until(() -> row(main, "Sy Live") != null && row(main, "Kwai") != null));
        return controller;
    }

    /** The shown platform row titled name on the platform tab, or null. */
    private static View row(MainActivity main, String name) {
        for (androidx.fragment.app.Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof FoundFragment && page.getView() != null) {
                ViewGroup list = page.getView().findViewById(R.id.recycleview);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView title = list.getChildAt(i).findViewById(R.id.item_name);
                    if (title != null && title.isShown() && name.contentEquals(title.getText())) {
                        return list.getChildAt(i).findViewById(R.id.item_layout);
                    }
                }
            }
        }
        return null;
    }
}
