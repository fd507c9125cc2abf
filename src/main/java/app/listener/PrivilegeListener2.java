/*
 * Callbacks that deliver either an error string or a PrivilegeFuncInfo list.
 */
package app.listener;

import com.hm.live.mode.privilege.PrivilegeFuncInfo;

import java.util.List;

public interface PrivilegeListener2 {

    void onPrivilegeError(String result);

    void onPrivilegesLoaded(List<PrivilegeFuncInfo> infos);
}
