/*
 * Manages a fixed row of conference source tiles. init inflates holderCount item views into the
 * parent layout, spaces them evenly across screenWidth and registers each holder under position i
 * + indexOffset. Three maps keyed by that position hold the shared state: holders for the views,
 * users for the source record bound to a tile, and positionToIndex for the label index.
 * attachSurface, or findAndAttachSurface after finding the position by tag, puts a video
 * SurfaceView into a tile and shows a placeholder image when that source is disabled. resetHolder,
 * select and deselect change a tile's empty and selected look, and subclasses supply createHolder
 * and initHolder.
 */
package com.hm.live.ui.activity.conference;

import android.graphics.Point;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.camera.UvcCameraController;

import com.hm.live.R;
import com.hm.live.service.SnService;

import app.audio.type.InputType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.stream.SourceRecord;

import app.config2.AppConfig;

import app.util2.DensityUtils;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.SourceHelper;

import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.HmLogger;

public abstract class ConferenceHolderManager<T extends DirectorHolder> {
    private static final String LOG_TAG = ConferenceHolderManager.class.getCanonicalName();
    /**
     * Appends the key set through setKey, so logs from separate managers can be told apart.
     */
    private String getLogTag() {
        return LOG_TAG + "|" + key;
    }

    /**
     * Positions currently marked selected. select and deselect keep this in step with each
     * holder's index view, and attachSurface reads it to decide file playback.
     */
    private Set<Integer> selectedPositions = new HashSet<>();

    /**
     * Five-entry label sets of the shape setIndexLabels expects. getIndexLabel indexes straight
     * into whichever array is set, so that array needs an entry for every label index in use.
     */
    public static final String[] NUMBERS = {"1", "2", "3", "4", "5"};
    public static final String[] LETTERS = {"A", "B", "C", "D", "E"};

    /**
     * All three maps are keyed by tile position (i + indexOffset), not by the 0-based loop index
     * used in init. users holds the record bound to a position, and an absent entry means the tile
     * is empty. positionToIndex maps each position to its label index, and init sets that index
     * equal to the position.
     */
    public Map<Integer, T> holders = new HashMap<>();
    public Map<Integer, SourceRecord> users = new HashMap<>();
    public Map<Integer, Integer> positionToIndex = new HashMap<>();

    ConferenceActivity activity;
    SnService snService;
    /**
     * holderCount and screenWidth must be set before init, which inflates this many tiles and
     * divides the spare width into holderCount + 1 gaps.
     */
    int holderCount;
    OnItemClickListener itemClickListener;
    RelativeLayout parentLayout;
    String[] indexLabels;
    int indexOffset;
    /**
     * padding and itemWidth are computed in init and then read by layoutItemMargin.
     */
    int screenWidth;
    int padding;
    int itemWidth;
    String key = "";
    Point itemSize = new Point();
    boolean ready = false;

    public void setKey(String key) {
        this.key = key;
    }

    public void setSnService(SnService snService) {
        this.snService = snService;
    }

    /**
     * Binds a record to the holder at holderPosition. It recycles the holder and shows the
     * record's name. When that source is disabled it shows a USB-camera or HDMI placeholder. Then
     * it shows the volume meter at zero and hides the add button. A missing or false entry in
     * activity.enabledStates counts as disabled.
     */
    public void updateHolderState(int holderPosition, SourceRecord users) {
        for (int key : holders.keySet()) {
            T h = getHolder(holderPosition);
            h.recycle();
            h.name.setText(users.getName2());
            // USB_Device and any type that DeviceChecks reports as a USB camera share the same
            // placeholder and the same enabled-state lookup, keyed by the video source type.
            if (users.getVideoSource() == InputType.USB_Device) {
                Boolean state = activity.enabledStates.get(users.getVideoSource());
                if (state == null || !state) {
                    h.image.setImageResource(R.drawable.show_usbcam_bg);
                    h.image.setVisibility(View.VISIBLE);
                }
            } else if (DeviceChecks.isUsbCamera((users.getVideoSource()))) {
                Boolean state = activity.enabledStates.get(users.getVideoSource());
                if (state == null || !state) {
                    h.image.setImageResource(R.drawable.show_usbcam_bg);
                    h.image.setVisibility(View.VISIBLE);
                }
            } else if (users.getVideoSource() == InputType.Camera && AppConfig.isHdmiDevice()) {
                if (LiveUtils.isCameraN8Type(activity.getApplicationContext(), users.getVideoSource(), users.getName2())) {
                    if (!activity.hdmi1Enabled) {
                        h.image.setImageResource(R.drawable.show_hdmi_bg);
                        h.image.setVisibility(View.VISIBLE);
                    }

                } else if (LiveUtils.isCamera2N8Type(activity.getApplicationContext(), users.getVideoSource(), users.getName2())) {
                    if (!activity.hdmi2Enabled) {
                        h.image.setImageResource(R.drawable.show_hdmi_bg);
                        h.image.setVisibility(View.VISIBLE);
                    }
                }
            }
            h.volumeView.setVisibility(View.VISIBLE);
            h.volumeView.setCurrent(0);
            h.add.setVisibility(View.GONE);
        }

    }

    /**
     * Places a tile by its left margin only: one padding before every tile, plus the widths of the
     * tiles to its left. With padding 40 and itemWidth 200, index 2 gets 40 × 3 + 2 × 200 = 520
     * px. The index is the 0-based slot, so init passes position - indexOffset. Existing layout
     * params are reused, so the width set in init is kept.
     */
    public void layoutItemMargin(int index, View itemView) {
        RelativeLayout.LayoutParams lp;
        if (itemView.getLayoutParams() == null) {
            lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        } else {
            lp = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
        }
        lp.setMargins(padding * (index + 1) + index * itemWidth, 0, 0, 0);
        itemView.setLayoutParams(lp);
    }

    public void setParentLayout(RelativeLayout parentLayout) {
        this.parentLayout = parentLayout;
    }

    public void setHolderCount(int holderCount) {
        this.holderCount = holderCount;
    }

    public abstract void initHolder(T h);

    public abstract T createHolder(View itemView);

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    /**
     * Shows the label for every position in positionToIndex. The label index comes from
     * getPosition, so indexLabels must be set first and must cover each mapped value.
     */
    public void updateIndexLabels() {
        for (int position : positionToIndex.keySet()) {
            int i = getPosition(position);
            T h = getHolder(position);
            h.index.setVisibility(View.VISIBLE);
            h.index.setText(getIndexLabel(i));
        }
    }


    /**
     * Finds the tile whose record has the same tag as user, attaches the surface there and returns
     * that position. It returns -1 with nothing attached when no tile matches. If two tiles share
     * a tag, the one reached first in HashMap iteration order wins.
     */
    public int findAndAttachSurface(SourceRecord user, SurfaceView view, int viewW, int viewH) {
        for (int i : users.keySet()) {
            SourceRecord holderUser = users.get(i);
            if (holderUser != null && AppUtils.equalsNullSafe(user.getTag(), holderUser.getTag())) {
                attachSurface(i, user, view, viewW, viewH);
                return i;
            }
        }
        return -1;
    }

    /**
     * Stores the video size on the holder, then sizes the tile's container to LayoutSizing.fitSize
     * of that size against itemSize. When the container's first child is a SurfaceView, its
     * surface buffer is fixed to the same size.
     */
    public void resizeHolderSurface(T h, int viewW, int viewH) {
        if (h == null) return;

        Point viewPoint = new Point();
        viewPoint.x = viewW;
        viewPoint.y = viewH;
        h.point = viewPoint;

        Point targetPoint = LayoutSizing.fitSize(viewPoint, itemSize);
        h.container.getLayoutParams().width = targetPoint.x;
        h.container.getLayoutParams().height = targetPoint.y;

        HmLogger.logDebug(getLogTag(), "update holder size=" + targetPoint +
                ",viewPoint" + viewPoint + ",containerPoint" + itemSize);

        if (h.container.getChildCount() > 0) {
            View surfaceView = h.container.getChildAt(0);
            if (surfaceView instanceof SurfaceView) {
                SurfaceHolder surfaceHolder = ((SurfaceView) surfaceView).getHolder();
                surfaceHolder.setFixedSize(targetPoint.x, targetPoint.y);
            }
        }
    }

    public void onSurfaceSized(T h, int videoW, int videoH) {
        if (h == null) return;

        AppConfig.isHdmiDevice();
    }

    /**
     * Replaces whatever the tile showed with the given surface and sizes it, then applies handling
     * for each source type. The placeholder image is hidden before the surface is added and is
     * shown again only for a disabled USB or HDMI source.
     */
    public void attachSurface(int position, SourceRecord user, SurfaceView view, int videoW, int videoH) {
        HmLogger.logDebug(getLogTag(), "addViewHolderSurface:index=" + position
                + ",width=" + videoW + ",height=" + videoH);

        T h = getHolder(position);

        h.container.removeAllViews();
        h.image.setVisibility(View.GONE);

        h.container.addView(view);

        resizeHolderSurface(h, videoW, videoH);

        // For a file source, the service's paused flag is pushed back as the playing state, but
        // only for an unselected tile; a selected tile gets no playback call. Nothing happens when
        // snService is unset.
        if (user.getVideoSource() == InputType.File) {
            if (snService != null) {
                boolean playing = !snService.isFilePaused(user.getTag());
                if (!isSelected(position)) {
                    snService.setFilePlaying(user.getTag(), playing);
                }
            }
        } else if (DeviceChecks.isUsbCamera(user.getVideoSource())) {
            UvcCameraController.ParamSettings settings = snService.getUvcSettings(user.getTag());
            if (settings != null) {
                settings.setAutoFocus(SourceHelper.isUsbCamAutoFocus());
            }
            Boolean state = activity.enabledStates.get(user.getVideoSource());
            if (state == null || !state) {
                h.image.setImageResource(R.drawable.show_usbcam_bg);
                h.image.setVisibility(View.VISIBLE);
            }
        } else if (user.getVideoSource() == InputType.USB_Device) {
            Boolean state = activity.enabledStates.get(user.getVideoSource());
            if (state == null || !state) {
                h.image.setImageResource(R.drawable.show_usbcam_bg);
                h.image.setVisibility(View.VISIBLE);
            }
        } else if (user.getVideoSource() == InputType.Camera && AppConfig.isHdmiDevice()) {
            if (LiveUtils.isCameraN8Type(activity, user.getVideoSource(), user.getName2())) {
                if (!activity.hdmi1Enabled) {
                    h.image.setImageResource(R.drawable.show_hdmi_bg);
                    h.image.setVisibility(View.VISIBLE);
                }

            } else if (LiveUtils.isCamera2N8Type(activity, user.getVideoSource(), user.getName2())) {
                if (!activity.hdmi2Enabled) {
                    h.image.setImageResource(R.drawable.show_hdmi_bg);
                    h.image.setVisibility(View.VISIBLE);
                }
            }
        }
        // onSurfaceSized runs in every case except a Camera source on an HDMI device.
        if (!AppConfig.isHdmiDevice() || user.getVideoSource() != InputType.Camera) {
            onSurfaceSized(h, videoW, videoH);
        }
    }

    /**
     * There is no bounds check, so index must lie within indexLabels.
     */
    public String getIndexLabel(int index) {
        return indexLabels[index];
    }

    /** Rebinds the holder at this position to its record again (e.g. after the record was renamed); no record: nothing. */
    public void refreshItem(int position) {
        SourceRecord user = users.get(position);
        if (user != null) {
            updateHolderState(position, user);
        }
    }

    public SourceRecord getUser(int position) {
        return users.get(position);
    }

    /**
     * Returns the position whose record tag equals userId, or -1 when none does. When several
     * records match, HashMap iteration order picks one; hasUserId and getHolderByUserId use the
     * same match.
     */
    public int indexOfUserId(String userId) {
        for (int i : users.keySet()) {
            SourceRecord user = users.get(i);
            if (AppUtils.equalsNullSafe(user.getTag(), userId)) return i;
        }
        return -1;
    }

    public T getHolder(int index) {
        return holders.get(index);
    }

    public T getHolderByUserId(String userId) {
        for (int i : users.keySet()) {
            SourceRecord user = users.get(i);
            if (user != null && AppUtils.equalsNullSafe(userId, user.getTag())) {
                return getHolder(i);
            }
        }
        return null;
    }

    /**
     * Returns the position of a record that LiveUtils identifies as the first HDMI input, or -1
     * when none is found. findSecondHdmiIndex does the same for the second input.
     */
    public int findFirstHdmiIndex() {
        for (int i : users.keySet()) {
            SourceRecord user = users.get(i);
            if (LiveUtils.isCameraN8Type(activity, user.getVideoSource(), user.getName2())) {
                return i;
            }
        }
        return -1;
    }

    public int findSecondHdmiIndex() {
        for (int i : users.keySet()) {
            SourceRecord user = users.get(i);
            if (LiveUtils.isCamera2N8Type(activity, user.getVideoSource(), user.getName2())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the position of a record with exactly this video source type, or -1. With several
     * matches, HashMap iteration order picks one.
     */
    public int indexOfType(InputType type) {
        for (int i : users.keySet()) {
            SourceRecord user = users.get(i);
            if (user.getVideoSource() == type) return i;
        }
        return -1;
    }

    public boolean hasUser(int position) {
        return getUser(position) != null;
    }

    public boolean hasUserId(String userId) {
        for (int i : users.keySet()) {
            SourceRecord user = users.get(i);
            if (AppUtils.equalsNullSafe(user.getTag(), userId)) return true;
        }
        return false;
    }

    /**
     * setParentLayout, setHolderCount, setScreenWidth and setIndexLabels must all be called first.
     * init clears the parent, divides the leftover width into padding and reads the labels on
     * every pass. Calling it again clears the parent's views and replaces the holders at the same
     * positions.
     */
    public void init(final ConferenceActivity activity, int itemLayoutId, int indexOffset) {
        itemSize.x = DensityUtils.getDimensionPx(activity, R.dimen.conference_directed_bottom_itemW3);
        itemSize.y = DensityUtils.getDimensionPx(activity, R.dimen.conference_directed_bottom_itemH3);

        this.activity = activity;
        this.indexOffset = indexOffset;

        itemWidth = itemSize.x;
        // Spaces the tiles evenly using holderCount + 1 gaps. For example, screenWidth 1000,
        // itemWidth 200 and 4 tiles give (1000 - 800) / 5 = 40. Integer division drops any
        // remainder, and the result is negative when the tiles are wider than the screen.
        padding = (screenWidth - itemWidth * holderCount) / (holderCount + 1);

        HmLogger.logDebug(getLogTag(), "itemW=" + itemWidth + ",screenW=" + screenWidth + ",padding=" + padding);

        parentLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < holderCount; i++) {
            View itemView = inflater.inflate(itemLayoutId, null);
            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.out_layout);

            final T h = createHolder(itemView);
            // Positions are offset by indexOffset. All maps and the click callback use this offset
            // value, while margins use the 0-based i.
            h.position = i + indexOffset;
            holders.put(h.position, h);

            positionToIndex.put(h.position, h.position);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            parentLayout.addView(itemView, lp);

            layout.setGravity(Gravity.CENTER_VERTICAL);

            layoutItemMargin(h.position - indexOffset, h.itemView);

            // Starts each tile unselected and empty, with the add button visible. Both calls look
            // up the holder put into holders just above, so the put must come first.
            deselect(h.position);
            resetHolder(h.position);
            updateIndexLabels();

            // The add button reports the tile's position to the listener set through
            // setItemClickListener. The listener is read at click time, so it can also be set
            // after init.
            h.add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(h.position);
                    }
                }
            });
            initHolder(h);

        }
    }


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    /**
     * Removes every tile's video view and shows its image view again with whatever image it last
     * held. Records in users and the selection are left in place.
     */
    public void clearSurfaces() {
        for (int position : holders.keySet()) {
            DirectorHolder h = holders.get(position);
            h.container.removeAllViews();
            h.image.setVisibility(View.VISIBLE);
        }
    }

    public void deselect(int position) {
        selectedPositions.remove(position);
        T h = getHolder(position);
        h.index.setSelected(false);
    }

    /**
     * Returns the tile to its empty look: no name, no volume meter, no image or progress bar, an
     * empty untagged container and a visible add button. It does not remove the position from
     * users or from the selection.
     */
    public T resetHolder(int position) {
        T h = getHolder(position);

        h.name.setText(null);
        h.volumeView.setVisibility(View.GONE);
        h.reset();

        h.image.setImageBitmap(null);
        h.add.setVisibility(View.VISIBLE);

        h.container.removeAllViews();
        h.container.setTag(null);

        h.image.setVisibility(View.GONE);

        h.progressBar.setVisibility(View.GONE);

        return h;
    }

    /**
     * Reverse lookup over positionToIndex. Because init maps each position to itself, this returns
     * targetIndex when that tile exists, and -1 otherwise.
     */
    public int findPositionByIndex(int targetIndex) {
        for (int position : positionToIndex.keySet()) {
            int index = positionToIndex.get(position);
            if (index == targetIndex) return position;
        }
        return -1;
    }

    /**
     * Returns the label index mapped to position i, or -1 when i has no tile.
     */
    public int getPosition(int i) {
        Integer pos = positionToIndex.get(i);
        if (pos == null) return -1;
        return pos;
    }

    /**
     * Scans positions indexOffset to indexOffset + holderCount - 1 and returns the first one with
     * no user, or -1 when all are taken.
     */
    public int findEmptySlot() {
        for (int i = indexOffset; i < indexOffset + holderCount; i++) {
            if (!hasUser(i)) return i;
        }
        return -1;
    }

    public void deselectAll() {
        for (int pos : holders.keySet()) {
            deselect(pos);
        }
    }

    public void setIndexLabels(String[] labels) {
        indexLabels = labels;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Marks a position as selected, after which attachSurface makes no playback call for that
     * tile. Both select and deselect need a holder at the position.
     */
    public void select(int position) {
        selectedPositions.add(position);
        T h = getHolder(position);
        h.index.setSelected(true);
    }
}
