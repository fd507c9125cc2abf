/*
 * Keeps a single shared dispatcher with fifteen listener lists, one per callback interface, and
 * relays each notify call to every listener of the matching interface. The calls carry values such
 * as PlanType, WXRechargeInfo and privilege lists. Callers get the instance from getInstance and
 * register objects, which join every list whose interface they implement. Each notify method then
 * iterates one list and invokes one callback per entry. Registration and removal are synchronized,
 * while notification relies on CopyOnWriteArrayList snapshots instead of a lock.
 */
package app.listener;

import app.live.model.LiveAuthState;
import app.live.model.PlanType;
import app.live.model.RoomGroup;
import app.live.model.UsageRecord;
import com.hm.live.mode.cost.WXRechargeInfo;
import com.hm.live.mode.privilege.FreePrivilegeFuncInfo;
import com.hm.live.mode.privilege.PrivilegeFuncInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VipEventDispatcher {
	   private static VipEventDispatcher instance;
	    /**
	     * Field names do not always match element types; memberListeners holds RechargeListener3
	     * and rechargeListeners holds SingleStringListener, so go by the generic type.
	     */
	    private List<ListListener> promptListeners;
	    private List<MemberListener> vipListeners;
	    private List<PrivilegeListener2> privilegeListeners;
	    private List<CountListener> countListeners;
	    private List<RechargeListener3> memberListeners;
	    private List<StatListener> statListeners;
	    private List<RechargeListener2> wechatListeners;
	    private List<SingleStringListener> rechargeListeners;
	    private List<ResetListener> closeListeners;
	    private List<EntryListener2> orderListeners;
	    private List<PaymentListener> payListeners;
	    private List<EntityListener> entityListeners;
	    private List<PrivilegeListener> freePrivilegeListeners;
	    private List<WalletListener> walletListeners;
	    private List<SimpleListener> dismissListeners;

	    /**
	     * The constructor is private, so getInstance is the only way to obtain a dispatcher. Every
	     * list is a CopyOnWriteArrayList: each add or remove copies the backing array, and a
	     * notify loop iterates the snapshot taken when it began. A listener that registers or
	     * unregisters during a callback therefore does not change the current delivery and causes
	     * no ConcurrentModificationException.
	     */
	    private VipEventDispatcher() {
	        this.promptListeners = new CopyOnWriteArrayList<>();
	        this.vipListeners = new CopyOnWriteArrayList<>();
	        this.privilegeListeners = new CopyOnWriteArrayList<>();
	        this.countListeners = new CopyOnWriteArrayList<>();
	        this.memberListeners = new CopyOnWriteArrayList<>();
	        this.statListeners = new CopyOnWriteArrayList<>();
	        this.wechatListeners = new CopyOnWriteArrayList<>();
	        this.rechargeListeners = new CopyOnWriteArrayList<>();
	        this.closeListeners = new CopyOnWriteArrayList<>();
	        this.orderListeners = new CopyOnWriteArrayList<>();
	        this.payListeners = new CopyOnWriteArrayList<>();
	        this.entityListeners = new CopyOnWriteArrayList<>();
	        this.freePrivilegeListeners = new CopyOnWriteArrayList<>();
	        this.walletListeners = new CopyOnWriteArrayList<>();
	        this.dismissListeners = new CopyOnWriteArrayList<>();
	    }

	    /**
	     * 单例获取
	     *
	     * @return 返回可以获取到的实例
	     */
	    public static synchronized VipEventDispatcher getInstance() {
	        // Created on the first call; the synchronized static method keeps two threads from
	        // both seeing null and building separate instances.
	        if (instance == null) {
	            instance = new VipEventDispatcher();
	        }
	        return instance;
	    }

	    /**
	     * Sends the string and long to onStatTime on every StatListener; notifyStatPair and
	     * notifyStatDetail near the end of the class feed the same list.
	     */
	    public void notifyStatTime(String str, long j) {
	        for (StatListener listener : this.statListeners) {
	            listener.onStatTime(str, j);
	        }
	    }

	    /**
	     * The three entity methods pass the PlanType and payload straight to EntityListener
	     * callbacks; with no EntityListener registered they do nothing.
	     */
	    public void notifyEntityString(PlanType orderType, String msg) {
	        for (EntityListener listener : this.entityListeners) {
	            listener.onEntity(orderType, msg);
	        }
	    }

	    /**
	     * Arguments arrive in the order the EntityListener interface declares them: PlanType, two
	     * strings, then the long.
	     */
	    public void notifyEntityDetail(PlanType orderType, String param2, String param3, long times) {
	        for (EntityListener listener : this.entityListeners) {
	            listener.onEntityDetail(orderType, param2, param3, times);
	        }
	    }

	    /**
	     * As in every notify method here, a listener that throws ends the loop, so later listeners
	     * in the list are not called for that event.
	     */
	    public void notifyEntityTime(PlanType orderType, long timestamp) {
	        for (EntityListener listener : this.entityListeners) {
	            listener.onEntityTime(orderType, timestamp);
	        }
	    }

	    /**
	     * The three count methods target countListeners and map one to one onto CountListener's
	     * onCountPair, onCountDetail and onCountTime.
	     */
	    public void notifyCountPair(String param1, String param2) {
	        for (CountListener listener : this.countListeners) {
	            listener.onCountPair(param1, param2);
	        }
	    }

	    public void notifyCountDetail(String param1, String param2, String param3, long timestamp) {
	        for (CountListener listener : this.countListeners) {
	            listener.onCountDetail(param1, param2, param3, timestamp);
	        }
	    }

	    public void notifyCountTime(String param1, long timestamp) {
	        for (CountListener listener : this.countListeners) {
	            listener.onCountTime(param1, timestamp);
	        }
	    }

	    /**
	     * 监听器注销
	     *
	     * @param listener 注销的监听器
	     */
	    public synchronized void unregisterListener(Object listener) {
	        // Each interface is checked by its own if, so an object implementing several
	        // interfaces is removed from every matching list in one call; an object that was never
	        // registered leaves every list as it was. This method shares its lock with
	        // registerListener, so a removal cannot interleave with the contains-then-add steps
	        // there.
	        if (listener instanceof SimpleListener) {
	            this.dismissListeners.remove(listener);
	        }
	        if (listener instanceof ResetListener) {
	            this.closeListeners.remove(listener);
	        }
	        if (listener instanceof SingleStringListener) {
	            this.rechargeListeners.remove(listener);
	        }
	        if (listener instanceof ListListener) {
	            this.promptListeners.remove(listener);
	        }
	        if (listener instanceof MemberListener) {
	            this.vipListeners.remove(listener);
	        }
	        if (listener instanceof PrivilegeListener2) {
	            this.privilegeListeners.remove(listener);
	        }
	        if (listener instanceof CountListener) {
	            this.countListeners.remove(listener);
	        }
	        if (listener instanceof RechargeListener3) {
	            this.memberListeners.remove(listener);
	        }
	        if (listener instanceof StatListener) {
	            this.statListeners.remove(listener);
	        }
	        if (listener instanceof RechargeListener2) {
	            this.wechatListeners.remove(listener);
	        }
	        if (listener instanceof EntryListener2) {
	            this.orderListeners.remove(listener);
	        }
	        if (listener instanceof PaymentListener) {
	            this.payListeners.remove(listener);
	        }
	        if (listener instanceof EntityListener) {
	            this.entityListeners.remove(listener);
	        }
	        if (listener instanceof PrivilegeListener) {
	            this.freePrivilegeListeners.remove(listener);
	        }
	        if (listener instanceof WalletListener) {
	            this.walletListeners.remove(listener);
	        }
	    }

	    /**
	     * 注册监听器
	     *
	     * @param listener 注册的监听器对象
	     */
	    public synchronized void registerListener(Object listener) {
	        // Independent checks add the object to every list whose interface it implements; an
	        // object implementing both StatListener and CountListener, for example, ends up in
	        // statListeners and countListeners. The contains test together with this method's lock
	        // keeps each list free of duplicates even when two threads register the same object.
	        // Objects that match none of the interfaces are ignored.
	        if ((listener instanceof SimpleListener) && !this.dismissListeners.contains(listener)) {
	            this.dismissListeners.add((SimpleListener) listener);
	        }
	        if ((listener instanceof ResetListener) && !this.closeListeners.contains(listener)) {
	            this.closeListeners.add((ResetListener) listener);
	        }
	        if ((listener instanceof SingleStringListener) && !this.rechargeListeners.contains(listener)) {
	            this.rechargeListeners.add((SingleStringListener) listener);
	        }
	        if ((listener instanceof ListListener) && !this.promptListeners.contains(listener)) {
	            this.promptListeners.add((ListListener) listener);
	        }
	        if ((listener instanceof MemberListener) && !this.vipListeners.contains(listener)) {
	            this.vipListeners.add((MemberListener) listener);
	        }
	        if ((listener instanceof PrivilegeListener2) && !this.privilegeListeners.contains(listener)) {
	            this.privilegeListeners.add((PrivilegeListener2) listener);
	        }
	        if ((listener instanceof CountListener) && !this.countListeners.contains(listener)) {
	            this.countListeners.add((CountListener) listener);
	        }
	        if ((listener instanceof RechargeListener3) && !this.memberListeners.contains(listener)) {
	            this.memberListeners.add((RechargeListener3) listener);
	        }
	        if ((listener instanceof StatListener) && !this.statListeners.contains(listener)) {
	            this.statListeners.add((StatListener) listener);
	        }
	        if ((listener instanceof RechargeListener2) && !this.wechatListeners.contains(listener)) {
	            this.wechatListeners.add((RechargeListener2) listener);
	        }
	        if ((listener instanceof EntryListener2) && !this.orderListeners.contains(listener)) {
	            this.orderListeners.add((EntryListener2) listener);
	        }
	        if ((listener instanceof PaymentListener) && !this.payListeners.contains(listener)) {
	            this.payListeners.add((PaymentListener) listener);
	        }
	        if ((listener instanceof EntityListener) && !this.entityListeners.contains(listener)) {
	            this.entityListeners.add((EntityListener) listener);
	        }
	        if ((listener instanceof PrivilegeListener) && !this.freePrivilegeListeners.contains(listener)) {
	            this.freePrivilegeListeners.add((PrivilegeListener) listener);
	        }
	        if ((listener instanceof WalletListener) && !this.walletListeners.contains(listener)) {
	            this.walletListeners.add((WalletListener) listener);
	        }
	    }

	    /**
	     * freePrivilegeListeners holds PrivilegeListener objects: a tag goes to onPrivilegeRemoved
	     * and a FreePrivilegeFuncInfo list goes to onPrivilegesChanged.
	     */
	    public void notifyPrivilegeTag(String tag) {
	        for (PrivilegeListener listener : this.freePrivilegeListeners) {
	            listener.onPrivilegeRemoved(tag);
	        }
	    }

	    public void notifyFreePrivileges(List<FreePrivilegeFuncInfo> list) {
	        for (PrivilegeListener listener : this.freePrivilegeListeners) {
	            listener.onPrivilegesChanged(list);
	        }
	    }

	    /**
	     * promptListeners holds ListListener objects: a string goes to onListError and a
	     * LiveAuthState list goes to onListLoaded.
	     */
	    public void notifyPrompt(String info) {
	        for (ListListener listener : this.promptListeners) {
	            listener.onListError(info);
	        }
	    }

	    public void notifyPromptList(List<LiveAuthState> list) {
	        for (ListListener listener : this.promptListeners) {
	            listener.onListLoaded(list);
	        }
	    }

	    /**
	     * orderListeners holds EntryListener2 objects; both order methods put the PlanType first,
	     * followed by text or a UsageRecord.
	     */
	    public void notifyOrderString(PlanType orderType, String msg) {
	        for (EntryListener2 listener : this.orderListeners) {
	            listener.onEntryNamed(orderType, msg);
	        }
	    }

	    public void notifyOrderPair(PlanType orderType, UsageRecord resp) {
	        for (EntryListener2 listener : this.orderListeners) {
	            listener.onEntryUpdated(orderType, resp);
	        }
	    }

	    /**
	     * privilegeListeners holds PrivilegeListener2 objects, which receive either error text or
	     * a PrivilegeFuncInfo list.
	     */
	    public void notifyPrivilegeName(String msg) {
	        for (PrivilegeListener2 listener : this.privilegeListeners) {
	            listener.onPrivilegeError(msg);
	        }
	    }

	    public void notifyPrivilegeList(List<PrivilegeFuncInfo> list) {
	        for (PrivilegeListener2 listener : this.privilegeListeners) {
	            listener.onPrivilegesLoaded(list);
	        }
	    }

	    /**
	     * rechargeListeners holds SingleStringListener objects, and each receives the name through
	     * onSingleStringChanged.
	     */
	    public void notifyRechargeName(String name) {
	        for (SingleStringListener listener : this.rechargeListeners) {
	            listener.onSingleStringChanged(name);
	        }
	    }

	    /**
	     * notifyDismissed and notifyClosed take no arguments; they call onEvent on the
	     * SimpleListener entries and onReset on the ResetListener entries.
	     */
	    public void notifyDismissed() {
	        for (SimpleListener listener : this.dismissListeners) {
	            listener.onEvent();
	        }
	    }

	    public void notifyClosed() {
	        for (ResetListener listener : this.closeListeners) {
	            listener.onReset();
	        }
	    }

	    /**
	     * vipListeners holds MemberListener objects: a name goes to onMemberLeft and a RoomGroup
	     * list goes to onMemberListChanged.
	     */
	    public void notifyVipName(String name) {
	        for (MemberListener listener : this.vipListeners) {
	            listener.onMemberLeft(name);
	        }
	    }

	    public void notifyVipList(List<RoomGroup> list) {
	        for (MemberListener listener : this.vipListeners) {
	            listener.onMemberListChanged(list);
	        }
	    }

	    /**
	     * wechatListeners holds RechargeListener2 objects; the three wechat methods send a string
	     * pair, a WXRechargeInfo or a long, each with the leading string.
	     */
	    public void notifyWechatPair(String str, String str2) {
	        for (RechargeListener2 listener : this.wechatListeners) {
	            listener.onRechargeText(str, str2);
	        }
	    }

	    public void notifyWechatRecharge(String str, WXRechargeInfo rechargeInfo) {
	        for (RechargeListener2 listener : this.wechatListeners) {
	            listener.onRechargeInfo(str, rechargeInfo);
	        }
	    }

	    /**
	     * Here the long goes to onRechargeAmount, whereas notifyMemberTime passes its long to
	     * onRechargeTime on the RechargeListener3 list.
	     */
	    public void notifyWechatTime(String str, long j) {
	        for (RechargeListener2 listener : this.wechatListeners) {
	            listener.onRechargeAmount(str, j);
	        }
	    }

	    /**
	     * The pay methods mirror the wechat ones but key each call by PlanType and target
	     * payListeners, the PaymentListener list.
	     */
	    public void notifyPayString(PlanType orderType, String str) {
	        for (PaymentListener listener : this.payListeners) {
	            listener.onPaymentText(orderType, str);
	        }
	    }

	    public void notifyPayRecharge(PlanType orderType, WXRechargeInfo rechargeInfo) {
	        for (PaymentListener listener : this.payListeners) {
	            listener.onPaymentInfo(orderType, rechargeInfo);
	        }
	    }

	    public void notifyPayTime(PlanType orderType, long j) {
	        for (PaymentListener listener : this.payListeners) {
	            listener.onPaymentAmount(orderType, j);
	        }
	    }

	    /**
	     * memberListeners holds RechargeListener3 objects; their pair and recharge callbacks share
	     * names with RechargeListener2 but are reached only through these member methods.
	     */
	    public void notifyMemberPair(String str, String str2) {
	        for (RechargeListener3 listener : this.memberListeners) {
	            listener.onRechargeText(str, str2);
	        }
	    }

	    public void notifyMemberRecharge(String str, WXRechargeInfo rechargeInfo) {
	        for (RechargeListener3 listener : this.memberListeners) {
	            listener.onRechargeInfo(str, rechargeInfo);
	        }
	    }

	    public void notifyMemberTime(String str, long j) {
	        for (RechargeListener3 listener : this.memberListeners) {
	            listener.onRechargeTime(str, j);
	        }
	    }

	    /**
	     * Feeds the same statListeners list as notifyStatTime, calling onStat with the two
	     * strings.
	     */
	    public void notifyStatPair(String str, String str2) {
	        for (StatListener listener : this.statListeners) {
	            listener.onStat(str, str2);
	        }
	    }

	    public void notifyStatDetail(String str, String str2, String str3, long j) {
	        for (StatListener listener : this.statListeners) {
	            listener.onStatDetail(str, str2, str3, j);
	        }
	    }

    /**
     * Aliases for registerListener and unregisterListener that inherit their locking and duplicate
     * checks.
     */
    public void register(Object listener) {
        registerListener(listener);
    }

    public void unregister(Object listener) {
        unregisterListener(listener);
    }
}
