/*
 * Two callbacks: one receives a string, the other a list of FreePrivilegeFuncInfo entries.
 */
package app.listener;

import com.hm.live.mode.privilege.FreePrivilegeFuncInfo;

import java.util.List;

public interface PrivilegeListener {
    void onPrivilegeRemoved(String str);

    void onPrivilegesChanged(List<FreePrivilegeFuncInfo> list);
}
