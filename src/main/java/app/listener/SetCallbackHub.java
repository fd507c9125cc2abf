/*
 * Singleton hub that sends sets, lists, counters and account info to listeners grouped by
 * interface. register adds an object to each of the six lists whose interface it implements,
 * skipping lists that already hold it, and unregister removes it from every matching list. Each
 * dispatch method loops over exactly one list: ContentListener, ItemListener3, PurchaseListener
 * and SetStringListener each receive two kinds of event and ObjectListener one. Only getInstance
 * is synchronized, and a listener that registers or unregisters during a dispatch changes the list
 * being iterated, which can throw ConcurrentModificationException.
 */
package app.listener;

import admodel.AdLayerInfo;
import app.stats.Bounds;
import app.stats.ByteCounter;
import app.stats.AccountInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Set回调集合
 */
public class SetCallbackHub {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static SetCallbackHub callbackHub;
    private List<ActionMarker> markerListeners=new ArrayList<>();
    private List<SetStringListener> locationListeners=new ArrayList<>();
    private List<ObjectListener> serverListeners=new ArrayList<>();
    private List<PurchaseListener> purchaseListeners=new ArrayList<>();
    private List<ItemListener3> itemListeners=new ArrayList<>();
    private List<ContentListener> contentListeners=new ArrayList<>();

    /**
     * The private constructor leaves getInstance as the only way to obtain an instance.
     */
    private SetCallbackHub(){}

    /**
     * Synchronized so concurrent first calls cannot create two hubs.
     */
    public static synchronized SetCallbackHub getInstance(){
        if (callbackHub==null){
            callbackHub=new SetCallbackHub();
        }
        return callbackHub;
    }

    /**
     * Each instanceof test is independent, so an object implementing both PurchaseListener and
     * ContentListener joins both lists. The contains check makes re-registration do nothing, and
     * null matches no test.
     */
    public void register(Object listener){
        if (listener instanceof ActionMarker && !markerListeners.contains(listener)){
            markerListeners.add((ActionMarker)listener);
        }
        if (listener instanceof SetStringListener && !locationListeners.contains(listener)){
            locationListeners.add((SetStringListener)listener);
        }
        if (listener instanceof ObjectListener && !serverListeners.contains(listener)){
            serverListeners.add((ObjectListener)listener);
        }
        if (listener instanceof PurchaseListener && !purchaseListeners.contains(listener)){
            purchaseListeners.add((PurchaseListener)listener);
        }
        if (listener instanceof ItemListener3 && !itemListeners.contains(listener)){
            itemListeners.add((ItemListener3)listener);
        }
        if (listener instanceof ContentListener && !contentListeners.contains(listener)){
            contentListeners.add((ContentListener)listener);
        }
    }
    /**
     * dispatchText and dispatchList share contentListeners: a string goes to onContent and an
     * AdLayerInfo list to onContentList.
     */
    public void dispatchText(String text){
        for (ContentListener listener:contentListeners){
            listener.onContent(text);
        }
    }
    public void dispatchList(List<AdLayerInfo> infoList){
        for (ContentListener listener:contentListeners){
            listener.onContentList(infoList);
        }
    }

    /**
     * ItemListener3 gets text through onItemRemoved here and a ByteCounter through onItemAdded in
     * dispatchResult.
     */
    public void dispatchTextB(String text){
        for (ItemListener3 listener:itemListeners){
            listener.onItemRemoved(text);
        }
    }
    public void dispatchResult(ByteCounter counter){
        for (ItemListener3 listener:itemListeners){
            listener.onItemAdded(counter);
        }
    }
    /**
     * PurchaseListener gets error text here through onPurchaseError and an AccountInfo through
     * onPurchaseResult in dispatchInfo.
     */
    public void dispatchTextC(String text){
        for (PurchaseListener listener:purchaseListeners){
            listener.onPurchaseError(text);
        }
    }
    public void dispatchInfo(AccountInfo info){
        for (PurchaseListener listener:purchaseListeners){
            listener.onPurchaseResult(info);
        }
    }

    /**
     * Despite the field name, locationListeners holds SetStringListener objects; each receives the
     * same set reference through onStringSet.
     */
    public void dispatchSet(Set<String> elements){
        for (SetStringListener listener:locationListeners){
            listener.onStringSet(elements);
        }
    }
    /**
     * Passes the Bounds value to every ObjectListener's onObject; this is the only event that list
     * receives.
     */
    public void dispatchCode(Bounds elements){
        for (ObjectListener listener:serverListeners){
            listener.onObject(elements);
        }
    }
    /**
     * The five region arguments pass through in order to SetStringListener.onRegion, the same
     * listeners that dispatchSet reaches.
     */
    public void dispatchRegion(String regionCode,int videoId,int keyword,int picId,int code){
        for (SetStringListener listener:locationListeners){
            listener.onRegion(regionCode, videoId, keyword, picId, code);
        }
    }

    /**
     * Removes the object from every list whose interface it implements; an object that was never
     * registered leaves all lists unchanged.
     */
    public void unregister(Object listener){
        if (listener instanceof ActionMarker){
            markerListeners.remove((ActionMarker)listener);
        }
        if (listener instanceof SetStringListener){
            locationListeners.remove((SetStringListener)listener);
        }
        if (listener instanceof ObjectListener){
            serverListeners.remove((ObjectListener)listener);
        }
        if (listener instanceof PurchaseListener){
            purchaseListeners.remove((PurchaseListener)listener);
        }
        if (listener instanceof ItemListener3){
            itemListeners.remove((ItemListener3)listener);
        }
        if (listener instanceof ContentListener){
            contentListeners.remove((ContentListener)listener);
        }
    }
}
