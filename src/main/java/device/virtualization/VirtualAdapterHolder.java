/*
 * Process-wide holder, created once when the class loads, in which other code stores a device
 * token and a VirtualizationAdapter; getInstance returns that same object on every call.
 */
package device.virtualization;

import com.huawei.dmsdpsdk.devicevirtualization.VirtualizationAdapter;

public class VirtualAdapterHolder {
    private static VirtualAdapterHolder instance = new VirtualAdapterHolder();

    public static synchronized VirtualAdapterHolder getInstance(){
        return instance;
    }

    private volatile boolean initialized = false;
    private volatile boolean started = false;
    /**
     * Volatile, so a token set on one thread is seen by readers on other threads.
     */
    private volatile String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private VirtualizationAdapter adapter;

    public void setAdapter(VirtualizationAdapter adapter) {
        this.adapter = adapter;
    }
}
