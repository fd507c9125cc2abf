/*
 * Four notifications with identical parameters, an rtsp flag, a region id and text; only which
 * method is called differs.
 */
package app.listener;

public interface FlagCallback {
    void onFlagA(boolean rtspFlag,String regionId,String text);
    void onFlagB(boolean rtspFlag,String regionId,String text);
    void onFlagC(boolean rtspFlag,String regionId,String text);
    void onFlagD(boolean rtspFlag,String regionId,String text);
}
