/*
 * Wraps a native callback handler whose three callbacks report an error, a metadata update and a
 * state change, each with an opaque context object. Java subclasses override these callbacks. The
 * public constructor connects the native object back to this instance so native calls can reach
 * the overrides. Each callback checks the runtime class: the exact base class uses the ordinary
 * native call, while a subclass uses the explicit base-class entry.
 */
package org.dortavo.rtmpp;

public class LibRTMPHandler {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected LibRTMPHandler(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(LibRTMPHandler obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RTMPPJNI.delete_LibRTMPHandler(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public int on_error_report(Object context, int code, int state, String reason) {
    // Routing subclasses to the explicit entry lets super.on_error_report in an override run the
    // native base code instead of dispatching back into the same override.
    if (getClass() == LibRTMPHandler.class) return RTMPPJNI.LibRTMPHandler_on_error_report(swigCPtr, this, context, code, state, reason); else return RTMPPJNI.LibRTMPHandler_on_error_reportSwigExplicitLibRTMPHandler(swigCPtr, this, context, code, state, reason);
  }

  public int on_update_metadata(Object context, rtmp_metadata_t metadata) {
    // A null metadata argument reaches native code as pointer 0 through rtmp_metadata_t.getCPtr.
    if (getClass() == LibRTMPHandler.class) return RTMPPJNI.LibRTMPHandler_on_update_metadata(swigCPtr, this, context, rtmp_metadata_t.getCPtr(metadata), metadata); else return RTMPPJNI.LibRTMPHandler_on_update_metadataSwigExplicitLibRTMPHandler(swigCPtr, this, context, rtmp_metadata_t.getCPtr(metadata), metadata);
  }

  public int on_update_state(Object context, int newState) {
    if (getClass() == LibRTMPHandler.class) return RTMPPJNI.LibRTMPHandler_on_update_state(swigCPtr, this, context, newState); else return RTMPPJNI.LibRTMPHandler_on_update_stateSwigExplicitLibRTMPHandler(swigCPtr, this, context, newState);
  }

  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    RTMPPJNI.LibRTMPHandler_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    swigCMemOwn = true;
    RTMPPJNI.LibRTMPHandler_change_ownership(this, swigCPtr, true);
  }

  public LibRTMPHandler() {
    this(RTMPPJNI.new_LibRTMPHandler(), true);
    // This must follow the this(...) call, since it needs swigCPtr already set; ownership starts
    // as true.
    RTMPPJNI.LibRTMPHandler_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
