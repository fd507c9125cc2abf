package app.base2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.hm.live.R;
import com.hm.live.ui.activity.AboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleBarActivityTest {

    @Test
    public void titleBarShowsTheScreenTitleAndBackFinishesTheScreen() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView title = about.findViewById(R.id.title_tag);
        assertEquals(about.getString(R.string.about), title.getText().toString());

        about.findViewById(R.id.titlebar_imageview).performClick();
        assertTrue(about.isFinishing());
    }
}
