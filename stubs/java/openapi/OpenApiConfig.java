// Stand-in for the Douyin open SDK (sign-in service, not served): the app's client key.
package openapi;

public class OpenApiConfig {
    private final String clientKey;

    public OpenApiConfig(String clientKey) {
        this.clientKey = clientKey;
    }

    public String getClientKey() {
        return clientKey;
    }
}
