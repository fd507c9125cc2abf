// Stand-in for Cling (org.fourthline.cling, a UPnP/DLNA stack; not served by Maven Central): the model of a device.
package org.fourthline.cling.model.meta;

public class ModelDetails {
    private final String modelName;
    private final String modelDescription;
    private final String modelNumber;
    private final String modelURI;

    public ModelDetails(String modelName, String modelDescription, String modelNumber, String modelURI) {
        this.modelName = modelName;
        this.modelDescription = modelDescription;
        this.modelNumber = modelNumber;
        this.modelURI = modelURI;
    }

    public String getModelName() { return modelName; }
    public String getModelDescription() { return modelDescription; }
    public String getModelNumber() { return modelNumber; }
    public String getModelURI() { return modelURI; }
}
