/*
 * Renders a list of replies, each row showing the replier's name, time, an optional attached image
 * and a content line built from reply prefix, parent name and text in two colours. bindViewHolder
 * wires row and image clicks to itemClickListener. When the reply has no parent name, it drops
 * both the prefix and the parent name.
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

import app.feed.model.CommentReplyRecord;

import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.util2.DateTimeUtils;
import app.util2.FrescoUtils;

import app.util3.AppUtils;

public class CommentReplyAdapter extends BaseRecyclerAdapter<CommentReplyRecord, CommentReplyAdapter.ViewHolder> {

    String replyPrefix;
    int subtitleColor;
    int nameColor;

    public CommentReplyAdapter(Context context, List<CommentReplyRecord> items) {
        super(context, items);
        // The prefix is the reply string plus a space, joined directly to the parent name later.
        replyPrefix = context.getString(R.string.reply) + " ";
        subtitleColor = context.getResources().getColor(R.color.subtitle_color);
        nameColor = context.getResources().getColor(R.color.comment_blue);
    }

    /**
     * Spans cover three touching ranges of one string. Example: a 6-character prefix, parent name
     * "Ann" and content "ok" give subtitleColor on 0..6, nameColor on 6..9 and subtitleColor on
     * 9..11. Prefix and name must be non-null, since their lengths are read.
     */
    private SpannableString buildReplyText(String replyPrefix, String parentName, String content) {
        String result = replyPrefix + parentName + content;
        int prefixLen = replyPrefix.length();
        int nameLen = parentName.length();
        SpannableString spannableString = new SpannableString(result);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(subtitleColor);
        spannableString.setSpan(colorSpan, 0, prefixLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan nameSpan = new ForegroundColorSpan(nameColor);
        spannableString.setSpan(nameSpan, prefixLen, prefixLen+nameLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan contentSpan = new ForegroundColorSpan(subtitleColor);
        spannableString.setSpan(contentSpan, prefixLen+nameLen, result.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_circle_comments_reply;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, final CommentReplyRecord record) {
        // Row clicks pass the record itself; the image click below passes the same position and
        // record, so a listener tells them apart by the clicked view.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null) {
                    itemClickListener.onItemClick(v, position, record);
                }
            }
        });
        if(!AppUtils.isBlank(record.getExtraText())) {
            holder.image.setVisibility(View.VISIBLE);
            FrescoUtils.loadUrl(holder.image, record.getExtraText());
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(itemClickListener!=null) {
                        itemClickListener.onItemClick(v, position, record);
                    }
                }
            });
        }else {
            holder.image.setVisibility(View.GONE);
        }
        holder.name.setText(record.getUserName());

        String parentName = record.getParentName();
        String parentPrefix = replyPrefix;
        // No parent name means a plain reply: prefix and name both become empty, so the first two
        // spans are empty and all of the text gets subtitleColor.
        if(parentName == null) {
            parentName = parentPrefix = "";
        }
        String content = record.getContent();
        // A null content becomes empty so buildReplyText never appends the word null.
        content = content == null ? "" : content;

        holder.content.setText(buildReplyText(parentPrefix, parentName, content));
        holder.time.setText(DateTimeUtils.formatDate(record.getTime(), "MM-dd HH:mm"));
    }

    static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.item_photo)
        SimpleDraweeView photo;
        @BindView(R.id.item_name)
        TextView name;
        @BindView(R.id.item_content)
        TextView content;
        @BindView(R.id.item_time)
        TextView time;
        @BindView(R.id.item_layout)
        View layout;
        @BindView(R.id.item_divide)
        View divide;
        @BindView(R.id.item_image)
        SimpleDraweeView image;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
