/*
 * Lists title keys, each with a kind and a string resource: kind 0 for the six create titles and
 * kind 1 for the six view titles. getKind and getTitleRes return the values passed to the
 * constructor.
 */
package app.media2;

import com.hm.live.R;

public enum OsTitleType {
    title(0,R.string.os_create_title_title),
    basketball(0,R.string.os_create_title_basketball),
    football(0,R.string.os_create_title_football),
    logo(0,R.string.os_create_title_logo),
    bg(0,R.string.os_create_title_bg),
    pngs(0,R.string.os_create_title_pngs),
    view_title(1,R.string.os_view_title_title),
    view_game(1,R.string.os_view_title_game),
    view_logo(1,R.string.os_view_title_logo),
    view_bg(1,R.string.os_view_title_bg),
    view_pngs(1,R.string.os_view_title_pngs),
    view_verticalpngs(1,R.string.os_view_title_pngs_vertical);

    int kind;
    int titleRes;
    OsTitleType(int kind, int res) {
        this.kind = kind;
        titleRes = res;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getKind() {
        return kind;
    }
}
