package comment;

/**
 * What registers with comment.ListenerRegistry to follow the third-party comment crawler.
 */
public interface CommentListener {
}
