/*
 * Connection settings for one server: address, port, path, name and token, all kept as strings
 * with plain getters and setters.
 */
package account;

public class ServerConfig {
    private String address;
    private String port;
    private String path;
    private String name;
    private String token;

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The port is stored as a string, so no numeric range is checked here.
     */
    public void setPort(String port) {
        this.port = port;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAddress() {
        return address;
    }

    public String getPort() {
        return port;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getToken() {
        return token;
    }
}
