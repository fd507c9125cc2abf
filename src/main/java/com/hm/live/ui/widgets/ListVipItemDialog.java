/*
 * Shows a centered, cancelable list dialog whose rows are plain text with an optional privilege
 * badge for internal-audio sources. The constructor inflates the layout, binds mListView through
 * ButterKnife and attaches an adapter over the dialog's own item list. setItems refills that list,
 * and setOnItemClickListener forwards row taps. When wrapWidth is false, the window is also given
 * a height from ScreenUtils.
 */
package com.hm.live.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hm.live.R;

import java.util.ArrayList;
import java.util.List;

import app.adapter.OnItemActionListener;
import app.adapter.TextItem;
import app.adapter.TextProvider;
import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;
import app.live.model.FeatureType;
import app.model3.AudioSource;
import app.util2.ScreenUtils;
import app.util2.VipHelper;

public class ListVipItemDialog extends Dialog {
    /**
     * Filled by ListVipItemDialog_ViewBinding during ButterKnife.bind in the constructor, and null
     * before that call.
     */
    @BindView(R.id.listView)
    ListView mListView;

    ListDialogAdapter adapter;

    private Context context;

    /**
     * The dialog's own copy of the rows, shared with the adapter created in the constructor.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Delegates with wrapWidth true, so the width wraps and no height is forced. The context field
     * is set only on this path, after delegation has finished.
     */
    public ListVipItemDialog(Context context) {
        this(context, true);
        this.context = context;
    }

    public ListVipItemDialog(Context context, boolean wrapWidth) {
        super(context, R.style.DefaultDialogStyle);
        // Inflated without a parent; setContentView then places it in the dialog window.
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_listitem, null);
        // Must run before mListView is used below, since binding is what assigns that field.
        ButterKnife.bind(this, view);
        setContentView(view);

        adapter = new ListDialogAdapter(context, items);
        mListView.setAdapter(adapter);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // With wrapWidth false, the window also gets a height from
        // ScreenUtils.getThreeQuartersHeight. The attributes are read, changed and written back,
        // so the other attributes stay.
        ScreenUtils.setDialogWidthWrap(window, wrapWidth);
        if (!wrapWidth) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.height = ScreenUtils.getThreeQuartersHeight(context);
            window.setAttributes(lp);
        }
    }

    /**
     * Replaces the rows: clears first, then copies the caller's elements, so later changes to the
     * caller's list are not shown.
     */
    public void setItems(List<?> items) {
        this.items.clear();
        this.items.addAll(items);
        adapter.setItems(this.items);
    }

    public void setOnItemClickListener(OnItemActionListener listener) {
        adapter.setActivityListener(listener);
    }

    static class ListDialogAdapter extends BaseListAdapter<Object, ListDialogAdapter.ViewHolder> {
        /**
         * Nothing here changes it from -1, so no row's text is drawn selected.
         */
        private int selectedPosition = -1;

        public ListDialogAdapter(Context context, List<Object> items) {
            super(context, items);
        }

        /**
         * Looks up the text in a fixed order: a TextItem's text first, then a TextProvider's
         * string resource id resolved through the context, else toString.
         */
        private String getItemText(int position) {
            Object item = getItem(position);
            if (item == null)
                return null;

            if (item instanceof TextItem)
                return ((TextItem) item).getText();

            if (item instanceof TextProvider)
                return context.getString(((TextProvider) item).getText());

            return item.toString();
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_dialog_listitem_vip;
        }

        @Override
        protected ViewHolder createViewHolder(View root) {
            return new ViewHolder(root);
        }

        @Override
        protected void bindViewHolder(ViewHolder holder, final int position, final Object item) {
            // Selection is shown on the text view, not on the row layout.
            holder.text.setText(getItemText(position));

            holder.text.setSelected(position == selectedPosition);
            // Reassigned on every bind so that a reused row reports its current position and item.
            // The listener is read at tap time.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activityListener != null)
                        activityListener.onItemClick(v, position, item);
                }
            });

            // Badges are hidden first because rows are reused. Only AudioSource items with
            // isInternalAudio() (internal audio needs the RecSubmixAudio privilege) get one.
            holder.vipLayout.setVisibility(View.GONE);
            holder.vipImage.setVisibility(View.GONE);
            holder.vipText.setVisibility(View.GONE);
            if (item instanceof AudioSource) {
                if (((AudioSource) item).isInternalAudio()) {
                    VipHelper.setPrivilegeBadge(holder.vipLayout, holder.vipText, holder.vipImage, FeatureType.RecSubmixAudio);
                }
            }


            // Hides the divider only under the last row; with 5 rows, that is position 4.
            if (position == getCount() - 1)
                holder.divide.setVisibility(View.GONE);
            else
                holder.divide.setVisibility(View.VISIBLE);
        }

        /**
         * These fields are filled by ListVipItemDialog$ListDialogAdapter$ViewHolder_ViewBinding.
         */
        static class ViewHolder extends AdapterViewHolder {
            @BindView(R.id.item_text)
            TextView text;
            @BindView(R.id.item_divide)
            View divide;
            @BindView(R.id.item_layout)
            View layout;

            @BindView(R.id.vip_layout)
            View vipLayout;
            @BindView(R.id.vip_image)
            ImageView vipImage;
            @BindView(R.id.vip_text)
            TextView vipText;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
