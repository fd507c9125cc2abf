/*
 * Serializable record of one exchange: int id and level, a state held as ApiUrls.LiveFlag, and
 * strings for code, device id, creation time, title, info and phone. Each setter stores its
 * argument as given, with no checks or conversion.
 */
package app.model2;

import java.io.Serializable;

import app.http.ApiUrls;

/**
 * Because the class implements Serializable, any field added later must also be of a serializable
 * type, or be transient, for serialization of a record to keep working.
 */
public class ExchangeRecord implements Serializable {

    private int id;
    private String code;
    private int level;
    /**
     * Held as ApiUrls.LiveFlag rather than a raw code, so whoever fills the record has to convert
     * the server's state value before calling setState.
     */
    private ApiUrls.LiveFlag state;
    private String did;
    private String createTime;
    private String title;
    private String info;
    private String phone;

    public String getCode() {
        return code;
    }

    public int getId() {
        return id;
    }

    public ApiUrls.LiveFlag getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getDid() {
        return did;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPhone() {
        return phone;
    }

    public String getInfo() {
        return info;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setState(ApiUrls.LiveFlag state) {
        this.state = state;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
