/*
 * Two notifications, each carrying three strings whose parameter names describe a resource.
 */
package app.listener;

public interface TripleCallback {
    void onTripleA(String resMime,String resLevel,String rtmpUrl);
    void onTripleB(String resUD,String resCreator,String resTitle);
}
