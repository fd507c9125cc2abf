package com.hm.live.ui.activity.overlay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.hm.live.R;
import com.hm.live.greendao.PngsInfo;
import com.hm.live.service.SnService;
import com.hm.live.ui.activity.Directors;
import com.hm.live.ui.activity.PickPngsActivity;
import com.hm.live.ui.fragment.PngsListFragment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.live.model.FeatureType;
import app.manager.PrivilegeManager;
import app.model3.IntentKey;
import app.task2.ExecCouponExchangeTask;
import app.util2.VipHelper;

/**
 * A picture set named and shared with everyone on the name screen goes up to the object storage
 * and is listed in the picture-set library, where its address gives back the uploaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class CreatePngsNameActivityTest {

    @Test
    public void sharedPictureSetIsListedInTheLibrary() throws Exception {
        SnService service = Directors.startSnService();
        TaskManager host = TaskManager.getInstance(service);
        ServerTestSupport.registerAndLogIn(host, "secret");
        // the maker sells picture sets to SVIP members, and the user redeems a code for an SVIP
        // plan; what the start and the main screen ask for
        ServerTestSupport.sellFunction(FeatureType.PngsTransition.getCode(), 2);
        new ExecCouponExchangeTask(host, ServerTestSupport.issuePlanCode("svip", 2)).run();
        PrivilegeManager.getInstance().requestFuncs();
        PrivilegeManager.getInstance().requestMyFuncs();
        ServerTestSupport.idleMainUntil(() -> VipHelper.isVipStateReady() && VipHelper.hasVipAccess(FeatureType.PngsTransition));

        File movie = new File(service.getCacheDir(), "wipe.mov");
        Files.write(movie.toPath(), "wipe frames".getBytes(StandardCharsets.UTF_8));
        // the name screen, as the create screen opens it for the chosen file
        Intent open = new Intent(service, CreatePngsNameActivity.class).putExtra("imgLocPath", movie.getPath())
                .putExtra("type", PngsInfo.Type.Landscape.getKey());
        ActivityController<CreatePngsNameActivity> naming = Robolectric.buildActivity(CreatePngsNameActivity.class, open).setup();
        String name = "wipe " + System.nanoTime();
        ((EditText) naming.get().findViewById(R.id.name_edit)).setText(name);
        naming.get().findViewById(R.id.set_btn).performClick();
        String shared = naming.get().getString(R.string.toast_success_submit_os);
        ServerTestSupport.idleMainUntil(() -> naming.get().getPopupDialog().isShowing()
                && Directors.shownText(naming.get().getPopupDialog().getWindow().getDecorView(), shared));
        assertTrue("the set is shared", Directors.shownText(naming.get().getPopupDialog().getWindow().getDecorView(), shared));
        naming.pause().stop().destroy();

        // the library, as the overlay list's picture-set row opens it: its first tab
        Intent library = new Intent(service, PickPngsActivity.class).putExtra(IntentKey.direction.getKey(), false)
                .putExtra(IntentKey.mode.getKey(), true);
        ActivityController<PickPngsActivity> screen = Robolectric.buildActivity(PickPngsActivity.class, library).setup();
        View[] row = new View[1];
        ServerTestSupport.idleMainUntil(() -> (row[0] = row(screen, name)) != null);
        assertNotNull("the set is listed", row[0]);
        GridView grid = (GridView) row[0].getParent();
        PngsInfo set = (PngsInfo) grid.getItemAtPosition(grid.getPositionForView(row[0]));
        try (InputStream in = new URL(set.getUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(movie.toPath()), in.readAllBytes());
        }
        screen.pause().stop().destroy();
    }

    /** The first tab's grid row whose item_name reads name (null while the tab or the row is not there). */
    private static View row(ActivityController<PickPngsActivity> screen, String name) {
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof PngsListFragment && f.getView() != null && f.getView().isShown()) {
                GridView grid = f.getView().findViewById(R.id.gridView);
                grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                grid.layout(0, 0, 480, 4000);
                for (int i = 0; i < grid.getChildCount(); i++) {
                    TextView text = grid.getChildAt(i).findViewById(R.id.item_name);
                    if (text != null && name.contentEquals(text.getText())) {
                        return grid.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }
}
