/*
 * Adapter for the short reply lines nested under a comment. Each line is one TextView reading
 * name, optional author tag, " : " and content, plus an optional attached image. CommentAdapter
 * sets authorId and the listener before filling the items, and a click on the attached image goes
 * to activityListener with the position and record.
 */
package com.hm.live.ui.adapter.circle;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.widgets.RoundedTagSpan;

import app.feed.model.CommentReplyRecord;

import java.util.List;

import app.base2.AdapterViewHolder;
import app.base2.BaseListAdapter;

import app.util2.FrescoUtils;

import app.util3.AppUtils;

public class CommentAuthorAdapter extends BaseListAdapter<CommentReplyRecord, CommentAuthorAdapter.ViewHolder> {

    int nameColor;
    /**
     * Compared with each reply's user id to decide whether the author tag is drawn.
     */
    String authorId;

    public CommentAuthorAdapter(Context context, List<CommentReplyRecord> items) {
        super(context, items);
        nameColor = context.getResources().getColor(R.color.comment_blue);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_adapter_comment_author;
    }

    @Override
    protected ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, final int position, final CommentReplyRecord item) {
        // Only the last row shows the bottom view; with three replies, position 2 shows it and
        // positions 0 and 1 hide it.
        if(position==getCount()-1) {
            holder.bottom.setVisibility(View.VISIBLE);
        }else {
            holder.bottom.setVisibility(View.GONE);
        }
        // The text is reset before bindAuthorText because that method only appends, and a recycled
        // view would otherwise keep the previous reply's text.
        holder.text.setText(null);
        bindAuthorText(holder.text, item);

        if(!AppUtils.isBlank(item.getExtraText())) {
            holder.image.setVisibility(View.VISIBLE);
            FrescoUtils.loadUrl(holder.image, item.getExtraText());
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activityListener!=null) {
                        activityListener.onItemClick(v, position, item);
                    }
                }
            });
        }else {
            holder.image.setVisibility(View.GONE);
        }
    }

    /**
     * Example: user "Bob" whose id equals authorId with content "hi" yields "Bob " in nameColor, a
     * space, the author tag, then " : hi"; a null name or content adds an empty string instead.
     */
    public void bindAuthorText(TextView name, CommentReplyRecord record) {
        String nameStr = record.getUserName() != null ? record.getUserName() : "";
        nameStr += " ";
        String tagStr = context.getString(R.string.autor);
        SpannableString spannableString = new SpannableString(nameStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(nameColor);
        spannableString.setSpan(colorSpan, 0, nameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.append(spannableString);
        if(AppUtils.equalsNullSafe(record.getUserId(), authorId)) {
            SpannableString tagString = new SpannableString(tagStr);
            RoundedTagSpan tagSpan = new RoundedTagSpan(nameColor, nameColor, 5);
            tagString.setSpan(tagSpan, 0, tagStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.append(" ");
            name.append(tagString);
        }
        name.append(" : ");
        name.append(record.getContent() != null ? record.getContent() : "");
    }

     static class ViewHolder extends AdapterViewHolder {
        @BindView(R.id.item_text)
        TextView text;
        @BindView(R.id.item_top)
        View top;
        @BindView(R.id.item_bottom)
        View bottom;
        @BindView(R.id.item_image)
        SimpleDraweeView image;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
