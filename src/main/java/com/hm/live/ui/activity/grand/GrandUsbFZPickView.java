/*
 * Builds a two-list picker for a USB camera's preview format and frame size, in a vertical or
 * horizontal layout. show stores the camera id, and loadCamera fills both lists from the service's
 * camera parameters, preselecting the current format and the size that matches the given screen
 * point. Picking a format reloads the size list for that format. Confirm writes the chosen pair
 * back to the camera parameters, updates an optional summary view and hides the picker. Each
 * ListDialogAdapter keeps its own selected position, which is -1 when nothing is chosen.
 */
package com.hm.live.ui.activity.grand;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.OnItemActionListener;
import app.adapter.TextItem;
import app.adapter.TextProvider;
import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;
import app.camera.UvcCameraController;
import app.camera.util.LivePreviewController;

import butterknife.BindView;

import com.hm.live.R;
import com.hm.live.service.SnService;
import com.hm.live.ui.application.SnApplication;
import com.serenegiant.usb.CameraFormatType;
import com.serenegiant.usb.Size;

import java.util.ArrayList;
import java.util.List;

public class GrandUsbFZPickView {
    View rootView;
    /**
     * Camera id set by show. While it is null, format clicks and confirm change nothing on the
     * camera.
     */
    String cameraId;
    RecyclerView formatRecycler;
    RecyclerView sizeRecycler;
    TextView formatTitle;
    TextView sizeTitle;
    TextView summaryView;

    /**
     * Backing lists handed to the adapters; setFormats and setSizes refill them in place.
     */
    private List<Object> formatItems = new ArrayList<>();
    private List<Object> sizeItems = new ArrayList<>();
    ListDialogAdapter formatAdapter;
    ListDialogAdapter sizeAdapter;

    /**
     * The layout is inflated without a parent, so the caller must add getView() to its own
     * hierarchy.
     */
    public GrandUsbFZPickView(Context context, boolean vertical) {
        int layTag = vertical ? R.layout.grand_dialog_pop_surface_usb_size_pick_vertical : R.layout.grand_dialog_pop_surface_usb_size_pick_horizontal;
        rootView = LayoutInflater.from(context).inflate(layTag, null);

        rootView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        rootView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });

        formatRecycler = rootView.findViewById(R.id.recyclerview0);
        sizeRecycler = rootView.findViewById(R.id.recyclerview1);
        formatTitle = rootView.findViewById(R.id.tag0);
        sizeTitle = rootView.findViewById(R.id.tag1);

        formatAdapter = new ListDialogAdapter(context, formatItems);
        LinearLayoutManager layout0 = new LinearLayoutManager(context);
        layout0.setOrientation(RecyclerView.VERTICAL);
        // Rows are recycled when the list is detached from the window.
        layout0.setRecycleChildrenOnDetach(true);
        formatRecycler.setLayoutManager(layout0);
        formatRecycler.setAdapter(formatAdapter);
        sizeAdapter = new ListDialogAdapter(context, sizeItems);
        LinearLayoutManager layout1 = new LinearLayoutManager(context);
        layout1.setOrientation(RecyclerView.VERTICAL);
        layout1.setRecycleChildrenOnDetach(true);
        sizeRecycler.setLayoutManager(layout1);
        sizeRecycler.setAdapter(sizeAdapter);
        formatAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object any) {
                CameraFormatType type = (CameraFormatType) any;
                // Only a change of format reloads sizes; tapping the current format does nothing.
                if (formatAdapter.getSelectedPosition() != position) {
                    // The format highlight moves even if the service, camera id or parameters
                    // below are missing, and then the old size list stays in place.
                    selectFormat(position);
                    SnService snService = SnApplication.getInstance().getSnService();
                    if (snService == null || cameraId == null) return;
                    UvcCameraController.ParamSettings paramSettings = snService.getCameraParams(cameraId);
                    if (paramSettings == null) return;

                    // Reload the size list for the newly picked format
                    List<Size> sizes = paramSettings.getSupportedSizes(type.getKey());
                    List<Object> buffers = new ArrayList<>();
                    if (sizes != null) {
                        buffers.addAll(sizes);
                    }
                    setSizes(buffers);
                    // Selects the first size of the new format, or none when it has no sizes. The
                    // summary is not updated until confirm.
                    if (buffers.size() > 0) {
                        sizeAdapter.selectPosition(0);
                    } else {
                        sizeAdapter.selectPosition(-1);
                    }
                }
            }
        });

        sizeAdapter.setActivityListener(new OnItemActionListener() {
            @Override
            public void onItemClick(View view, int position, Object any) {
                // Tapping the size that is already selected is ignored.
                if (sizeAdapter.getSelectedPosition() != position) {
                    selectSize(position);
                }
            }
        });

        // The titles reuse the same strings that onConfirm shows as toasts.
        setFormatTitle(R.string.tag_format_pick);
        setSizeTitle(R.string.tag_size_pick);
    }

    public void hide() {
        dismiss();
    }

    /**
     * Needs both a format and a size; if one is missing, it shows a toast naming the list to pick
     * from and keeps the picker open. The summary is updated and the view hidden even when no
     * service or camera parameters exist, in which case nothing is applied.
     */
    public void onConfirm() {
        Object formatObj = getSelectedFormat();
        if (formatObj == null) {
            LivePreviewController.getInstance().showToastRes(R.string.tag_format_pick);
            return;
        }
        Object sizeObj = getSelectedSize();
        if (sizeObj == null) {
            LivePreviewController.getInstance().showToastRes(R.string.tag_size_pick);
            return;
        }
        CameraFormatType formatType = (CameraFormatType) formatObj;
        Size size = (Size) sizeObj;
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService != null && cameraId != null) {
            UvcCameraController.ParamSettings paramSettings = snService.getCameraParams(cameraId);
            if (paramSettings != null) {
                paramSettings.setPreviewFormat(formatType, size.width, size.height);
            }
        }

        updateSummary();

        dismiss();
    }

    public ListDialogAdapter getFormatAdapter() {
        return formatAdapter;
    }

    public ListDialogAdapter getSizeAdapter() {
        return sizeAdapter;
    }

    public String getFormatText(int position) {
        return formatAdapter.getItemLabel(position);
    }

    public String getSizeText(int position) {
        return sizeAdapter.getItemLabel(position);
    }

    public Object getSelectedFormat() {
        return getFormatAdapter().getSelectedItem();
    }

    public Object getSelectedSize() {
        return getSizeAdapter().getSelectedItem();
    }

    /**
     * Joins the two selected labels with a single space.
     */
    public String buildSummaryText() {
        return getFormatText(getFormatAdapter().getSelectedPosition()) + " " +
                getSizeText(getSizeAdapter().getSelectedPosition());
    }

    public View getView() {
        return rootView;
    }

    /**
     * Only hides the view; lists and selections are kept.
     */
    public void dismiss() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the items into the adapter's own backing list, so the caller's list is not held.
     */
    public void setFormats(List<?> formats) {
        formatItems.clear();
        formatItems.addAll(formats);
        formatAdapter.setItems(formatItems);
    }

    public void setSizes(List<?> sizes) {
        sizeItems.clear();
        sizeItems.addAll(sizes);
        sizeAdapter.setItems(sizeItems);
    }

    public void updateSummary() {
        if (summaryView != null) {
            summaryView.setText(buildSummaryText());
        }
    }

    /**
     * Returns without changes if the service, id, screen or parameters are missing. The current
     * format is found by reference equality in the supported list. The preselected size is the one
     * exactly matching screen.x by screen.y: a 1280x720 screen against sizes [1920x1080, 1280x720]
     * gives index 1, and no match gives -1, leaving no size selected. Sizes always come from the
     * current format, not from the first listed one.
     */
    public void loadCamera(String id, Point screen) {
        SnService snService = SnApplication.getInstance().getSnService();
        if (snService == null || id == null || screen == null) return;

        UvcCameraController.ParamSettings paramSettings = snService.getCameraParams(id);
        if (paramSettings == null) return;
        CameraFormatType preType = paramSettings.getFormatType();
        List<CameraFormatType> types = new ArrayList<>();
        int preFormat = -1;
        List<Object> buffers = new ArrayList<>();
        List<CameraFormatType> tempTypes = paramSettings.getSupportedFormats();
        if (tempTypes != null) {
            types.addAll(tempTypes);
            int index0 = 0;
            for (CameraFormatType one0 : tempTypes) {
                if (one0 == preType) {
                    preFormat = index0;
                    break;
                }
                ++index0;
            }
        }
        int preSize = -1;
        List<Size> tempSizes = paramSettings.getSupportedSizes(preType.getKey());
        if (tempSizes != null) {
            buffers.addAll(tempSizes);
            int index1 = 0;
            for (Size one1 : tempSizes) {
                if (one1.width == screen.x && one1.height == screen.y) {
                    preSize = index1;
                    break;
                }
                ++index1;
            }
        }
        setFormats(types);
        setSizes(buffers);
        selectIndices(preFormat, preSize);
    }

    public void setSummaryView(TextView view) {
        summaryView = view;
    }

    /**
     * Shows the view before loading. cameraId is stored here because the click handlers and
     * confirm read it later.
     */
    public void show(String camId, Point preScreen) {
        if (rootView == null || camId == null) return;
        rootView.setVisibility(View.VISIBLE);

        cameraId = camId;
        loadCamera(camId, preScreen);
    }

    public boolean selectFormat(int position) {
        return formatAdapter.selectPosition(position);
    }

    public boolean selectSize(int position) {
        return sizeAdapter.selectPosition(position);
    }

    /**
     * Sets both selections, then refreshes the summary; -1 clears a list's selection.
     */
    public void selectIndices(int formatIndex, int sizeIndex) {
        selectFormat(formatIndex);
        selectSize(sizeIndex);
        updateSummary();
    }

    public void setFormatTitle(int res) {
        formatTitle.setText(res);
    }

    public void setSizeTitle(int res) {
        sizeTitle.setText(res);
    }

    /**
     * Adapter over untyped items that tracks one selected position (-1 for none) and draws that
     * row in the selected state.
     */
    public static class ListDialogAdapter extends BaseRecyclerAdapter<Object, ListDialogAdapter.ViewHolder> {
        private int selectedPosition = -1;

        public ListDialogAdapter(Context ctx, List<Object> elements) {
            super(ctx, elements);
        }

        /**
         * Label order is TextItem text, then a TextProvider string resource, then toString; a null
         * item gives an empty string. It is private but the outer class uses it for summary text.
         */
        private String getItemLabel(int position) {
            Object obj = getItem(position);
            if (obj == null) return "";
            if (obj instanceof TextItem) {
                return ((TextItem) obj).getText();
            } else if (obj instanceof TextProvider) {
                return context.getString(((TextProvider) obj).getText());
            } else {
                return obj.toString();
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_dialog_listitem_recycler;
        }

        public Object getSelectedItem() {
            // Out-of-range positions, including -1 and a stale index after the list shrinks,
            // return null.
            if (selectedPosition >= 0 && selectedPosition < getItemCount()) {
                return getItem(selectedPosition);
            }
            return null;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public ViewHolder createViewHolder(View view) {
            return new ViewHolder(view);
        }

        @Override
        public void bindViewHolder(ViewHolder holder, int position, Object any) {
            holder.text.setText(getItemLabel(position));
            holder.text.setSelected(position == selectedPosition);
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, position, any);
                    }
                }
            });

            // The first row hides its divider, so dividers appear only between rows.
            if (position == 0) {
                holder.divide.setVisibility(View.INVISIBLE);
            } else {
                holder.divide.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Returns true only when the selection changes. The whole list is rebound so both the old
         * and the new row update their selected state.
         */
        public boolean selectPosition(int position) {
            if (position != selectedPosition) {
                selectedPosition = position;
                notifyDataSetChanged();
                return true;
            }
            return false;
        }

        /**
         * Fields are annotated for Butterknife to bind the item text and the divider.
         */
        static class ViewHolder extends BaseViewHolder {
            @BindView(R.id.item_text)
            TextView text;
            @BindView(R.id.item_divide)
            View divide;

            public ViewHolder(View rootView) {
                super(rootView);
            }
        }
    }
}
