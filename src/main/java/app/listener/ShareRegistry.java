/*
 * Holds one shared set of share-related listener lists and forwards each notify call to every
 * listener in the matching list, in registration order on the calling thread. register adds an
 * object to every list whose interface it implements, skipping lists where it is already present,
 * and unregister removes it from each. Record, text, page, list and share events each go through
 * their own list, with arguments passed unchanged. It offers only register and unregister, with no
 * addListener alias.
 */
package app.listener;

import com.hm.live.mode.ShareRecord;

import java.util.ArrayList;
import java.util.List;

public class ShareRegistry {

    /* 单例对象 */
    private static ShareRegistry instance;

    /**
     * The names do not follow the interfaces: recordListeners holds ShareCallback, textListeners
     * holds TitleCallback, listListeners holds ShareListener, shareListeners holds ShareListener2,
     * and pageListeners holds ShareListCallback.
     */
    private List<ShareCallback> recordListeners = new ArrayList<>();
    private List<TitleCallback> textListeners = new ArrayList<>();
    private List<ShareListener> listListeners = new ArrayList<>();
    private List<ShareListener2> shareListeners = new ArrayList<>();
    private List<ShareListCallback> pageListeners = new ArrayList<>();

    /**
     * 获取单例对象
     */
    public static synchronized ShareRegistry getInstance() {
        // Creates the instance lazily on the first call; the class lock prevents two threads from
        // each creating one.
        if (instance == null) {
            instance = new ShareRegistry();
        }
        return instance;
    }

    /**
     * 注册监听器
     */
    public void register(Object listener) {

        // These are independent ifs, so one object can join several lists. null fails every
        // instanceof test and is ignored.
        if (listener instanceof ShareCallback) {
            // contains uses equals, so a repeated register adds nothing and the listener is still
            // notified once per event.
            if (!recordListeners.contains(listener)) {
                recordListeners.add((ShareCallback) listener);
            }
        }

        if (listener instanceof TitleCallback) {
            if (!textListeners.contains(listener)) {
                textListeners.add((TitleCallback) listener);
            }
        }

        if (listener instanceof ShareListener) {
            if (!listListeners.contains(listener)) {
                listListeners.add((ShareListener) listener);
            }
        }

        if (listener instanceof ShareListener2) {
            if (!shareListeners.contains(listener)) {
                shareListeners.add((ShareListener2) listener);
            }
        }

        if (listener instanceof ShareListCallback) {
            if (!pageListeners.contains(listener)) {
                pageListeners.add((ShareListCallback) listener);
            }
        }
    }

    /**
     * 通知所有监听器：共享记录失败
     */
    public void notifyRecordSaveFailed(ShareRecord shareRecord, String info) {
        // This method and notifyRecordSaved share one list: this one calls onShareFailed with the
        // record and the text, and notifyRecordSaved calls onShare with the record alone.
        for (ShareCallback shareCallback : recordListeners) {
            shareCallback.onShareFailed(shareRecord, info);
        }
    }

    /**
     * 通知所有监听器：共享记录已保存
     */
    public void notifyRecordSaved(ShareRecord shareRecord) {
        for (ShareCallback shareCallback : recordListeners) {
            shareCallback.onShare(shareRecord);
        }
    }

    /**
     * 通知所有监听器：文本变化
     */
    public void notifyTextChanged(String originalText, String newText) {
        // originalText and newText reach onTitle in that order; notifyTextRemoved uses onTitleOnly
        // on the same list.
        for (TitleCallback titleCallback : textListeners) {
            titleCallback.onTitle(originalText, newText);
        }
    }

    /**
     * 通知所有监听器：文本变化
     */
    public void notifyTextRemoved(String removedText) {
        for (TitleCallback titleCallback : textListeners) {
            titleCallback.onTitleOnly(removedText);
        }
    }

    /**
     * 通知所有监听器：分页文本获取
     */
    public void notifyPageLoaded(int page, int totalPages, String text) {
        // page and totalPages pass through with no check, so page 3 of 2 is delivered as given.
        for (ShareListCallback shareListCallback : pageListeners) {
            shareListCallback.onShareText(page, totalPages, text);
        }
    }

    /**
     * 通知所有监听器：分页列表获取
     */
    public void notifyPageListLoaded(int page, int totalPages, List<ShareRecord> recordList) {
        // The same List object is given to every ShareListCallback, so a change made by one
        // listener is visible to the next.
        for (ShareListCallback shareListCallback : pageListeners) {
            shareListCallback.onShareList(page, totalPages, recordList);
        }
    }

    /**
     * 通知所有监听器：分页名称获取
     */
    public void notifyListNamed(String name) {
        // ShareListener receives only the name or the records, with no paging numbers, unlike the
        // pageListeners events.
        for (ShareListener shareListener : listListeners) {
            shareListener.onShareText(name);
        }
    }

    /**
     * 通知所有监听器：分页列表获取
     */
    public void notifyListLoaded(List<ShareRecord> records) {
        for (ShareListener shareListener : listListeners) {
            shareListener.onShareRecords(records);
        }
    }

    /**
     * 通知所有监听器：共享失败
     */
    public void notifyShareFailed(String str, String errorMessage) {
        // Each ShareListener2 callback gets the first String unchanged; on failure it is paired
        // with the error text, and on add with the ShareRecord.
        for (ShareListener2 shareListener2 : shareListeners) {
            shareListener2.onShareFailed(str, errorMessage);
        }
    }

    /**
     * 通知所有监听器：共享记录已添加
     */
    public void notifyShareRecordAdded(String id, ShareRecord shareRecord) {
        for (ShareListener2 shareListener2 : shareListeners) {
            shareListener2.onShareRecordAdded(id, shareRecord);
        }
    }

    /**
     * 取消注册监听器
     */
    public void unregister(Object listener) {

        // Removes the object from each list whose interface it implements; an unregistered object
        // or null leaves the lists as they were.
        if (listener instanceof ShareCallback) {
            recordListeners.remove(listener);
        }

        if (listener instanceof TitleCallback) {
            textListeners.remove(listener);
        }

        if (listener instanceof ShareListener) {
            listListeners.remove(listener);
        }

        if (listener instanceof ShareListener2) {
            shareListeners.remove(listener);
        }

        if (listener instanceof ShareListCallback) {
            pageListeners.remove(listener);
        }
    }
}
