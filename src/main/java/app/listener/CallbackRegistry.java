/*
 * Singleton registry that routes device and stream-record lists to listeners grouped by interface
 * type. register and unregister test each of five interfaces separately, so one object can sit in
 * several lists; addListener and removeListener delegate to them. Locking differs per list:
 * callbacks, sortedListeners and itemListeners are guarded by synchronizing on the list itself,
 * while enableListeners and mapListeners are not. dispatchEnabled also depends on the static
 * AppConfig.enabled flag.
 */
package app.listener;

import app.camera.model.StreamRecord;
import app.camera.model.StreamRecordSettings;
import app.settings.AppConfig;
import app.device.model.DevRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 回调注册表
 */
public class CallbackRegistry {
    /**
     * Created on the first getInstance call; the private constructor below keeps other classes
     * from creating a second one.
     */
    private static CallbackRegistry registry;
    private List<ItemListCallback> enableListeners=new ArrayList<>();
    private List<ListCallback> callbacks=new ArrayList<>();
    private List<MapListener> mapListeners=new ArrayList<>();
    private List<ItemsCallback> sortedListeners=new ArrayList<>();
    private List<ItemListListener> itemListeners=new ArrayList<>();

    private CallbackRegistry(){}

    public static synchronized CallbackRegistry getInstance(){
        if (registry==null){
            registry=new CallbackRegistry();
        }
        return registry;
    }
    /**
     * Duplicates are skipped by the contains check on every list. For the three guarded lists the
     * check and the add run inside one synchronized block, so two threads cannot both pass
     * contains and add the same callback twice.
     */
    public void register(Object callback){
        if (callback instanceof ItemListCallback && !enableListeners.contains(callback)){
            enableListeners.add((ItemListCallback)callback);
        }
        synchronized (callbacks){
            if (callback instanceof ListCallback && !callbacks.contains(callback)){
                callbacks.add((ListCallback)callback);
            }
        }
        if (callback instanceof MapListener && !mapListeners.contains(callback)){
            mapListeners.add((MapListener)callback);
        }
        synchronized (sortedListeners){
            if (callback instanceof ItemsCallback && !sortedListeners.contains(callback)){
                sortedListeners.add((ItemsCallback)callback);
            }
        }
        synchronized (itemListeners){
            if (callback instanceof ItemListListener && !itemListeners.contains(callback)){
                itemListeners.add((ItemListListener)callback);
            }
        }
    }

    /**
     * The same map reference goes to every MapListener in turn, so a change one listener makes to
     * the map is seen by the listeners after it.
     */
    public void dispatchMap(Map<String, StreamRecordSettings> map){
        for (MapListener listener:mapListeners){
            listener.onMapLoaded(map);
        }
    }
    /**
     * Holds the callbacks lock for the whole loop, so another thread registering or unregistering
     * a ListCallback waits until every onList call returns.
     */
    public void dispatchList(List<StreamRecord> records){
        synchronized (callbacks){
            for (ListCallback callback:callbacks){
                callback.onList(records);
            }
        }
    }
    /**
     * When AppConfig.enabled (set by the application at start) is false the devices are dropped,
     * not held for a later call.
     */
    public void dispatchEnabled(List<DevRecord> devices){
        if (!AppConfig.enabled){//未启用时不分发
            return;
        }
        // When enabled, every ItemListCallback receives the same devices list through
        // onItemListReady.
        for (ItemListCallback callback:enableListeners){
            callback.onItemListReady(devices);
        }
    }
    /**
     * Copies itemListeners under the lock, then calls listeners with no lock held. With three
     * listeners where the second unregisters itself in onItemsLoaded, the snapshot still holds
     * three, so all three are called this round and the next dispatch sees two.
     */
    public void dispatchItems(List<DevRecord> devices){
        List<ItemListListener> snapshot;
        synchronized (itemListeners){
            snapshot=new ArrayList<>(itemListeners);
        }
        for (ItemListListener listener:snapshot){
            listener.onItemsLoaded(devices);
        }
    }
    /**
     * Unlike dispatchItems, this iterates the live list with its lock held while onItemsReady
     * runs, so ItemsCallback registration from other threads blocks until every listener returns.
     */
    public void dispatchSorted(List<DevRecord> deviceList){
        synchronized (sortedListeners){//多线程同步
            for (ItemsCallback listener:sortedListeners){
                listener.onItemsReady(deviceList);
            }
        }
    }

    /**
     * Mirrors register: each matching list drops the object, and the three guarded lists change
     * only under their own locks, the same locks dispatchList, dispatchItems and dispatchSorted
     * take.
     */
    public void unregister(Object callback){
        if (callback instanceof ItemListCallback){
            enableListeners.remove(callback);
        }
        synchronized (callbacks){
            if (callback instanceof ListCallback){
                callbacks.remove(callback);
            }
        }
        if (callback instanceof MapListener){
            mapListeners.remove(callback);
        }
        synchronized (sortedListeners){
            if (callback instanceof ItemsCallback){
                sortedListeners.remove(callback);
            }
        }
        synchronized (itemListeners){
            if (callback instanceof ItemListListener){
                itemListeners.remove(callback);
            }
        }
    }

    /**
     * Alias for register with the same effect.
     */
    public void addListener(Object listener) {
        register(listener);
    }

    /**
     * Alias for unregister with the same effect.
     */
    public void removeListener(Object listener) {
        unregister(listener);
    }
}
