package com.hm.live.ui.activity.daobo6;

import com.hm.live.R;
import com.hm.live.ui.activity.daobo8.DirectedLiveActivity8;

/**
 * The six-line director that DirectorLayout.Line6 opens. Its binding names the views and click
 * handlers of DirectedLiveActivity8 less the third holder row, so it is that director on the
 * six-line layout.
 */
public class DirectedLiveActivity6 extends DirectedLiveActivity8 {

    @Override
    public int getLayoutId() {
        return R.layout.activity_line6_director;
    }
}
