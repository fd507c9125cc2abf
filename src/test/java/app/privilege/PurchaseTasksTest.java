package app.privilege;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import app.function.FunctionsTask;
import app.function.PayStateTask;
import app.http.ServerTestSupport;
import app.http.TaskManager;
import app.listener.FunctionCallback;
import app.listener.FunctionEventDispatcher;
import app.listener.ListListener;
import app.listener.PairListener;
import app.listener.RechargeListener3;
import app.listener.VipEventDispatcher;
import app.live.model.LiveAuthState;
import app.net.task.LoginTask;
import app.net.task.RegisterTask;
import app.net.task.VCodeTask;

import com.hm.live.mode.cost.WXRechargeInfo;
import com.hm.live.mode.func.FunctionRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A VIP order is made but stays unpaid, and the user's privileges stay unopened: no payment
 * service stands behind the stand-in server. The user's functions are those the user opened with
 * an exchange code: none is free, and a new user holds none (the functions on sale are listed not
 * opened).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTasksTest {

    private WXRechargeInfo order;
    private String payStateOrder;
    private Boolean paid;
    private final List<LiveAuthState> privileges = Collections.synchronizedList(new ArrayList<LiveAuthState>());

    @Test
    public void vipOrderStaysUnpaidAndGrantsNoPrivilege() throws Exception {
        TaskManager host = ServerTestSupport.taskManager();
        String phone = ServerTestSupport.newPhone();
        new VCodeTask(phone, VCodeTask.VCodeType.Register, host).run();
        new RegisterTask(phone, "secret", ServerTestSupport.lastSmsCode(phone), host).run();
        new LoginTask(phone, "secret", host).run();

        VipEventDispatcher.getInstance().registerListener(new RechargeListener3() {
            @Override
            public void onRechargeInfo(String name, WXRechargeInfo info) {
                order = info;
            }

            @Override
            public void onRechargeTime(String timestamp, long balance) {
            }

            @Override
            public void onRechargeText(String tag, String id) {
            }
        });
        VipEventDispatcher.getInstance().registerListener(new ListListener() {
            @Override
            public void onListLoaded(List<LiveAuthState> list) {
                privileges.addAll(list);
            }

            @Override
            public void onListError(String reason) {
            }
        });
        FunctionEventDispatcher.getInstance().addListener(new PairListener() {
            @Override
            public void onPairUpdated(String id, String text) {
            }

            @Override
            public void onFlagChanged(String orderCode, boolean state) {
                payStateOrder = orderCode;
                paid = state;
            }
        });

        new WxOrderVipRechargeTask(host, "vip1").run();
        assertNotNull(order);
        String orderCode = order.getPrepayId();
        assertTrue(orderCode.length() > 0);

        new PayStateTask(host, orderCode).run();
        assertEquals(orderCode, payStateOrder);
        assertFalse(paid);

        new MyPrivilegeTask(host).run();
        // only the placeholders for the groups the server did not return (the log-in may have
        // asked as well)
        assertFalse(privileges.isEmpty());
        for (LiveAuthState privilege : new ArrayList<>(privileges)) {
            assertEquals(LiveAuthState.OpenState.Unknow, privilege.getOpenState());
        }
    }

    @Test
    public void theUserHoldsOnlyTheFunctionsOpenedWithACode() throws Exception {
        TaskManager host = ServerTestSupport.taskManager();
        // the answers to this test's own asks (the app asks as well after each log-in)
        List<List<FunctionRecord>> answers = new ArrayList<>();
        Thread asking = Thread.currentThread();
        FunctionCallback listener = new FunctionCallback() {
            @Override
            public void onFunctions(List<FunctionRecord> records) {
                if (Thread.currentThread() == asking) {
                    answers.add(new ArrayList<>(records));
                }
            }

            @Override
            public void onFunctionName(String functionName) {
            }

            @Override
            public void onFunction(String menuTag, FunctionRecord record) {
            }
        };
        FunctionEventDispatcher.getInstance().addListener(listener);
        String function = "f" + ServerTestSupport.newPhone();
        // free to every member, and still nobody holds it without a code
        ServerTestSupport.sellFunction(function, 0);
        String first = ServerTestSupport.registerAndLogIn(host, "secret");
        new FunctionsTask(host, false).run();
        assertEquals("a new user holds none", 0, opened(answers.get(answers.size() - 1)).size());
        assertEquals(FunctionRecord.FunctionState.NotOpen, state(answers.get(answers.size() - 1), function));

        ServerTestSupport.registerAndLogIn(host, "secret");
        ServerTestSupport.openFunctionWithCode(host, function);
        new FunctionsTask(host, false).run();
        List<FunctionRecord> held = opened(answers.get(answers.size() - 1));
        assertEquals(1, held.size());
        assertEquals(function, held.get(0).getCode());

        new LoginTask(first, "secret", host).run();
        new FunctionsTask(host, false).run();
        assertEquals("another user's code opens nothing for this one", 0, opened(answers.get(answers.size() - 1)).size());
        assertEquals(FunctionRecord.FunctionState.NotOpen, state(answers.get(answers.size() - 1), function));
        FunctionEventDispatcher.getInstance().removeListener(listener);
    }

    private static List<FunctionRecord> opened(List<FunctionRecord> records) {
        List<FunctionRecord> opened = new ArrayList<>();
        for (FunctionRecord record : records) {
            if (record.getState() == FunctionRecord.FunctionState.Opened) {
                opened.add(record);
            }
        }
        return opened;
    }

    private static FunctionRecord.FunctionState state(List<FunctionRecord> records, String code) {
        for (FunctionRecord record : records) {
            if (code.equals(record.getCode())) {
                return record.getState();
            }
        }
        return null;
    }
}
