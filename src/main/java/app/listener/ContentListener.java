/*
 * Callback for content results, either as a raw response string or as an AdLayerInfo list.
 */
package app.listener;

import admodel.AdLayerInfo;

import java.util.List;

public interface ContentListener {
    void onContent(String response);

    void onContentList(List<AdLayerInfo> list);
}
