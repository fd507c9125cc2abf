/*
 * Delivers a title on its own, or a title together with a nickname.
 */
package app.listener;

public interface TitleCallback {
    void onTitleOnly(String title);
    void onTitle(String title,String nickname);
}
