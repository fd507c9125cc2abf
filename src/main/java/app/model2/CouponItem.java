/*
 * Plain holder for one coupon's code, remark, value and title strings; each setter stores its
 * value unchecked, and only code and value have getters to read them back.
 */
package app.model2;

public class CouponItem {

    private String code;
    private String remark;
    private String value;
    private String title;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
