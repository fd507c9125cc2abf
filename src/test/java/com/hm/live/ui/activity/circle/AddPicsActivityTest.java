package com.hm.live.ui.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hm.live.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.feed.model.MediaRecord;
import app.feed.model.ShareType;
import app.model3.IntentKey;

import com.hm.live.ui.activity.BmpMoreImagePickActivity;

@RunWith(RobolectricTestRunner.class)
public class AddPicsActivityTest {

    @Test
    public void tradePostCarriesTheCameraPictureAddressAndContact() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPicsActivity.class);
        intent.putExtra(IntentKey.index.getKey(), 1);
        intent.putExtra(IntentKey.type.getKey(), ShareType.TradeClientPicture.toString());
        intent.putExtra(IntentKey.path.getKey(), "/sdcard/circle/a.jpg");
        AddPicsActivity screen = Robolectric.buildActivity(AddPicsActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.edit)).setText("camera for sale");
        ((EditText) screen.findViewById(R.id.edit_address)).setText("Main street 1");
        ((EditText) screen.findViewById(R.id.edit_contact)).setText("555-0100");
        MediaRecord record = screen.getShareItem();

        assertEquals(ShareType.TradeClientPicture, record.getType());
        assertEquals("camera for sale", record.getDesc());
        assertEquals(Arrays.asList("/sdcard/circle/a.jpg"), record.getPicShareInfo().getPicImg());
        assertEquals("Main street 1", record.getLocation());
        assertEquals("555-0100", record.getTopicName());
    }

    @Test
    public void circlePostNeedsAPictureAndAtMost200Characters() {
        AddPicsActivity empty = Robolectric.buildActivity(AddPicsActivity.class).setup().get();
        assertNull(empty.getShareItem());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPicsActivity.class);
        intent.putExtra(IntentKey.path.getKey(), "/sdcard/circle/b.jpg");
        AddPicsActivity screen = Robolectric.buildActivity(AddPicsActivity.class, intent).setup().get();
        char[] text = new char[201];
        Arrays.fill(text, 'x');
        ((EditText) screen.findViewById(R.id.edit)).setText(new String(text));
        assertNull(screen.getShareItem());

        ((EditText) screen.findViewById(R.id.edit)).setText("ok");
        MediaRecord record = screen.getShareItem();
        assertEquals(ShareType.PictureShare, record.getType());
        assertNull(record.getLocation());
    }

    @Test
    public void addCellOpensThePickerWhichHandsBackThePictures() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.jpg");
        picture.createNewFile();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPicsActivity.class);
        intent.putExtra(IntentKey.path.getKey(), picture.getPath());
        AddPicsActivity screen = Robolectric.buildActivity(AddPicsActivity.class, intent).setup().get();
        ViewGroup grid = screen.findViewById(R.id.gridView);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View add = grid.getChildAt(i).findViewById(R.id.item_add);
            if (add.getVisibility() == View.VISIBLE) {
                add.performClick();
            }
        }
        Intent pick = shadowOf(screen).getNextStartedActivity();
        while (pick != null && !BmpMoreImagePickActivity.class.getName().equals(pick.getComponent().getClassName())) {
            pick = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull("the picker opens", pick);

        BmpMoreImagePickActivity picker = Robolectric.buildActivity(BmpMoreImagePickActivity.class, pick).setup().get();
        picker.findViewById(R.id.title_right_view).findViewById(R.id.titlebar_imageview).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList(picture.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra(IntentKey.path.getKey()));
    }
}
