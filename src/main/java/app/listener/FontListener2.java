/*
 * Every callback receives a FontInfo plus one detail: a name or other string, an integer size, or
 * a style string.
 */
package app.listener;

import com.hm.live.greendao.FontInfo;

public interface FontListener2 {
    void onFontNamed(FontInfo fontInfo, String fontName);

    void onFontUpdated(FontInfo fontInfo, String fontName);

    void onFontDefault(FontInfo fontInfo,String from);

    void onFontSized(FontInfo fontInfo, int fontSize);

    void onFontStyled(FontInfo fontInfo, String style);

}
