/*
 * Every callback receives a PngsInfo, either alone or with a name or an int state.
 */
package app.listener;

import com.hm.live.greendao.PngsInfo;

public interface PngsListener2 {

    void onPngsNamed(PngsInfo pngsInfo, String name);

    void onPngsChanged(PngsInfo pngsInfo);
    void onPngsIndexed(PngsInfo pngsInfo, int state);
}
