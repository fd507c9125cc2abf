/*
 * Keeps one process-wide registry of event listeners and forwards events to them. register sorts a
 * listener into a separate list for each listener type it implements, and unregister takes it out
 * of each. The notify methods walk the message, text or item list in the order listeners were
 * added and call each one directly on the caller's thread.
 */
package listeners;

import app.config2.DeviceCommand;

import java.util.ArrayList;
import java.util.List;

public class ListenerRegistry {

    /**
     * Created lazily by getInstance; the synchronized accessor keeps two threads from each
     * creating a registry.
     */
    private static ListenerRegistry instance;
    
    // Listener lists for different event types
    private List<TextListener> textListeners = new ArrayList<>();
    /**
     * These are plain ArrayLists with no locking of their own; in this class, only getInstance is
     * synchronized.
     */
    private List<LiveManager> liveManagerListeners = new ArrayList<>();
    private List<VolumeLockDialog> volumeLockDialogListeners = new ArrayList<>();
    private List<MessageListener> messageListeners = new ArrayList<>();
    private List<MlpPublisher> mlpPublisherListeners = new ArrayList<>();
    private List<ItemListener> itemListeners = new ArrayList<>();
    private List<BrowserUtils> browserUtilsListeners = new ArrayList<>();
    private List<BoxInfo> boxInfoListeners = new ArrayList<>();
    private List<Logger2> logger2Listeners = new ArrayList<>();
    private List<Fft> fftListeners = new ArrayList<>();

    public static synchronized ListenerRegistry getInstance() {
        if (instance == null) {
            instance = new ListenerRegistry();
        }
        return instance;
    }

    /**
     * Each instanceof check runs independently, so an object implementing both TextListener and
     * MessageListener is added to both lists in one call. contains compares with equals, so
     * registering the same listener twice leaves one entry. An object matching none of the types
     * is ignored.
     */
    public void register(Object listener) {
    	if (listener instanceof TextListener && !textListeners.contains(listener)) {
    		textListeners.add((TextListener) listener);
        }
        if (listener instanceof LiveManager && !liveManagerListeners.contains(listener)) {
        	liveManagerListeners.add((LiveManager) listener);
        }
        if (listener instanceof VolumeLockDialog && !volumeLockDialogListeners.contains(listener)) {
        	volumeLockDialogListeners.add((VolumeLockDialog) listener);
        }
        if (listener instanceof MessageListener && !messageListeners.contains(listener)) {
        	messageListeners.add((MessageListener) listener);
        }
        if (listener instanceof MlpPublisher && !mlpPublisherListeners.contains(listener)) {
        	mlpPublisherListeners.add((MlpPublisher) listener);
        }
        if (listener instanceof ItemListener && !itemListeners.contains(listener)) {
        	itemListeners.add((ItemListener) listener);
        }
        if (listener instanceof BrowserUtils && !browserUtilsListeners.contains(listener)) {
        	browserUtilsListeners.add((BrowserUtils) listener);
        }
        if (listener instanceof BoxInfo && !boxInfoListeners.contains(listener)) {
        	boxInfoListeners.add((BoxInfo) listener);
        }
        if (listener instanceof Logger2 && !logger2Listeners.contains(listener)) {
        	logger2Listeners.add((Logger2) listener);
        }
        if (listener instanceof Fft && !fftListeners.contains(listener)) {
        	fftListeners.add((Fft) listener);
        }
    }

    /**
     * notifyAlert and notifyMessage both read the message list; when no listener is registered
     * they do nothing.
     */
    public void notifyAlert(String id) {
        for (MessageListener listener : messageListeners) {
            listener.onAlert(id);
        }
    }
    
    public void notifyMessage(String id) {
        for (MessageListener listener : messageListeners) {
            listener.onMessage(id);
        }
    }
    
    public void notifyTextPair(String info1,String info2) {
        for (TextListener listener : textListeners) {
            listener.onTextPair(info1,info2);
        }
    }
    
    public void notifyText(String info) {
        for (TextListener listener : textListeners) {
            listener.onText(info);
        }
    }
    
    /**
     * Each item listener receives the device command and both names unchanged.
     */
    public void notifyItemAction(DeviceCommand deviceInfo, String itemName,String actionName) {
        for (ItemListener listener : itemListeners) {
        	listener.onItemAction(deviceInfo, itemName,actionName);
        }
    }
    
    public void notifyItemSelect(DeviceCommand deviceInfo, String itemName) {
        for (ItemListener listener : itemListeners) {
        	listener.onItemSelect(deviceInfo, itemName);
        }
    }

    /**
     * Removal checks every type, as register does. ArrayList.remove drops the first equal entry
     * and does nothing when the listener is absent, so a repeated unregister has no effect.
     */
    public void unregister(Object listener) {
    	if (listener instanceof TextListener) {
        	textListeners.remove(listener);
        }
        if (listener instanceof LiveManager) {
        	liveManagerListeners.remove(listener);
        }
        if (listener instanceof VolumeLockDialog) {
        	volumeLockDialogListeners.remove(listener);
        }
        if (listener instanceof MessageListener) {
        	messageListeners.remove(listener);
        }
        if (listener instanceof MlpPublisher) {
        	mlpPublisherListeners.remove(listener);
        }
        if (listener instanceof ItemListener) {
        	itemListeners.remove(listener);
        }
        if (listener instanceof BrowserUtils) {
        	browserUtilsListeners.remove(listener);
        }
        if (listener instanceof BoxInfo) {
        	boxInfoListeners.remove(listener);
        }
        if (listener instanceof Logger2) {
        	logger2Listeners.remove(listener);
        }
        if (listener instanceof Fft) {
        	fftListeners.remove(listener);
        }
    }
}
