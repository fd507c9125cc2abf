package device;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ErrorHandlerPortalTest {

    @Test
    public void portalUrlReachesRegisteredVerifyListenersOnly() {
        final List<String> heard = new ArrayList<>();
        VerifyUrlListener page = new VerifyUrlListener() {
            @Override
            public void onVerifyUrl(String url) {
                heard.add(url);
            }
        };
        ErrorHandler.getInstance().register(page);
        ErrorHandler.getInstance().register(new Object());
        ErrorHandler.getInstance().notifyPortalUrl("http://127.0.0.1/login");
        ErrorHandler.getInstance().notifyPortalUrl(null);
        ErrorHandler.getInstance().unregister(page);
        ErrorHandler.getInstance().notifyPortalUrl("http://127.0.0.1/again");

        List<String> expected = new ArrayList<>();
        expected.add("http://127.0.0.1/login");
        expected.add(null);
        assertEquals(expected, heard);
    }
}
