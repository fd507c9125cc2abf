/*
 * Callback that is handed a list of FontInfo entries.
 */
package app.listener;

import com.hm.live.greendao.FontInfo;

import java.util.List;

public interface FontListListener {
    void onFontsLoaded(List<FontInfo> fonts);
}
