/*
 * Single callback that receives five string arguments at once.
 */
package app.listener;

public interface FiveStringListener {

    void onFiveStrings(String photoId, String photoName, String caption, String taken, String from);
}
