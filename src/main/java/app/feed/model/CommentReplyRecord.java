/*
 * Extends a comment with its parent's name, content and id and with a reply id, and keeps its own
 * extra text apart from the inherited field.
 */
package app.feed.model;

public class CommentReplyRecord extends CommentRecord {
    private String parentName;
    private String parentContent;
    private String replyExtraText;
    /**
     * Stays 0 until setParentId is called.
     */
    private int parentId = 0;
    private int replyId;

    /**
     * Both extra-text accessors are redirected to replyExtraText. The private extraText of
     * CommentRecord is therefore never written or read through a reply object.
     */
    @Override
    public String getExtraText() {
        return replyExtraText;
    }

    @Override
    public void setExtraText(String extraText) {
        this.replyExtraText = extraText;
    }

    /**
     * Prints the reply fields first and then appends the full inherited CommentRecord string.
     */
    @Override
    public String toString() {
        return "CommentReplyRecord{" +
                "parentId=" + parentId +
                ", parentName='" + parentName + '\'' +
                ", parentContent='" + parentContent + '\'' +
                ", replyId=" + replyId +
                '}' + super.toString();
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentContent(String parentContent) {
        this.parentContent = parentContent;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }
}
