/*
 * Stand-in for the multipath engine binding (MultipathMobileCore, a native gomobile library of the
 * multipath acceleration SDK; a device/engine-level library, not served). No engine runs here.
 */
package MultipathMobileCore;

public class Profile {
    private String remoteAddr;
    private long port;
    private long mode;
    private boolean allowPrivate;
    private long sessionNum;
    private boolean udpDirect;
    private boolean tcpDirect;
    private long congestionMode;
    private String aggregatedIfaces;
    private String cipherText;
    private boolean enableMultipathHandshake;
    private long encryptionMode;
    private String keyID;
    private String serverName;
    private long serviceMode;
    private String signature;
    private String token;

    public String getRemoteAddr() {
        return remoteAddr;
    }

    public void setRemoteAddr(String remoteAddr) {
        this.remoteAddr = remoteAddr;
    }

    public long getPort() {
        return port;
    }

    public void setPort(long port) {
        this.port = port;
    }

    public long getMode() {
        return mode;
    }

    public void setMode(long mode) {
        this.mode = mode;
    }

    public boolean getAllowPrivate() {
        return allowPrivate;
    }

    public void setAllowPrivate(boolean allowPrivate) {
        this.allowPrivate = allowPrivate;
    }

    public long getSessionNum() {
        return sessionNum;
    }

    public void setSessionNum(long sessionNum) {
        this.sessionNum = sessionNum;
    }

    public boolean getUdpDirect() {
        return udpDirect;
    }

    public void setUdpDirect(boolean udpDirect) {
        this.udpDirect = udpDirect;
    }

    public boolean getTcpDirect() {
        return tcpDirect;
    }

    public void setTcpDirect(boolean tcpDirect) {
        this.tcpDirect = tcpDirect;
    }

    public long getCongestionMode() {
        return congestionMode;
    }

    public void setCongestionMode(long congestionMode) {
        this.congestionMode = congestionMode;
    }

    public String getAggregatedIfaces() {
        return aggregatedIfaces;
    }

    public void setAggregatedIfaces(String aggregatedIfaces) {
        this.aggregatedIfaces = aggregatedIfaces;
    }

    public String getCipherText() {
        return cipherText;
    }

    public void setCipherText(String cipherText) {
        this.cipherText = cipherText;
    }

    public boolean getEnableMultipathHandshake() {
        return enableMultipathHandshake;
    }

    public void setEnableMultipathHandshake(boolean enableMultipathHandshake) {
        this.enableMultipathHandshake = enableMultipathHandshake;
    }

    public long getEncryptionMode() {
        return encryptionMode;
    }

    public void setEncryptionMode(long encryptionMode) {
        this.encryptionMode = encryptionMode;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getServiceMode() {
        return serviceMode;
    }

    public void setServiceMode(long serviceMode) {
        this.serviceMode = serviceMode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "Profile{" + "RemoteAddr=" + remoteAddr + ",Port=" + port + ",Mode=" + mode + ",AllowPrivate=" + allowPrivate + ",SessionNum=" + sessionNum + ",UdpDirect=" + udpDirect + ",TcpDirect=" + tcpDirect + ",CongestionMode=" + congestionMode + ",AggregatedIfaces=" + aggregatedIfaces + ",CipherText=" + cipherText + ",EnableMultipathHandshake=" + enableMultipathHandshake + ",EncryptionMode=" + encryptionMode + ",KeyID=" + keyID + ",ServerName=" + serverName + ",ServiceMode=" + serviceMode + ",Signature=" + signature + ",Token=" + token + "}";
    }
}
