package app.crop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.SeekBar;

import com.hm.live.R;
import com.sn.stream.model.Division1p2Info;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config3.DirectorLayout;

/** The directors' sound-card and division dialogs open and apply what the user sets. */
@RunWith(RobolectricTestRunner.class)
public class CropDialogsTest {

    @Test
    public void soundCardDialogAppliesAChannelVolumeAndShowsItNextTime() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SoundCardDialog dialog = new SoundCardDialog(screen);
        dialog.show();
        SeekBar mic = dialog.findViewById(R.id.mic_seekbar);
        mic.setProgress(20);
        shadowOf(mic).getOnSeekBarChangeListener().onStopTrackingTouch(mic);
        dialog.dismiss();

        SoundCardDialog again = new SoundCardDialog(screen);
        again.show();
        assertEquals(20, ((SeekBar) again.findViewById(R.id.mic_seekbar)).getProgress());
        assertEquals(8, ((SeekBar) again.findViewById(R.id.line_seekbar)).getProgress());
    }

    @Test
    public void divisionDialogStepsTheDivisionAndHandsItOnConfirm() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        DivisionDialog dialog = new DivisionDialog(screen, DirectorLayout.Horizontal);
        Division1p2Info[] applied = new Division1p2Info[1];
        dialog.setListener(new DivisionDialog.DivisionListener() {
            @Override
            public void onPositive(Dialog d) {
                applied[0] = dialog.collectInfo();
            }

            @Override
            public void onNegative(Dialog d) {
            }
        });
        Division1p2Info current = new Division1p2Info();
        current.setAngle(30);
        current.setTranslation(-0.3f);
        current.setThickness(0.5f);
        dialog.showWithInfo(current);

        dialog.findViewById(R.id.angle_add).performClick();
        dialog.findViewById(R.id.translation_add).performClick();
        dialog.findViewById(R.id.thickness_sub).performClick();
        dialog.findViewById(R.id.prompt_btn_right).performClick();

        assertEquals(31f, applied[0].getAngle(), 0.001f);
        assertEquals(-0.2f, applied[0].getTranslation(), 0.001f);
        assertEquals(0.4f, applied[0].getThickness(), 0.001f);
    }
}
