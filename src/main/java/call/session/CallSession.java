/*
 * Holds one call's id with a state and type that start at IDLE and NONE; hangUp ends the call
 * through vapi using that id.
 */
package call.session;

import callstate.CallType;
import callstate.CallState;

import org.hm.hrsp.vapi;

/** Call的详细信息
 *
 */
public class CallSession {
    private int callId;
    private CallState state = CallState.IDLE;
    private CallType type = CallType.NONE;
    private boolean ended = false;

    public CallSession(int callId) {
        this.callId = callId;
    }

    public int getCallId() {
        return callId;
    }



    //挂断
    public void hangUp() {
        vapi.vsip_call_hangup(callId, 0, "");
    }
}
