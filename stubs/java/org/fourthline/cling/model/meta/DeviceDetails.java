// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the descriptive details of a device.
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DLNACaps;
import org.fourthline.cling.model.types.DLNADoc;

public class DeviceDetails {
    private final String friendlyName;
    private final ManufacturerDetails manufacturerDetails;
    private final ModelDetails modelDetails;
    private final DLNADoc[] dlnaDocs;
    private final DLNACaps dlnaCaps;

    public DeviceDetails(String friendlyName, ManufacturerDetails manufacturerDetails, ModelDetails modelDetails,
                         DLNADoc[] dlnaDocs, DLNACaps dlnaCaps) {
        this.friendlyName = friendlyName;
        this.manufacturerDetails = manufacturerDetails;
        this.modelDetails = modelDetails;
        this.dlnaDocs = dlnaDocs == null ? new DLNADoc[0] : dlnaDocs;
        this.dlnaCaps = dlnaCaps;
    }

    public String getFriendlyName() { return friendlyName; }
    public ManufacturerDetails getManufacturerDetails() { return manufacturerDetails; }
    public ModelDetails getModelDetails() { return modelDetails; }
    public DLNADoc[] getDlnaDocs() { return dlnaDocs; }
    public DLNACaps getDlnaCaps() { return dlnaCaps; }
}
