/*
 * Keeps one process-wide registry that holds one listener list per listener interface and fans
 * events out to those lists. A caller passes any object to addListener or register, which tests it
 * against each interface and appends it to every list it matches; removeListener and unregister
 * undo this the same way. Each notify or broadcast method walks one list in registration order and
 * calls a single callback with its arguments. The lists are the only state shared between
 * registering and delivering, and every caller reaches them through the instance from getInstance.
 */
package app.listener;

import account.MediaInfo2;
import account.ReportRecord;
import account.StreamInfo;
import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {
    /**
     * Created on the first getInstance call and never replaced or reset afterwards.
     */
    private static ListenerRegistry instance;
    /**
     * Each list is picked by its element type, not by its field name: tickListeners, for example,
     * holds PlaybackListener objects and is the list notifyError walks. These are plain
     * ArrayLists, and only getInstance takes a lock, so this class does not coordinate registering
     * and notifying across threads.
     */
    private List<LifecycleListener> lifecycleListeners = new ArrayList<>();
    private List<HandlerListener> pageListeners = new ArrayList<>();
    private List<StatusListener> statusListeners = new ArrayList<>();
    private List<ReadyListener> messageListeners = new ArrayList<>();
    private List<StartListener> errorListeners = new ArrayList<>();
    private List<PlaybackListener> tickListeners = new ArrayList<>();
    private List<TickListener> dialogListeners = new ArrayList<>();
    private List<AlertListener> alertListeners = new ArrayList<>();
    private List<ContentListener2> textListeners = new ArrayList<>();
    private List<StringListener2> stopListeners = new ArrayList<>();
    private List<Completable> startListeners = new ArrayList<>();
    private List<TripleEventListener> changeListeners = new ArrayList<>();
    private List<PairStringCallback> detailListeners = new ArrayList<>();
    private List<NameValueListener> resumeListeners = new ArrayList<>();
    private List<MessageListener4> pairListeners = new ArrayList<>();
    private List<TripleListener> progressListeners = new ArrayList<>();
    private List<PairListener5> objectListeners = new ArrayList<>();
    private List<KeyListener> backupListeners = new ArrayList<>();
    private List<CallbackB> deviceListeners = new ArrayList<>();

    /**
     * Synchronized so that two threads racing on the first call cannot each build a registry;
     * every later call returns the stored object.
     */
    public static synchronized ListenerRegistry getInstance() {
        if (instance == null) instance = new ListenerRegistry();
        return instance;
    }
    /**
     * The checks are independent ifs, so an object that implements several interfaces is dropped
     * from all matching lists in one call. List.remove(Object) compares with equals and drops only
     * the first match, which is enough because addListener never stores duplicates. An object that
     * was never added, or null, leaves every list unchanged.
     */
    public void removeListener(Object listener) {
        if (listener instanceof LifecycleListener) lifecycleListeners.remove(listener);
        if (listener instanceof HandlerListener) pageListeners.remove(listener);
        if (listener instanceof StatusListener) statusListeners.remove(listener);
        if (listener instanceof ReadyListener) messageListeners.remove(listener);
        if (listener instanceof StartListener) errorListeners.remove(listener);
        if (listener instanceof PlaybackListener) tickListeners.remove(listener);
        if (listener instanceof TickListener) dialogListeners.remove(listener);
        if (listener instanceof AlertListener) alertListeners.remove(listener);
        if (listener instanceof ContentListener2) textListeners.remove(listener);
        if (listener instanceof StringListener2) stopListeners.remove(listener);
        if (listener instanceof Completable) startListeners.remove(listener);
        if (listener instanceof TripleEventListener) changeListeners.remove(listener);
        if (listener instanceof PairStringCallback) detailListeners.remove(listener);
        if (listener instanceof NameValueListener) resumeListeners.remove(listener);
        if (listener instanceof MessageListener4) pairListeners.remove(listener);
        if (listener instanceof TripleListener) progressListeners.remove(listener);
        if (listener instanceof PairListener5) objectListeners.remove(listener);
        if (listener instanceof KeyListener) backupListeners.remove(listener);
        if (listener instanceof CallbackB) deviceListeners.remove(listener);
    }

    /**
     * Each test stands alone rather than in an else-if chain, so a class that implements both
     * LifecycleListener and StatusListener is added to both lists. The contains check uses equals
     * and makes a repeat registration a no-op: adding the same object twice leaves
     * lifecycleListeners at size 1, and onStart then fires once. Null fails every instanceof test
     * and is ignored.
     */
    public void addListener(Object listener) {
        if (listener instanceof LifecycleListener && !lifecycleListeners.contains(listener)) lifecycleListeners.add((LifecycleListener) listener);
        if (listener instanceof HandlerListener && !pageListeners.contains(listener)) pageListeners.add((HandlerListener) listener);
        if (listener instanceof StatusListener && !statusListeners.contains(listener)) statusListeners.add((StatusListener) listener);
        if (listener instanceof ReadyListener && !messageListeners.contains(listener)) messageListeners.add((ReadyListener) listener);
        if (listener instanceof StartListener && !errorListeners.contains(listener)) errorListeners.add((StartListener) listener);
        if (listener instanceof PlaybackListener && !tickListeners.contains(listener)) tickListeners.add((PlaybackListener) listener);
        if (listener instanceof TickListener && !dialogListeners.contains(listener)) dialogListeners.add((TickListener) listener);
        if (listener instanceof AlertListener && !alertListeners.contains(listener)) alertListeners.add((AlertListener) listener);
        if (listener instanceof ContentListener2 && !textListeners.contains(listener)) textListeners.add((ContentListener2) listener);
        if (listener instanceof StringListener2 && !stopListeners.contains(listener)) stopListeners.add((StringListener2) listener);
        if (listener instanceof Completable && !startListeners.contains(listener)) startListeners.add((Completable) listener);
        if (listener instanceof TripleEventListener && !changeListeners.contains(listener)) changeListeners.add((TripleEventListener) listener);
        if (listener instanceof PairStringCallback && !detailListeners.contains(listener)) detailListeners.add((PairStringCallback) listener);
        if (listener instanceof NameValueListener && !resumeListeners.contains(listener)) resumeListeners.add((NameValueListener) listener);
        if (listener instanceof MessageListener4 && !pairListeners.contains(listener)) pairListeners.add((MessageListener4) listener);
        if (listener instanceof TripleListener && !progressListeners.contains(listener)) progressListeners.add((TripleListener) listener);
        if (listener instanceof PairListener5 && !objectListeners.contains(listener)) objectListeners.add((PairListener5) listener);
        if (listener instanceof KeyListener && !backupListeners.contains(listener)) backupListeners.add((KeyListener) listener);
        if (listener instanceof CallbackB && !deviceListeners.contains(listener)) deviceListeners.add((CallbackB) listener);
    }

    /**
     * Every method below loops with a for-each over an ArrayList. A listener that adds or removes
     * on that same list from inside its callback therefore causes ConcurrentModificationException.
     * An exception thrown by one listener also ends delivery to the rest of the list, and an empty
     * list makes the call do nothing.
     */
    public void notifyStart() { for(LifecycleListener l:lifecycleListeners) l.onStart(); }
    public void notifyStop() { for(LifecycleListener l:lifecycleListeners) l.onStop(); }
    public void notifyResume() { for(LifecycleListener l:lifecycleListeners) l.onResume(); }
    /**
     * notifyPage and notifyPageChange both walk pageListeners. A HandlerListener gets the single
     * string through onHandleText and the three strings through onHandleTriple.
     */
    public void notifyPage(String s){ for(HandlerListener l:pageListeners) l.onHandleText(s); }
    public void notifyPageChange(String from,String to,String status){ for(HandlerListener l:pageListeners) l.onHandleTriple(from,to,status); }
    public void notifyStatus(String s){ for(StatusListener l:statusListeners) l.onStatusText(s); }
    public void notifyStatusCleared(){ for(StatusListener l:statusListeners) l.onStatus(); }
    public void notifyMessage(String msg){ for(ReadyListener l:messageListeners) l.onMessage(msg); }
    public void notifyCleared(){ for(ReadyListener l:messageListeners) l.onReady(); }
    /**
     * notifyError and notifyErrorCleared reach the PlaybackListener objects in tickListeners. They
     * call onPlayStarted with the message and onPlayStopped with no arguments.
     */
    public void notifyError(String msg){ for(PlaybackListener l:tickListeners) l.onPlayStarted(msg); }
    public void notifyErrorCleared(){ for(PlaybackListener l:tickListeners) l.onPlayStopped(); }
    /**
     * Walks startListeners, which holds Completable objects, and calls complete on each in
     * registration order.
     */
    public void notifyTick(){ for(Completable l:startListeners) l.complete(); }
    /**
     * Both dialog methods walk changeListeners, passing three strings to onTripleEvent or two
     * strings to onPairEvent, each unchanged.
     */
    public void notifyDialog(String action,String title,String url){ for(TripleEventListener l:changeListeners) l.onTripleEvent(action,title,url); }
    public void notifyDialogPair(String action,String payload){ for(TripleEventListener l:changeListeners) l.onPairEvent(action,payload); }
    /**
     * textListeners takes either a MediaInfo2 object through onContent or plain text through
     * onContentText.
     */
    public void notifyObject(MediaInfo2 obj){ for(ContentListener2 l:textListeners) l.onContent(obj); }
    public void notifyLabel(String s){ for(ContentListener2 l:textListeners) l.onContentText(s); }
    public void notifyText(String s){ for(StringListener2 l:stopListeners) l.onStringReceived(s); }
    /**
     * Reaches the NameValueListener objects held in resumeListeners, passing a and b unchanged and
     * in that order.
     */
    public void notifyAlert(String a,String b){ for(NameValueListener l:resumeListeners) l.onNameValue(a,b); }
    public void notifyWith(ReportRecord report,String text){ for(MessageListener4 l:pairListeners) l.onMessageReceived(report,text); }
    /**
     * progressListeners serves both arities: four strings go to onQuadReceived and three strings
     * go to onTripleReceived.
     */
    public void notifyQuad(String a,String b,String c,String d){ for(TripleListener l:progressListeners) l.onQuadReceived(a,b,c,d); }
    public void notifyTriple(String a,String b,String c){ for(TripleListener l:progressListeners) l.onTripleReceived(a,b,c); }
    /**
     * deviceListeners holds CallbackB objects. notifyChange passes three strings to onDataUpdated,
     * while notifyDetail passes two strings plus a StreamInfo to onDataReceived.
     */
    public void notifyChange(String a,String b,String c){ for(CallbackB l:deviceListeners) l.onDataUpdated(a,b,c); }
    public void notifyDetail(String first,String id,StreamInfo info){ for(CallbackB l:deviceListeners) l.onDataReceived(first,id,info); }
    public void notifyDouble(String a,String b){ for(PairListener5 l:objectListeners) l.onPairChanged(a,b); }
    /**
     * backupListeners holds KeyListener objects: notifyPair calls onPairAdded with both strings,
     * and notifySingle calls onKeyAdded with one.
     */
    public void notifyPair(String first,String second){ for(KeyListener l:backupListeners) l.onPairAdded(first,second); }
    public void notifySingle(String s){ for(KeyListener l:backupListeners) l.onKeyAdded(s); }
    /**
     * The broadcast methods deliver to the PairStringCallback objects in detailListeners the same
     * way the notify methods deliver to theirs.
     */
    public void broadcastPair(String first,String second){ for(PairStringCallback l:detailListeners) l.onPair(first,second); }
    public void broadcastThree(String a,String b,String c){ for(PairStringCallback l:detailListeners) l.onTriple(a,b,c); }

    /**
     * Delegates to addListener, so it uses the same per-interface tests and the same duplicate
     * check.
     */
    public void register(Object listener) {
        addListener(listener);
    }

    /**
     * Delegates to removeListener, so it drops the object from every list whose interface it
     * implements.
     */
    public void unregister(Object listener) {
        removeListener(listener);
    }
}
