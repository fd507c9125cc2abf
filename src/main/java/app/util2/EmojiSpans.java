/*
 * Turns [em_N] tags in a text into inline pictures. Each match is looked up as a drawable named by
 * the tag without its brackets, decoded, scaled to a square sized from the font metrics, and set
 * as an ImageSpan over the tag's characters. The tag text stays in the string but is drawn as the
 * picture.
 */
package app.util2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpans {

    /**
     * Drops the first and last character, so "[em_12]" becomes "em_12"; every regex match here has
     * at least two characters.
     */
    private static String stripBrackets(String s) {
        return s.substring(1, s.length() - 1);
    }

    public static SpannableString buildEmojiText(Context context, String text, Paint.FontMetrics fm) {
        if(text == null){
            return new SpannableString("");
        }
        SpannableString message = new SpannableString(text);
        // matches tags like [em_1] .. [em_80]
        Pattern emojiPattern = Pattern.compile("\\[em_([8][0]|[1-9]|[1-7][0-9])\\]");
        // Line height in pixels, rounded up: ascent is negative, so an ascent of -30.5 and a
        // descent of 8.2 give 38.7 and a size of 39.
        int fontSize = (int) Math.ceil(fm.descent - fm.ascent);

        Matcher localMatcher = emojiPattern.matcher(message);
        while (localMatcher.find()) {
            String emojiName = stripBrackets(localMatcher.group());
            int drawableId = ResourceUtils.getDrawableId(context, emojiName);
            // A zero id means no drawable has that name, and the tag is left as plain text.
            if (drawableId != 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                int w = (int) (double) DensityUtils.dip2px(context, fontSize);
                // Width and height are the same, so the emoji is square whatever the aspect of the
                // source bitmap.
                int h = w;
                Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, w, h, true);
                ImageSpan imgSpan = new ImageSpan(bitmap2);
                message.setSpan(imgSpan, localMatcher.start(), localMatcher.end(), 0x11);
            }
        }
        return message;
    }
}
