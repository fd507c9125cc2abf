/*
 * Keeps live and ready marks in step across a map of ReadyHolder views keyed by position.
 * setLiveMode and setReadyMode forward the new key to modeSource through setAddress and setDns,
 * keep it locally only for mosaic1x1 models, and then repaint every holder through refreshStates.
 * setModeSource, setHolders and setItems must all be called first, since these methods use the
 * three fields without null checks.
 */
package app.modelist;

import android.view.View;

import com.hm.live.ui.activity.daobo6.ReadyHolder;

import app.adapter.IpConfigEditor;
import app.audio.type.MosaicType;
import app.config3.DirectorScene;

import java.util.List;
import java.util.Map;

public class ModeStateBinder<T extends ReadyHolder> {
    IpConfigEditor modeSource;

    Map<Integer, T> holders;
    List<DirectorScene> items;
    String readyKey;
    String liveKey;

    public void setModeSource(IpConfigEditor items) {
        this.modeSource = items;
    }

    public void setHolders(Map<Integer, T> holders) {
        this.holders = holders;
    }

    public void setItems(List<DirectorScene> items) {
        this.items = items;
    }

    /**
     * Any other mode clears liveKey, so getLiveItem then asks modeSource and refreshStates marks
     * no holder as live.
     */
    public void setLiveMode(DirectorScene model) {
        if (model.getMode() == MosaicType.mosaic1x1) {
            liveKey = model.toKey();
        } else {
            liveKey = null;
        }
        modeSource.setAddress(model.toKey());
        refreshStates();
    }

    public void setReadyMode(DirectorScene model) {
        if (model.getMode() == MosaicType.mosaic1x1) {
            readyKey = model.toKey();
        } else {
            readyKey = null;
        }
        modeSource.setDns(model.toKey());
        refreshStates();
    }

    /**
     * With a local key, an unmatched key gives null without asking modeSource; modeSource is
     * consulted only when the key is null.
     */
    public DirectorScene getLiveItem() {
        if (liveKey != null) {
            for (DirectorScene item : items) {
                if (liveKey.equals(item.toKey())) {
                    return item;
                }
            }
            return null;
        } else {
            return modeSource.getSettings();
        }
    }

    public DirectorScene getReadyItem() {
        if (readyKey != null) {
            for (DirectorScene item : items) {
                if (readyKey.equals(item.toKey())) {
                    return item;
                }
            }
            return null;
        } else {
            return modeSource.getBackupSettings();
        }
    }

    /**
     * Each index is the first item whose key matches, or -1 when the key is null or unmatched.
     */
    public void refreshStates() {
        int liveIndex = -1;
        int readyIndex = -1;
        if (liveKey != null) {
            for (int i = 0; i < items.size(); i++) {
                if (liveKey.equals(items.get(i).toKey())) {
                    liveIndex = i;
                    break;
                }
            }
        }
        if (readyKey != null) {
            // Equal keys reuse the live index; the live branch below is checked first, so that
            // holder shows as live.
            if (readyKey.equals(liveKey)) {
                readyIndex = liveIndex;
            } else {
                for (int i = 0; i < items.size(); i++) {
                    if (readyKey.equals(items.get(i).toKey())) {
                        readyIndex = i;
                        break;
                    }
                }
            }
        }

        // Every holder is repainted, not only the changed ones; a holder at neither index gets the
        // plain state with its mark selector unselected.
        for (Integer pos : holders.keySet()) {
            ReadyHolder holder = holders.get(pos);
            if (liveIndex == pos) {
                holder.ready.setVisibility(View.GONE);
                holder.readySelector.setVisibility(View.GONE);
                holder.markSelector.setVisibility(View.VISIBLE);
                holder.markSelector.setSelected(true);

                holder.living.setVisibility(View.VISIBLE);
            } else if (readyIndex == pos) {
                holder.ready.setVisibility(View.VISIBLE);
                holder.readySelector.setVisibility(View.VISIBLE);
                holder.markSelector.setVisibility(View.GONE);
                holder.readySelector.setSelected(true);

                holder.living.setVisibility(View.GONE);
            } else {
                holder.ready.setVisibility(View.GONE);
                holder.readySelector.setVisibility(View.GONE);
                holder.markSelector.setVisibility(View.VISIBLE);
                holder.markSelector.setSelected(false);

                holder.living.setVisibility(View.GONE);
            }
        }
    }
}
