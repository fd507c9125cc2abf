/*
 * Coordinates a two-step start that first loads the RTMP records and then asks the user to
 * confirm. The first handleRequest asks SnService to load the records and moves to Reqing. Results
 * arrive through EventDispatcher3 as onRtmpsLoaded or onRtmpError, and are forwarded to the
 * listener only while Reqing. A load moves to ReqComplete and records the count. The next
 * handleRequest shows popup 101 with that count. The host feeds the popup result to onConfirm or
 * onCancel, and both return the state to NoReq. release unregisters from the dispatcher and drops
 * the host and service references.
 */
package app.util2;

import android.view.Gravity;

import app.base2.BaseActivity;
import app.config3.DirectorLayout;
import app.listener.EventDispatcher3;
import app.listener.RtmpListener;

import com.hm.live.R;
import com.hm.live.mode.mlc.RtmpRecord;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;

import java.util.List;

public class MlpStartRequest implements RtmpListener {

    /**
     * NoReq, then Reqing once loading starts, then ReqComplete after a load; PropmtOK is held only
     * while promptListener runs.
     */
    private RequestState state = RequestState.NoReq;

    DirectorLayout request;
    int recordCount = 0;
    int reqId;
    boolean mlpEnabled = false;

    PromptOkListener promptListener;
    RtmpListener listener;
    BaseActivity host;
    SnService service;

    public interface PromptOkListener {
        public void onPromptOk();
    }

    public enum RequestState {
        NoReq,
        Reqing,
        ReqComplete,
        PropmtOK
    }

    public MlpStartRequest(BaseActivity base, DirectorLayout request, int id) {
        this.host = base;
        this.service = SnApplication.getInstance().getSnService();
        setRequest(request);
        // MLP is enabled only for a vertical director layout.
        setMlpEnabled(request.isVerticalLayout());
        setReqId(id);
        // Registration happens in the constructor, so every instance needs release to be
        // unregistered.
        EventDispatcher3.getInstance().register(this);
    }

    private RequestState getState() {
        return state;
    }

    private int getRecordCount() {
        return recordCount;
    }

    /**
     * If the host rejects the submit state, its loading indicator is dismissed and the state stays
     * NoReq, so a later handleRequest can try again.
     */
    private boolean startRequest() {
        if (service != null) {
            if(host.checkSubmitState(service.loadRtmpRecords())) {
                state = RequestState.Reqing;
                return true;
            } else {
                host.dismissLoading();
            }

        }
        return false;
    }

    private void setRequest(DirectorLayout request) {
        this.request = request;
    }

    private void setState(RequestState s) {
        this.state = s;
    }

    private void setReqId(int reqId) {
        this.reqId = reqId;
    }

    private void setRecordCount(int count) {
        this.recordCount = count;
    }

    private void setMlpEnabled(boolean b) {
        this.mlpEnabled = b;
    }

    private void showStartPrompt(int id) {
        host.getPopupDialog().setType(id);
        host.getPopupDialog().setCancelable(false);
        // Only id 101 fills in the text and buttons; any other id just sets the type and makes the
        // popup non-cancelable.
        if (id == 101) {
            // The record count fills both placeholders of the message.
            String text = "" + getRecordCount();
            host.getPopupDialog().setMessage(host.getString(R.string.prompt_mlp_start_msg, text, text));
            host.getPopupDialog().setNegativeText(R.string.cancel);
            host.getPopupDialog().setPositiveText(R.string.confirm);
            host.getPopupDialog().setMessageGravity(Gravity.NO_GRAVITY);

            host.showPopup();
        }
    }

    /**
     * Returns true in NoReq even if the load could not start. Returns false while Reqing or
     * PropmtOK, so the caller can tell that nothing new was done.
     */
    public boolean handleRequest() {
        if (getState() == RequestState.NoReq) {
            // start handle the request
            startRequest();
            return true;
        } else if (getState() == RequestState.ReqComplete) {
            showStartPrompt(101);
            return true;
        }
        return false;
    }

    public void onCancel(int id) {
        if(id == 101) {
            // NO MLP
            // reset
            setState(RequestState.NoReq);
        }
    }

    public void onConfirm(int id) {
        if(id == 101) {
            // start mlp layout
            setState(RequestState.PropmtOK);
            if (promptListener != null)
                promptListener.onPromptOk();
            // reset the prompt state
            setState(RequestState.NoReq);
        }
    }

    public void release() {
        EventDispatcher3.getInstance().unregister(this);
        host = null;
        service = null;
    }


    @Override
    public void onRtmpsLoaded(List<RtmpRecord> rtmps) {
        // load success
        if(listener != null && state == RequestState.Reqing) {
            setState(RequestState.ReqComplete);
            // A null list keeps the previous count, which the prompt will then show.
            if (rtmps != null) {
                setRecordCount(rtmps.size());
            }
            listener.onRtmpsLoaded(rtmps);
        }
    }

    @Override
    public void onRtmpError(String error) {
        if(listener != null && state == RequestState.Reqing) {
            // An error returns to NoReq, so the next handleRequest starts a fresh load.
            setState(RequestState.NoReq); // back to no request
            listener.onRtmpError(error);
        }
    }

    public void setListener(RtmpListener listener) {
        this.listener = listener;
    }

    public void setPromptListener(PromptOkListener promptListener) {
        this.promptListener = promptListener;
    }

    /** True while the MLP address request is running (the director screens skip a new start meanwhile). */
    public boolean isBusy() {
        return getState() == RequestState.Reqing;
    }
}
