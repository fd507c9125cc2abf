/*
 * Assembles a UPnP MediaRenderer LocalDevice offering AVTransport, RenderingControl and
 * ConnectionManager services. The constructor creates the two LastChange objects first, then the
 * InstanceMap that hands them to each PlaybackInstance, and only then calls initDevice, whose
 * service factories build the renderer services from those same fields. Callers get the finished
 * device through getDevice once construction has returned.
 */
package app.renderer;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.UUID;

import org.fourthline.cling.binding.LocalServiceBinder;
import org.fourthline.cling.binding.annotations.AnnotationLocalServiceBinder;
import org.fourthline.cling.model.DefaultServiceManager;
import org.fourthline.cling.model.ServiceManager;
import org.fourthline.cling.model.ValidationException;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.Icon;
import org.fourthline.cling.model.meta.LocalDevice;
import org.fourthline.cling.model.meta.LocalService;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.model.types.UnsignedIntegerFourBytes;
import org.fourthline.cling.support.avtransport.lastchange.AVTransportLastChangeParser;
import org.fourthline.cling.support.connectionmanager.ConnectionManagerService;
import org.fourthline.cling.support.lastchange.LastChange;
import org.fourthline.cling.support.lastchange.LastChangeAwareServiceManager;
import org.fourthline.cling.support.renderingcontrol.lastchange.RenderingControlLastChangeParser;

public class MediaRendererDevice {

    public interface Callback {

    }

    public Callback callback;

    protected Context context;
    /**
     * One map shared by both renderer services, so an instance ID resolved in either refers to the
     * same PlaybackInstance.
     */
    protected Map<UnsignedIntegerFourBytes,PlaybackInstance> instances;
    protected ServiceManager<ConnectionManagerService> connectionManagerManager;
    protected LastChangeAwareServiceManager<DlnaAvTransportService> avTransportManager;
    protected LastChangeAwareServiceManager<DlnaRenderingControlService> renderingControlManager;

    protected LocalDevice device;
    protected LocalServiceBinder serviceBinder;

    protected LastChange avTransportChange;
    protected LastChange renderingChange;

    public MediaRendererDevice(Context context, int instanceNum, DeviceDetails deviceDetails) throws ValidationException {
        this.context = context;
        this.serviceBinder = new AnnotationLocalServiceBinder();
        // Created before the InstanceMap because each PlaybackInstance receives these objects at
        // construction; building the map first would pass nulls.
        this.avTransportChange = new LastChange(new AVTransportLastChangeParser());
        this.renderingChange = new LastChange(new RenderingControlLastChangeParser());
        this.instances = new InstanceMap(instanceNum, context, avTransportChange, renderingChange);

        initDevice(deviceDetails);
    }

    /**
     * Only stores the callback; the interface declares no methods.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Loads the PNG asset as a 64 by 64, 32-bit icon; on an IOException it logs a warning and
     * returns null, and the stream is closed in finally whether or not the icon was built.
     */
    protected Icon createDefaultIcon() {
        InputStream is = null;
        try {
            is = context.getResources().getAssets().open("vdlna.png");
            return new Icon("image/png", 64, 64, 32, "icon.png", is);
        } catch (IOException e) {
            Log.w("vmr", "createDefaultDeviceIcon IOException");
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public LocalDevice getDevice() {
        return device;
    }

    /**
     * Binds each service class by reading its annotations, then attaches a manager whose
     * createServiceInstance supplies the implementation; the AVTransport and RenderingControl
     * managers are LastChange-aware and each gets a fresh parser of the matching kind.
     */
    public void initDevice(DeviceDetails deviceDetail) {
        LocalService<ConnectionManagerService> connectionManagerService = serviceBinder.read(ConnectionManagerService.class);
        connectionManagerService.setManager(
                connectionManagerManager = new DefaultServiceManager<ConnectionManagerService>(connectionManagerService) {
                    @Override
                    protected ConnectionManagerService createServiceInstance() throws Exception {
                        return new ConnectionManagerService();
                    }
                });
        LocalService<DlnaAvTransportService> avTransportService = serviceBinder.read(DlnaAvTransportService.class);
        avTransportService.setManager(
                avTransportManager = new LastChangeAwareServiceManager<DlnaAvTransportService>(avTransportService, new AVTransportLastChangeParser()) {
                    @Override
                    protected DlnaAvTransportService createServiceInstance() throws Exception {
                        // Reads avTransportChange and instances from the enclosing object when the
                        // manager creates the service, so both fields must be set before
                        // initDevice runs.
                        return new DlnaAvTransportService(avTransportChange, instances);
                    }
                });

        LocalService<DlnaRenderingControlService> renderingControlService = serviceBinder.read(DlnaRenderingControlService.class);
        renderingControlService.setManager(
                renderingControlManager = new LastChangeAwareServiceManager<DlnaRenderingControlService>(renderingControlService, new RenderingControlLastChangeParser()) {
                    @Override
                    protected DlnaRenderingControlService createServiceInstance() throws Exception {
                        return new DlnaRenderingControlService(renderingChange, instances);
                    }
                });

        try {
            // A random UUID gives the device a new identity on every construction, so control
            // points see each new MediaRendererDevice as a different renderer.
            UDN udn = new UDN(UUID.randomUUID());
            // The icon array holds null when createDefaultIcon fails; services are listed as
            // AVTransport, RenderingControl, then ConnectionManager.
            device = new LocalDevice(
                    new DeviceIdentity(udn),
                    new UDADeviceType("MediaRenderer", 1),
                    deviceDetail,
                    new Icon[]{createDefaultIcon()},
                    new LocalService[]{
                            avTransportService,
                            renderingControlService,
                            connectionManagerService
                    }
            );

            Log.v("VMR", "getType: " + device.getType().toString());
        } catch (ValidationException e) {
            throw new RuntimeException(e);
        }
    }
}
