/*
 * Abstract base for text messages: subclasses fill the shared clientName and render the whole
 * message from toString().
 */
package app.report;

/**
 * 文本消息基类，toString() 生成发送内容
 */
public abstract class ReportMessage {
    protected String clientName;

    public void setClientName(String name) {
        clientName = name;
    }

    public abstract String toString();
}
