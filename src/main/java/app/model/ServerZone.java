package app.model;

/**
 * A server zone that the user can stream through: its id, first address, name, load and the
 * speed measured to it.
 */
public class ServerZone {
    private String zone;
    private String ips;
    private String name;
    private MlsState state = MlsState.Unavailable;
    private float speed;

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getIps() {
        return ips;
    }

    public void setIps(String ips) {
        this.ips = ips;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MlsState getState() {
        return state;
    }

    public void setState(MlsState state) {
        this.state = state;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
