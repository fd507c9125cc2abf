/*
 * Holds a server's name, URL, IP, port, info strings and ipOk/portOk flags, and converts them to
 * and from JSON using the field names as keys. toJson leaves out unset fields, so a round trip
 * keeps them unset.
 */
package app.network.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerInfo {
    String name;
    String url;
    String ip;
    /**
     * -1 means unset, and toJson writes the port only when it differs from -1.
     */
    int port =-1;
    /**
     * Boxed so that null can mean not known, which is different from false; toJson omits nulls.
     */
    Boolean ipOk;
    Boolean portOk;

    String info;
    String portInfo;


    public String getName() {
        return name;
    }
    public String getUrl() {
        return url;
    }
    public Boolean getIpOk() {
        return ipOk;
    }
    public Boolean getPortOk() {
        return portOk;
    }
    public int getPort() {
        return port;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIpOk(Boolean ipOk) {
        this.ipOk = ipOk;
    }

    public void setPortOk(Boolean portOk) {
        this.portOk = portOk;
    }

    public void setPortInfo(String portInfo) {
        this.portInfo = portInfo;
    }

    /**
     * Only keys that are present overwrite fields; missing keys keep the current values. If a
     * value cannot be read as the expected type, the JSONException is caught and printed. Fields
     * read before it stay changed and the later ones are skipped.
     */
    public void fromJson(JSONObject obj){
        try {
            if(obj.has("name")) {
                this.name = obj.getString("name");
            }
            if(obj.has("url")) {
                this.url = obj.getString("url");
            }
            if(obj.has("ip")) {
                this.ip = obj.getString("ip");
            }
            if(obj.has("port")) {
                this.port = obj.getInt("port");
            }
            if(obj.has("ipOk")) {
                this.ipOk = obj.getBoolean("ipOk");
            }
            if(obj.has("portOk")) {
                this.portOk = obj.getBoolean("portOk");
            }
            if(obj.has("info")){
                this.info = obj.getString("info");
            }
            if(obj.has("portInfo")){
                this.portInfo = obj.getString("portInfo");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each field only when it is set. Any JSONException is printed, and the object built so
     * far is still returned.
     */
    public JSONObject toJson(){
        JSONObject obj =new JSONObject();
        try {
            if(this.name!=null){
                obj.put("name", this.name);
            }
            if(this.url!=null){
                obj.put("url", this.url);
            }
            if(this.ip!=null){
                obj.put("ip", this.ip);
            }
            if(this.port!=-1){
                obj.put("port", this.port);
            }
            if(this.ipOk!=null){
                obj.put("ipOk", this.ipOk);
            }
            if(this.portOk!=null){
                obj.put("portOk", this.portOk);
            }
            if(this.info!=null){
                obj.put("info", this.info);
            }
            if(this.portInfo!=null){
                obj.put("portInfo", this.portInfo);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
