/*
 * Renders top-level comments: each row shows avatar, coloured name with an optional author tag,
 * text, reply count, time, an optional attached image and a nested ListView of replies. Each row's
 * ViewHolder owns its own CommentAuthorAdapter over a private reply list, which bindViewHolder
 * refills from the record's author comment list. Clicks on the row, the attached image and any
 * nested reply image all reach itemClickListener, the nested ones through the holder's listener
 * field.
 */
package com.hm.live.ui.adapter.circle;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.widgets.RoundedTagSpan;

import app.feed.model.CommentRecord;
import app.feed.model.CommentReplyRecord;

import java.util.ArrayList;
import java.util.List;

import app.base2.BaseRecyclerAdapter;
import app.base2.BaseViewHolder;

import app.adapter.OnItemActionListener;

import app.util2.DateTimeUtils;
import app.util2.FrescoUtils;

import app.util3.AppUtils;

public class CommentAdapter extends BaseRecyclerAdapter<CommentRecord, CommentAdapter.ViewHolder> {

    /**
     * Colour for commenter names and the author tag, read once from resources.
     */
    int nameColor;
    /**
     * Compared against each commenter's user id; a match adds the author tag, and the value is
     * also handed to the nested reply adapter. setAuthorId does not rebind rows already shown.
     */
    String authorId;
    public CommentAdapter(Context context, List<CommentRecord> items) {
        super(context, items);
        nameColor = context.getResources().getColor(R.color.comment_blue);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_adapter_circle_comments;
    }

    @Override
    public ViewHolder createViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, final CommentRecord record) {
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
        if(!AppUtils.isBlank(record.getUserAvatarUrl())) {
            holder.photo.setImageURI(Uri.parse(record.getUserAvatarUrl()));
        }else {
            // A null URI clears the avatar, so a recycled holder does not keep the previous
            // commenter's picture.
            holder.photo.setImageURI((Uri) null);
        }
        bindAuthorName(holder.name, record);
        holder.content.setText(record.getContent());
        // Concatenating with an empty string passes the count to setText as text.
        holder.chatText.setText("" + record.getReplyNum());
        holder.time.setText(DateTimeUtils.formatDate(record.getTime(), "MM-dd HH:mm"));
        if(record.getAuthorCommentList()!=null && record.getAuthorCommentList().size()>0) {
            holder.listView.setVisibility(View.VISIBLE);
            // The author id goes to the nested adapter before its items are set, so replies bound
            // there see the current value.
            holder.replyAdapter.setAuthorId(authorId);
            // holder.replies is the list the nested adapter was built with, so it is refilled in
            // place rather than replaced.
            holder.replies.clear();
            holder.replies.addAll(record.getAuthorCommentList());
            holder.replyAdapter.setItems(holder.replies);
            // Setting the listener on each bind lets nested reply clicks reach whatever
            // itemClickListener the outer adapter holds now.
            holder.setListener(itemClickListener);
        }else {
            // With no author comments the nested list is hidden, but its old contents stay in
            // holder.replies until the next refill.
            holder.listView.setVisibility(View.GONE);
        }
    }

    public void bindAuthorName(TextView name, CommentRecord record) {
        // Cleared first because the rest of the method only appends. Example: user name "Ann"
        // whose id equals authorId gives "Ann " in nameColor, then a space, then the author tag
        // drawn by RoundedTagSpan; a null name gives just the coloured space.
        name.setText("");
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
        @BindView(R.id.item_chat_text)
        TextView chatText;
        @BindView(R.id.item_divide)
        View divide;
        @BindView(R.id.item_listview)
        ListView listView;
        @BindView(R.id.item_image)
        SimpleDraweeView image;

        List<CommentReplyRecord> replies = new ArrayList<>();
        CommentAuthorAdapter replyAdapter;

        OnItemActionListener listener;
        public ViewHolder(View itemView) {
            super(itemView);
            replyAdapter = new CommentAuthorAdapter(itemView.getContext(), replies);
            // This forwarder is set once per holder and reads listener at click time, so
            // setListener can change the target after construction.
            replyAdapter.setActivityListener(new OnItemActionListener() {
                @Override
                public void onItemClick(View view, int position, Object item) {
                    if(listener != null) {
                        listener.onItemClick(view, position, item);
                    }
                }
            });
            // listView is used right after super(itemView), so the bound fields must already be
            // set by then.
            listView.setAdapter(replyAdapter);
        }

        public void setListener(OnItemActionListener listener) {
            this.listener = listener;
        }
    }
}
