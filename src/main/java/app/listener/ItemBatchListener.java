/*
 * Both callbacks take the page number and size first; the items callback also carries maxSelect
 * and a SelectableOption list.
 */
package app.listener;

import app.feed.model.SelectableOption;

import java.util.List;

public interface ItemBatchListener {
    void onTextReceived(int pageNumber, int pageSize, String text);
    void onItemsReceived(int pageNumber, int pageSize, int maxSelect, List<SelectableOption> itemList);
}
