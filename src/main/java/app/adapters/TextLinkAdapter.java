/*
 * Shows each string as a text row; a click passes the view, the bound position and the string to
 * the shared listener when one is set.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.res.LayoutIds;
import app.res.ViewIds;

import ui.BaseListAdapter2;
import ui.ViewBox;

import java.util.List;

public class TextLinkAdapter extends BaseListAdapter2<String, TextLinkAdapter.TextViewHolder>{

    public TextLinkAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.sys_settings_item_adapter_text_link;
    }

    @Override
    protected TextViewHolder createHolder(View view) {
        return new TextViewHolder(view);
    }

    @Override
    protected void bindHolder(TextViewHolder holder, final int position, final String item) {
        holder.textView.setText(item);
        // The listener is read at click time, so one set after binding still receives clicks.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v,position,item);
                }
            }
        });
    }

    static class TextViewHolder extends ViewBox {

        TextView textView;

        public TextViewHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(ViewIds.item_text);
        }
    }
}
