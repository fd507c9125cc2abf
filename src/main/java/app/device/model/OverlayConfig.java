/*
 * Describes what is drawn over the video: a list of text overlays and a list of image overlays.
 * Each overlay is a serializable holder of position, size or opacity, and colours or a file path.
 * Two colour enums map code strings to Android ARGB ints and to display string resources; for null
 * or unknown codes, fromCode falls back to black text or a transparent background. The *FromText
 * setters parse strings: text overlays reset to a fixed value on bad input, while image overlays
 * keep the old one. addText and addImage append to the lists and recreate a list that has been set
 * to null.
 */
package app.device.model;

import android.graphics.Color;

import com.hm.live.R;

import app.adapter.TextProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OverlayConfig implements Serializable {

    /**
     * Text colour codes run from "0" to "9", starting at black. getText gives the label resource
     * and getArgb the colour to draw.
     */
    public enum TextColor implements TextProvider
    {
        black("0",Color.BLACK) {
            @Override
            public int getText() {
                return R.string.color_black;
            }
        },
        white("1",Color.WHITE) {
            @Override
            public int getText() {
                return R.string.color_white;
            }
        },
        red("2",Color.RED) {
            @Override
            public int getText() {
                return R.string.color_red;
            }
        },
        yellow("3",Color.YELLOW) {
            @Override
            public int getText() {
                return R.string.color_yellow;
            }
        },
        green("4",Color.GREEN) {
            @Override
            public int getText() {
                return R.string.color_green;
            }
        },
        blue("5",Color.BLUE) {
            @Override
            public int getText() {
                return R.string.color_blue;
            }
        },
        /**
         * Colours without an Android constant are built with Color.parseColor from #AARRGGBB
         * strings when the enum is first loaded.
         */
        orange("6",Color.parseColor("#FFFFA07A")) {
            @Override
            public int getText() {
                return R.string.color_orange;
            }
        },
        brown("7",Color.parseColor("#FF80211D")) {
            @Override
            public int getText() {
                return R.string.color_brown;
            }
        },
        pink("8",Color.parseColor("#FFFFC0CB")) {
            @Override
            public int getText() {
                return R.string.color_pink;
            }
        },
        purple("9", Color.parseColor("#FFFF00FF")) {
            @Override
            public int getText() {
                return R.string.color_purple;
            }
        },
        ;

        /**
         * Never returns null: a null code, or one matching no constant, gives black, so callers
         * can use the result without a null check.
         */
        public static TextColor fromCode(String code)
        {
            if (code == null) return black;
            for (TextColor value : TextColor.values()) {
                if (value.getCode().equals(code))
                    return value;
            }

            return black;
        }

        public int getArgb()
        {
            return argb;
        }

        public String getCode()
        {
            return code;
        }

        final String code;
        final int argb;

        TextColor(String code, int argb)
        {
            this.code = code;
            this.argb = argb;
        }
    }

    /**
     * Background codes are shifted against TextColor: "0" is transparent and black begins at "1".
     * The same code therefore names different colours in the two enums; for example, "1" is white
     * text but a black background.
     */
    public enum BackgroundColor implements TextProvider
    {
        /**
         * ARGB value 0 has alpha 0, so this background draws nothing.
         */
        transparent("0",0) {
            @Override
            public int getText() {
                return R.string.color_transparent;
            }
        },
        black("1",Color.BLACK) {
            @Override
            public int getText() {
                return R.string.color_black;
            }
        },
        white("2",Color.WHITE) {
            @Override
            public int getText() {
                return R.string.color_white;
            }
        },
        red("3",Color.RED) {
            @Override
            public int getText() {
                return R.string.color_red;
            }
        },
        yellow("4",Color.YELLOW) {
            @Override
            public int getText() {
                return R.string.color_yellow;
            }
        },
        green("5",Color.GREEN) {
            @Override
            public int getText() {
                return R.string.color_green;
            }
        },
        blue("6",Color.BLUE) {
            @Override
            public int getText() {
                return R.string.color_blue;
            }
        },
        orange("7",Color.parseColor("#FFFFA07A")) {
            @Override
            public int getText() {
                return R.string.color_orange;
            }
        },
        brown("8",Color.parseColor("#FF80211D")) {
            @Override
            public int getText() {
                return R.string.color_brown;
            }
        },
        pink("9",Color.parseColor("#FFFFC0CB")) {
            @Override
            public int getText() {
                return R.string.color_pink;
            }
        },
        purple("10",Color.parseColor("#FFFF00FF")) {
            @Override
            public int getText() {
                return R.string.color_purple;
            }
        },
        ;

        /**
         * Same lookup as TextColor.fromCode, except that null or unknown codes give transparent,
         * so the default is no background.
         */
        public static BackgroundColor fromCode(String code)
        {
            if (code == null) return transparent;
            for (BackgroundColor value : BackgroundColor.values()) {
                if (value.getCode().equals(code))
                    return value;
            }

            return transparent;
        }

        public int getArgb()
        {
            return argb;
        }

        public String getCode()
        {
            return code;
        }

        final String code;
        final int argb;

        BackgroundColor(String code, int argb)
        {
            this.code = code;
            this.argb = argb;
        }
    }

    /**
     * One image overlay: a file path, an x and y position, an opacity where 128 is the default, a
     * label, and selected and enabled flags.
     */
    public static class ImageOverlay implements Serializable {


        private String path;
        private int x = 0;
        private int y = 0;
        /**
         * The default of 128 is the value that getOpacityByte turns into 255.
         */
        private int opacity = 128;
        private boolean selected;
        private String label;
        private boolean enabled = false;

        public int getOpacity() {
            return opacity;
        }

        public String getPath() {
            return path;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /**
         * Rescales opacity by 255/128 using integer division: 128 gives 255, 64 gives 127
         * (16320/128 = 127.5, truncated), and 0 gives 0.
         */
        public int getOpacityByte()
        {
            return opacity*255/128;
        }

        public String getLabel() {
            return label;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setOpacity(int opacity) {
            this.opacity = opacity;
        }

        /**
         * Null or non-numeric text leaves the current opacity unchanged. The image setters here
         * keep old values on bad input, unlike TextOverlay's setters.
         */
        public void setOpacityFromText(String opacity) {
            try {
                this.opacity = Integer.valueOf(opacity);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }

        public void setPath(String path) {
            this.path = path;
        }

        /**
         * Only the exact string "1" enables the overlay; null, "0" or any other text disables it.
         */
        public void setEnabledFromText(String enabled)
        {
            this.enabled = enabled != null && enabled.equals("1");
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setXFromText(String x) {
            try {
                this.x = Integer.valueOf(x);
            } catch (NumberFormatException e) {
                e.printStackTrace();

            }
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setYFromText(String y) {
            try {
                this.y = Integer.valueOf(y);
            } catch (NumberFormatException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * One text overlay: the string, its x and y position, size, rotation, and text and background
     * colour, which start as black on transparent.
     */
    public static class TextOverlay implements Serializable {
        private String text;
        private int x = 0;
        private int y = 0;
        /**
         * Has no initializer, so a new overlay has size 0 until a setter runs; setSizeFromText
         * uses 128 only as its fallback.
         */
        private int size;
        private int rotation = 0;
        private TextColor textColor = TextColor.black;
        private BackgroundColor backgroundColor = BackgroundColor.transparent;

        public int getSize() {
            return size;
        }

        public BackgroundColor getBackgroundColor() {
            return backgroundColor;
        }

        public TextColor getTextColor() {
            return textColor;
        }

        public int getRotation() {
            return rotation;
        }

        public String getText3() {
            return text;
        }

        /**
         * Same 255/128 rescale as ImageOverlay.getOpacityByte: size 128 becomes 255, and size 100
         * becomes 199 (25500/128 = 199.2).
         */
        public int getScaledSize()
        {
            return size * 255 / 128;
        }

        public int getX() {
            return x;
        }

        public int getY() {

            return y;
        }

        public void setSize(int size) {
            this.size = size;
        }

        /**
         * Unlike in ImageOverlay, a failed parse (including null input) replaces the size with 128
         * instead of keeping the previous value.
         */
        public void setSizeFromText(String size) {
            try {
                this.size = Integer.valueOf(size);
            } catch (NumberFormatException e) {
                this.size = 128;
                e.printStackTrace();
            }

        }

        /**
         * Resolves the code string through BackgroundColor.fromCode, so a bad code becomes
         * transparent, never null.
         */
        public void setBackgroundColorCode(String backgroundColor) {
            this.backgroundColor = BackgroundColor.fromCode(backgroundColor);
        }

        public void setBackgroundColor(BackgroundColor backgroundColor)
        {
            this.backgroundColor = backgroundColor;
        }

        public void setTextColorCode(String textColor) {
            this.textColor = TextColor.fromCode(textColor);
        }

        public void setTextColor(TextColor textColor)
        {
            this.textColor = textColor;
        }

        public void setRotation(int rotation) {
            this.rotation = rotation;
        }

        /**
         * Bad or null text resets rotation to 0, just as setXFromText and setYFromText reset the
         * position.
         */
        public void setRotationFromText(String rotation) {
            try {
                this.rotation = Integer.valueOf(rotation);
            } catch (NumberFormatException e) {
                this.rotation = 0;
                e.printStackTrace();
            }
        }

        public void setText(String text3) {
            this.text = text3;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setXFromText(String x) {
            try {
                this.x = Integer.valueOf(x);
            } catch (NumberFormatException e) {
                this.x = 0;
                e.printStackTrace();
            }
        }

        public void setY(int y) {
            this.y = y;
        }

        public void setYFromText(String y) {
            try {
                this.y = Integer.valueOf(y);
            } catch (NumberFormatException e) {
                this.y = 0;
                e.printStackTrace();
            }
        }
    }

    /**
     * Both lists start empty. getTexts and getImages return these list objects themselves, so
     * changes made through them alter this config.
     */
    private List<TextOverlay> texts = new ArrayList<>();

    private List<ImageOverlay> images = new ArrayList<>();

    /**
     * Recreates the list when setImages has stored null, so appending still works after
     * setImages(null).
     */
    public void addImage(ImageOverlay imageOverlay)
    {
        if(this.images == null)
            this.images = new ArrayList<>();
        this.images.add(imageOverlay);
    }

    public void addText(TextOverlay txtOverlay)
    {
        if(this.texts == null)
            this.texts = new ArrayList<>();
        this.texts.add(txtOverlay);
    }

    public List<ImageOverlay> getImages() {
        return images;
    }

    public List<TextOverlay> getTexts() {
        return texts;
    }

    public void setImages(List<ImageOverlay> images) {
        this.images = images;
    }

    public void setTexts(List<TextOverlay> texts) {
        this.texts = texts;
    }
}
