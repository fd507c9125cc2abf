/*
 * Callbacks that deliver either a StreamStatus list or a reason string.
 */
package app.listener;

import account.StreamStatus;

import java.util.List;

public interface MemberListListener {
    void onMembersLoaded(List<StreamStatus> list);
    void onMemberError(String reason);
}
