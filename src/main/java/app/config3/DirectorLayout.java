/*
 * Maps each director layout to the activity class that hosts it and the string resource used as
 * its title, and groups layouts through three predicates. Callers get the screen to open from
 * getActivityClass and the label from getTitleRes. The predicates decide whether a layout counts
 * as a V88 layout, whether it is vertical, and whether it needs the virtual studio. Several
 * constants share one activity class, so only the constant itself tells them apart.
 */
package app.config3;

import com.hm.live.R;
import com.hm.live.ui.activity.conference.ConferenceActivity;
import com.hm.live.ui.activity.crop.CropDirectedLiveActivity;
import com.hm.live.ui.activity.daobo.VirtualStudioActivity;
import com.hm.live.ui.activity.daobo1.SingleDirectedLiveActivity;
import com.hm.live.ui.activity.daobo3.DirectedLiveActivity3;
import com.hm.live.ui.activity.daobo6.DirectedLiveActivity6;
import com.hm.live.ui.activity.daobo8.DirectedLiveActivity8;
import com.hm.live.ui.activity.daobovertical.VerticalDirectedLiveActivity;
import com.hm.live.ui.activity.daobovertical.VerticalVirtualStudioActivity;
import com.hm.live.ui.activity.meeting.MeettingDirectorLiveActivity;
import com.hm.live.ui.activity.v20.V20VirtualStudioActivity;
import com.hm.live.ui.activity.v68.V68DirectedLiveActivity2;
import com.hm.live.ui.activity.v88.V88Horizontal4LDirectedLiveActivity;
import com.hm.live.ui.activity.v88.V88HorizontalDirectedLiveActivity;
import com.hm.live.ui.activity.v88.V88Vertical4LDirectedLiveActivity;
import com.hm.live.ui.activity.v88.V88VerticalDirectedLiveActivity;

public enum DirectorLayout {
    Vertical(VerticalDirectedLiveActivity.class, R.string.director_vertical),
    Horizontal(DirectedLiveActivity3.class, R.string.director_horizontal),
    Conference(ConferenceActivity.class, R.string.conference_title),
    Crop(CropDirectedLiveActivity.class, R.string.crop_line_director),
    Line6(DirectedLiveActivity6.class, R.string.line_director),
    Line8(DirectedLiveActivity8.class, R.string.line_director_8),
    Virtual(VirtualStudioActivity.class, R.string.horizontal_vvs),
    VerticalVirtual(VerticalVirtualStudioActivity.class, R.string.vertical_vvs),

    Single(SingleDirectedLiveActivity.class, R.string.director),
    V68Horizontal(V68DirectedLiveActivity2.class, R.string.preview_director),

    V20Virtual(V20VirtualStudioActivity.class, R.string.director),

    V88Vertical(V88VerticalDirectedLiveActivity.class, R.string.director_vertical_10line),
    V88Horizontal(V88HorizontalDirectedLiveActivity.class, R.string.director_horizontal_10line),
    /**
     * V88Vertical4K and V88Horizontal4K reuse both the activity and the title of V88Vertical and
     * V88Horizontal. Code that must tell 4K apart has to compare constants, not activity classes
     * or titles.
     */
    V88Vertical4K(V88VerticalDirectedLiveActivity.class, R.string.director_vertical_10line),
    V88Horizontal4K(V88HorizontalDirectedLiveActivity.class, R.string.director_horizontal_10line),
    V88Vertical4Line(V88Vertical4LDirectedLiveActivity.class, R.string.director_vertical_4line),
    V88Horizontal4Line(V88Horizontal4LDirectedLiveActivity.class, R.string.director_horizontal_4line),
    V88Vertical4LineVVS(V88Vertical4LDirectedLiveActivity.class, R.string.director_vertical_4line_vvs),
    V88Horizontal4LineVVS(V88Horizontal4LDirectedLiveActivity.class, R.string.director_horizontal_4line_vvs),

    /**
     * Both meeting layouts open the same activity and differ only in their title resource.
     */
    Meeting4Line(MeettingDirectorLiveActivity.class, R.string.meeting_btn_text_4),
    Meeting6Line(MeettingDirectorLiveActivity.class, R.string.meeting_btn_text_6),

    /**
     * UVCOUT opens the same activity as V88Horizontal4Line but is absent from all three predicates
     * below, so each of them returns false for it.
     */
    UVCOUT(V88Horizontal4LDirectedLiveActivity.class, R.string.uvc_btn_text);

    private Class activityClass;
    int titleRes;

    DirectorLayout(Class cls, int resId) {
        this.activityClass = cls;
        this.titleRes = resId;
    }

    /**
     * Static form of needsVirtualStudio. A null layout throws NullPointerException here.
     */
    public static boolean isVirtualStudio(DirectorLayout layout) {
        return layout.needsVirtualStudio();
    }

    public Class getActivityClass() {
        return activityClass;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * True for the eight V88 constants only. UVCOUT is excluded although it shares a V88 activity.
     */
    public boolean is88Layout() {
        return this == V88Vertical || this == V88Horizontal
                || this == V88Vertical4K || this == V88Horizontal4K
                || this == V88Vertical4Line || this == V88Horizontal4Line
                || this == V88Vertical4LineVVS || this == V88Horizontal4LineVVS;
    }

    /**
     * Covers six constants. Horizontal, Crop, Line6, Line8, Single, V20Virtual and the meeting
     * layouts count as not vertical.
     */
    public boolean isVerticalLayout() {
        return this == VerticalVirtual || this == Vertical
                || this == V88Vertical || this == V88Vertical4K
                || this == V88Vertical4Line || this == V88Vertical4LineVVS;
    }

    /**
     * Covers eight constants. V20Virtual is not included despite its name, and the two plain 4Line
     * V88 layouts are excluded while their VVS variants are included.
     */
    public boolean needsVirtualStudio() {
        return this == Virtual || this == VerticalVirtual
                || this == V88Vertical || this == V88Horizontal
                || this == V88Vertical4K || this == V88Horizontal4K
                || this == V88Vertical4LineVVS || this == V88Horizontal4LineVVS;
    }
}
