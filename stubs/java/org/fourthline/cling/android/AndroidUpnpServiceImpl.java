// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the Android service that runs the UPnP stack while it is bound.
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import org.fourthline.cling.UpnpService;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.transport.Router;

public class AndroidUpnpServiceImpl extends Service {
    private UpnpService upnpService;
    private final Binder binder = new LocalBinder();

    private final class LocalBinder extends Binder implements AndroidUpnpService {
        @Override
        public UpnpService get() {
            return upnpService;
        }

        @Override
        public Registry getRegistry() {
            return upnpService.getRegistry();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final Registry registry = new Registry(new Router());
        upnpService = new UpnpService() {
            @Override
            public Registry getRegistry() {
                return registry;
            }

            @Override
            public void shutdown() {
                registry.shutdown();
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        super.onDestroy();
    }
}
