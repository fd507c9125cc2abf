/*
 * Single callback that hands an SnService instance to the implementer.
 */
package app.listener;

import com.hm.live.service.SnService;

public interface ServiceCallback {
    void onService(SnService service);
}
