package app.mixer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.hm.live.mode.TextRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.conference2.TextRecordFactory;

/**
 * A text overlay as the conference screen makes and edits it (TextRecordFactory), drawn the way
 * the engine's createLogo draws every overlay for the output (createBitmap at the encode size);
 * MixJobsTest follows overlays from SnService to the renderer. Native graphics: the legacy mode
 * measures every text as zero, so it draws no text. This class starts no engine: the engine's
 * native stand-in binds to the one Robolectric sandbox that loads it first, and native graphics
 * runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextOverlayTest {

    @Test
    public void aTextOverlayIsDrawnToItsTextAndRedrawnWhenEdited() {
        Context context = RuntimeEnvironment.getApplication();
        TextRecord caption = TextRecordFactory.createRecord(context, "Hello");
        Bitmap hello = caption.createBitmap(context, 1280, 720);
        assertNotNull(hello);
        assertTrue("the text is drawn", hasInk(hello));

        TextRecordFactory.updateRecord(caption, "Hello, everyone");
        Bitmap edited = caption.createBitmap(context, 1280, 720);
        assertTrue("the longer text is drawn wider", edited.getWidth() > hello.getWidth());
        assertEquals(hello.getHeight(), edited.getHeight());
        assertTrue(hasInk(edited));
    }

    private static boolean hasInk(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
