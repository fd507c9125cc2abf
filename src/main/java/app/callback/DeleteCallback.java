package app.callback;

/**
 * Told which item (by its id, tag or path) the user deleted in a dialog or panel.
 */
public interface DeleteCallback {
    void onDelete(String id);
}
