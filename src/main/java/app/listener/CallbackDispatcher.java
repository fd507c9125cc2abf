/*
 * Process-wide hub that sends events to listeners grouped by interface type. Callers get the
 * single instance from getInstance and pass any object to register, which adds it to every typed
 * list whose interface it implements, so one object implementing several interfaces receives
 * events from each matching dispatch method. Each dispatch method walks one list in registration
 * order and calls one method on every listener there, and unregister removes the object from every
 * list it matches. Only getInstance is synchronized; list access is not.
 */
package app.listener;

import android.graphics.Bitmap;

import account.ContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 回调分发器
 */
public class CallbackDispatcher {

    /**
     * Lazily created singleton; it stays null until the first getInstance call.
     */
    private static CallbackDispatcher dispatcher;
    /**
     * One list per listener interface; each holds a given listener at most once, because register,
     * the only place that adds, checks contains first.
     */
    private List<BitmapListener> bitmapListeners=new ArrayList<>();
    private List<ImageListener> imageListeners=new ArrayList<>();
    private List<ToggleListener> aListeners=new ArrayList<>();
    private List<ShareListener6> shareListeners =new ArrayList<>();
    private List<MarkerListener6> clickListeners =new ArrayList<>();
    private List<StatusListener> barListeners=new ArrayList<>();
    private List<ReportListener> reportListeners=new ArrayList<>();
    private List<TextListener> textListeners=new ArrayList<>();
    private List<FiveStringListener> tenanListeners=new ArrayList<>();
    private List<SimpleTextListener2> fpListeners=new ArrayList<>();
    private List<PlaceholderListener> placeholderListeners=new ArrayList<>();

    /**
     * Synchronized so two threads calling at the same moment cannot each create an instance; every
     * later call returns the same object.
     */
    public static synchronized CallbackDispatcher getInstance(){
        if (dispatcher==null){
            dispatcher=new CallbackDispatcher();
        }
        return dispatcher;
    }
    /**
     * Every interface is tested independently, with no else, so an object implementing both
     * StatusListener and TextListener lands in barListeners and textListeners. The contains check
     * makes a repeat registration do nothing, so a listener is not called twice per dispatch. A
     * null argument matches no instanceof test and is ignored.
     */
    public void register(Object listener){
        if (listener instanceof ImageListener && !imageListeners.contains(listener)){
            imageListeners.add((ImageListener)listener);
        }
        if (listener instanceof ToggleListener && !aListeners.contains(listener)){
            aListeners.add((ToggleListener)listener);
        }
        if (listener instanceof ShareListener6 && !shareListeners.contains(listener)){
            shareListeners.add((ShareListener6)listener);
        }
        if (listener instanceof MarkerListener6 && !clickListeners.contains(listener)){
            clickListeners.add((MarkerListener6)listener);
        }
        if (listener instanceof StatusListener && !barListeners.contains(listener)){
            barListeners.add((StatusListener)listener);
        }
        if (listener instanceof BitmapListener && !bitmapListeners.contains(listener)){
            bitmapListeners.add((BitmapListener)listener);
        }
        if (listener instanceof ReportListener && !reportListeners.contains(listener)){
            reportListeners.add((ReportListener) listener);
        }
        if (listener instanceof TextListener && !textListeners.contains(listener)){
            textListeners.add((TextListener)listener);
        }
        if (listener instanceof FiveStringListener && !tenanListeners.contains(listener)){
            tenanListeners.add((FiveStringListener)listener);
        }
        if (listener instanceof SimpleTextListener2 && !fpListeners.contains(listener)){
            fpListeners.add((SimpleTextListener2)listener);
        }
        if (listener instanceof PlaceholderListener && !placeholderListeners.contains(listener)){
            placeholderListeners.add((PlaceholderListener)listener);
        }
    }
    /**
     * Sends the string to each StatusListener through onStatusText; with no listeners registered
     * nothing happens. A listener that registers or unregisters from inside the callback changes
     * the list being iterated, and the for-each loop can then throw
     * ConcurrentModificationException; the same holds for every dispatch method here.
     */
    public void dispatchStateText(String data){
        for (StatusListener listener:barListeners){
            listener.onStatusText(data);
        }
    }
    /**
     * Uses the same StatusListener list as dispatchStateText but calls onStatus, which carries no
     * payload.
     */
    public void dispatchStateDone(){
        for (StatusListener listener:barListeners){
            listener.onStatus();
        }
    }

    /**
     * The bitmap and both path strings reach each BitmapListener's onBitmapLoaded in the order
     * given.
     */
    public void dispatchImage(Bitmap resource,String drawPath,String transformPath){
        for (BitmapListener listener:bitmapListeners){
            listener.onBitmapLoaded(resource,drawPath,transformPath);
        }
    }
    /**
     * Shares the BitmapListener list with dispatchImage but calls onContentLoaded with a
     * ContentInfo instead.
     */
    public void dispatchData(ContentInfo info){
        for (BitmapListener listener:bitmapListeners){
            listener.onContentLoaded(info);
        }
    }
    /**
     * dispatchStringA and dispatchStringB share aListeners: A maps to onToggleOn and B to
     * onToggleOff, with the same string passed through.
     */
    public void dispatchStringA(String data){
        for (ToggleListener listener:aListeners){
            listener.onToggleOn(data);
        }
    }
    public void dispatchStringB(String data){
        for (ToggleListener listener:aListeners){
            listener.onToggleOff(data);
        }
    }
    /**
     * The text and Bitmap variants share imageListeners: text goes to onImageLoaded and the Bitmap
     * to onBitmapReceived.
     */
    public void dispatchPictureText(String text){
        for (ImageListener listener:imageListeners){
            listener.onImageLoaded(text);
        }
    }
    public void dispatchPicture(Bitmap resource){
        for (ImageListener listener:imageListeners){
            listener.onBitmapReceived(resource);
        }
    }
    /**
     * Reaches only objects registered as SimpleTextListener2, which are held in fpListeners.
     */
    public void dispatchTag(String text){
        for (SimpleTextListener2 listener:fpListeners){
            listener.onSimpleText(text);
        }
    }
    /**
     * Text goes to each ShareListener6's onShareText; dispatchDataObject uses the same list to
     * deliver a ContentInfo.
     */
    public void dispatchDataText(String text){
        for (ShareListener6 listener: shareListeners){
            listener.onShareText(text);
        }
    }
    public void dispatchDataObject(ContentInfo info){
        for (ShareListener6 listener: shareListeners){
            listener.onContentInfo(info);
        }
    }
    /**
     * Forwards the five strings in order to FiveStringListener.onFiveStrings; it reaches only
     * tenanListeners, never reportListeners.
     */
    public void dispatchBatch(String a, String b, String c, String d, String e){
        for (FiveStringListener listener:tenanListeners){
            listener.onFiveStrings(a,b,c,d,e);
        }
    }
    /**
     * Same five-string shape as dispatchBatch, but delivered to ReportListener.onReport from a
     * separate list, so an object implementing only one of the two interfaces gets only that one's
     * calls.
     */
    public void dispatchQuint(String a,String b,String c,String d,String e){//5个参数
        for (ReportListener listener:reportListeners){
            listener.onReport(a,b,c,d,e);
        }
    }
    /**
     * All three task methods target textListeners: text goes through onText, a clear signal
     * through onTextCleared, and a record id, order id and title through onTextDetail.
     */
    public void dispatchTaskText(String text){
        for (TextListener listener:textListeners){
            listener.onText(text);
        }
    }
    public void dispatchTaskDone(){
        for (TextListener listener:textListeners){
            listener.onTextCleared();
        }
    }
    public void dispatchTask(String recordId,String orderId,String title){
        for (TextListener listener:textListeners){
            listener.onTextDetail(recordId,orderId,title);
        }
    }

    /**
     * Removes the object from every list whose interface it implements. Removing from a list that
     * does not hold it changes nothing, so unregistering twice, or without a prior register, has
     * no effect.
     */
    public void unregister(Object listener){
        if (listener instanceof ToggleListener){
            aListeners.remove(listener);
        }
        if (listener instanceof MarkerListener6){
            clickListeners.remove(listener);
        }
        if (listener instanceof ShareListener6){
            shareListeners.remove(listener);
        }
        if (listener instanceof StatusListener){
            barListeners.remove(listener);
        }
        if (listener instanceof ImageListener){
            imageListeners.remove(listener);
        }
        if (listener instanceof BitmapListener){
            bitmapListeners.remove(listener);
        }
        if (listener instanceof ReportListener){
            reportListeners.remove(listener);
        }
        if (listener instanceof TextListener){
            textListeners.remove(listener);
        }
        if (listener instanceof FiveStringListener){
            tenanListeners.remove((FiveStringListener)listener);
        }
        if (listener instanceof SimpleTextListener2){
            fpListeners.remove((SimpleTextListener2)listener);
        }
        if (listener instanceof PlaceholderListener){
            placeholderListeners.remove((PlaceholderListener)listener);
        }
    }
}
