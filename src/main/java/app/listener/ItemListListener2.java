/*
 * Single callback that receives a list of OverlayItem objects.
 */
package app.listener;

import account.OverlayItem;

import java.util.List;

public interface ItemListListener2 {
    void onItemsLoaded(List<OverlayItem> list);
}
