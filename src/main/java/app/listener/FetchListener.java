/*
 * Declares one callback that receives a list of AdMediaResource items.
 */
package app.listener;

import account.AdMediaResource;

import java.util.List;

public interface FetchListener {
    void onItemsFetched(List<AdMediaResource> items);
}
