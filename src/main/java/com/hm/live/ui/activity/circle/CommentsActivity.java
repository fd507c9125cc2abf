/*
 * Shows one post as a header above a paged comment list, and lets the user thumb up, reply to,
 * favorite or delete that post. initViews picks a header layout and holder from the post's view
 * type, binds it, and wires the XRecyclerView to refreshComments and loadPage. Requests go out
 * from those methods and from clicks. Results come back through the listener callbacks, which drop
 * events for other posts or the wrong circle kind and post a numbered message to handler, where
 * the list and views are changed. isMyCircle and isPublicCircle, both read from index, choose the
 * author or plain requests and decide which callbacks are heeded.
 */
package com.hm.live.ui.activity.circle;

import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;
import com.hm.live.ui.adapter.circle.CircleAdapter;
import com.hm.live.ui.adapter.circle.CommentAdapter;
import com.hm.live.ui.adapter.circle.PicsAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import app.adapter.OnItemActionListener;
import app.base2.AdapterViewHolder;
import app.base2.TitleBarActivity;
import app.feed.model.CommentRecord;
import app.feed.model.CommentReplyRecord;
import app.feed.model.FavoriteAction;
import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.ShareType;
import app.listener.ConfigListener;
import app.listener.CountListener2;
import app.listener.FlagEventListener;
import app.listener.FlagListener;
import app.listener.GiftListenerRegistry;
import app.listener.GridCallback;
import app.listener.GroupListener2;
import app.listener.IndexListener;
import app.listener.IndexedListener;
import app.listener.CircleEventBus;
import app.listener.NoticeListener2;
import app.listener.ProgressListener;
import app.listener.RangeListener;
import app.listener.RankListener;
import app.listener.ResultListener;
import app.listener.SegmentsListener;
import app.manager.IntentHelper;
import app.model3.IntentKey;
import app.model3.ActionCode;
import app.publish.ShareTypeUtils;
import app.util2.DateTimeUtils;
import app.util2.DensityUtils;
import app.util2.FrescoUtils;
import app.util2.LayoutSizing;
import app.util2.LiveUtils;
import app.util2.ScreenUtils;
import app.util3.AppUtils;
import app.util3.DeviceChecks;
import app.util3.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends TitleBarActivity implements FlagEventListener, FlagListener, GridCallback,
        SegmentsListener, ProgressListener, RangeListener, ResultListener, ConfigListener, RankListener,
        IndexedListener, IndexListener, CountListener2, NoticeListener2, GroupListener2
{

    @BindView(R.id.recycleview)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.thumb_up_check)
    ImageView     mThumbUpCheckImageView;
    @BindView(R.id.thumb_up_layout)
    View          mThumbUpLayout;

    /**
     * Live cover size in pixels. It is set in initViews before the header is bound, because
     * bindLive reads it.
     */
    int coverWidth;
    int coverHeight;
    CommentAdapter  adapter;
    /**
     * Header holder created in initViews. updateCommentNum and updateThumbUp write into it and
     * assume it already exists.
     */
    BaseViewHolder  headViewHolder;
    MessageCategory circleType;
    /**
     * The post shown. Only onNewIntent2 sets it, and the same object is handed to the header
     * binders, so flags the handler writes into it are seen by click listeners that read it later.
     */
    MediaRecord     circleInfo;
    /**
     * Post id. Every callback that carries a post id compares it with this to drop events for
     * other posts.
     */
    int itemId;
    /**
     * Forwarded to every screen this one opens, and read by isMyCircle and isPublicCircle. It
     * keeps 0 when the intent has no index extra.
     */
    int index = 0;
    /**
     * Last page whose results were applied. It is 1 after a refresh, so the next load-more asks
     * for page 2.
     */
    private int page;

    /**
     * Backing list given to the adapter. Only the handler changes it.
     */
    private List<CommentRecord> comments = new ArrayList<>();

    /**
     * Created as a field of the activity, so it runs on the thread that builds the activity. The
     * callbacks only post messages here, and all list and view changes happen in handleMessage.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);

            switch(msg.what)
            {
                // A load failed. The failure is dropped unless it is for a refresh (page 1) or for
                // the page after the current one, so a late failure for another page does not
                // reset the list state.
                case 254:
                    int toPage = msg.arg1;
                    if(toPage != 1 && page + 1 != toPage)
                    {
                        return;
                    }
                    // The failure may belong to either a refresh or a load-more, so both spinners
                    // are stopped. Both directions are turned back on because refreshComments and
                    // loadPage each turned one of them off.
                    mXRecyclerView.refreshComplete();
                    mXRecyclerView.loadMoreComplete();
                    mXRecyclerView.setPullRefreshEnabled(true);
                    mXRecyclerView.setLoadingMoreEnabled(true);
                    showErrorToast((String) msg.obj);
                    break;
                // Comments loaded: arg1 is the page, arg2 is used as the page size, and obj holds
                // the records.
                case 255:
                    // A page-1 result is a refresh and always applies. The old list is cleared
                    // before the new records are appended, with setClearDataing wrapped around the
                    // clear.
                    if(msg.arg1 == 1)
                    {
                        mXRecyclerView.setClearDataing(true);
                        comments.clear();
                        mXRecyclerView.refreshComplete();
                        mXRecyclerView.setLoadingMoreEnabled(true);
                        mXRecyclerView.setClearDataing(false);
                    }
                    else
                    {
                        // For a later page, only the page right after the last applied one is
                        // taken. With page 2, a result for page 3 passes, while a late result for
                        // page 2 or page 5 is dropped.
                        toPage = msg.arg1 - 1;
                        if(page != toPage)
                        {
                            return;
                        }
                        mXRecyclerView.loadMoreComplete();
                        mXRecyclerView.setPullRefreshEnabled(true);
                    }
                    // A null record list still ends the spinner handling above but leaves page
                    // unchanged. On a refresh, the list has already been cleared by this point.
                    if(msg.obj != null)
                    {
                        page = msg.arg1;
                        int pagesize = msg.arg2;
                        List<CommentRecord> records = (List<CommentRecord>) msg.obj;
                        comments.addAll(records);
                        adapter.setItems(comments);
                        // A full page means more may follow. With a page size of 20, receiving 20
                        // records keeps load-more on, and receiving 7 turns it off.
                        if(records.size() >= pagesize)
                        {
                            mXRecyclerView.setNoMore(false);
                        }
                        else
                        {
                            mXRecyclerView.setNoMore(true);
                        }
                    }
                    break;
                // A reply was added: the matching comment's reply count goes up by one and the
                // adapter is refreshed. The success toast shows even when no loaded comment
                // matches.
                case 250:
                    int commentId = (Integer) msg.obj;
                    for(CommentRecord commentRecord : comments)
                    {
                        if(commentRecord.getCommentId() == commentId)
                        {
                            commentRecord.setReplyNum(commentRecord.getReplyNum() + 1);
                            adapter.setItems(comments);
                            break;
                        }
                    }
                    showErrorToastRes(R.string.toast_comment_reply_success);
                    break;
                // A comment was posted on this post. Only a toast is shown; the comment list is
                // not reloaded here.
                case 251:
                    if(circleInfo != null)
                    {
                        showErrorToastRes(R.string.toast_comment_success);
                    }
                    break;
                // Failure reasons from onRankEvent, onIndexedNamed, onCodeReceived and
                // onIndexText: the loading spinner is dropped and the reason text is shown.
                case 246:
                case 248:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                // Delete succeeded (from onIndexChanged or onCountChanged), so the screen closes
                // after the toast.
                case 249:
                    dismissLoading();
                    showErrorToastRes(R.string.toast_success_del);
                    finish();
                    break;
                // Thumb-up failure passed on by onFlagChanged. The spinner shown by clickThumbUp
                // is dismissed here.
                case 252:
                    dismissLoading();
                    showErrorToast((String) msg.obj);
                    break;
                // Favorite change succeeded. The same toast is shown for Add and Cancel, and the
                // stored flag decides whether the title-bar menu next offers favorite or
                // unfavorite.
                case 247:
                    dismissLoading();
                    showErrorToastRes(R.string.toast_success_favorite);
                    FavoriteAction action = (FavoriteAction) msg.obj;
                    if(circleInfo != null)
                    {
                        if(action == FavoriteAction.Cancel)
                        {
                            circleInfo.setFavorited(false);
                        }
                        else
                        {
                            circleInfo.setFavorited(true);
                        }
                    }
                    break;
                // Follow state of the post's author changed. The flag is read at tap time by the
                // avatar click set up in bindCommon.
                case 245:
                    action = (FavoriteAction) msg.obj;
                    if(circleInfo != null)
                    {
                        if(action == FavoriteAction.Cancel)
                        {
                            circleInfo.setFollowUser(false);
                        }
                        else
                        {
                            circleInfo.setFollowUser(true);
                        }
                    }
                    break;
                // Thumb-up confirmed. The count is raised locally by one instead of being
                // reloaded, and updateThumbUp disables the button so it cannot be sent twice.
                case 253:
                    dismissLoading();
                    if(circleInfo != null)
                    {
                        circleInfo.setThumbsUp(circleInfo.getThumbsUp() + 1);
                        circleInfo.setThumbsUped(true);
                        updateThumbUp(circleInfo);
                    }
                    break;
            }
        }
    };

    /**
     * Opens the reply composer for the post itself once the user is logged in, forwarding the post
     * id, type and index.
     */
    @OnClick(R.id.chat_hit_tv)
    public void clickChat()
    {
        if(!LiveUtils.requireLogin(this))
            return;
        Intent intent = new Intent(this, ReplyActivity.class);
        intent.putExtra(IntentKey.id.getKey(), itemId);
        intent.putExtra(IntentKey.type.getKey(), circleInfo.getType());
        intent.putExtra(IntentKey.index.getKey(), index);
        startActivity(intent);
    }

    /**
     * Sends a thumb-up only when the user is logged in, the post is known and it is not yet
     * thumbed up. Trade-type circles use the author endpoint. A usable request id shows the
     * spinner, which message 253 or 252 dismisses; any other id is reported at once.
     */
    @OnClick(R.id.thumb_up_layout)
    public void clickThumbUp()
    {
        if(!LiveUtils.requireLogin(this))
            return;
        if(circleInfo == null)
            return;
        if(!circleInfo.isThumbsUped())
        {
            if(service != null)
            {
                int requestId;
                if(isMyCircle())
                {
                    requestId = service.requestAuthorThumbUp(itemId, circleInfo.getType(), FavoriteAction.Add);
                }
                else
                {
                    requestId = service.requestThumbUp(itemId, circleInfo.getType(), FavoriteAction.Add);
                }
                if(DeviceChecks.isNotSpecialState(requestId))
                {
                    showLoading();
                }
                else
                {
                    showSubmitFailure(requestId);
                }
            }
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_comments;
    }

    /**
     * Builds the title-bar menu button, the header view and the comment list.
     */
    @Override
    protected void initViews()
    {

        // The more button opens a menu with request code 255. Favorite or unfavorite follows
        // circleInfo's flag, and delete is offered only when the stored user name equals the
        // post's user id. The chosen option comes back in onActivityResult.
        getTitleBar().addImageButton(R.drawable.titlebar_ic_more, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!LiveUtils.requireLogin(CommentsActivity.this))
                    return;
                ActionCode favorOption;
                if(circleInfo != null && circleInfo.isFavorited())
                {
                    favorOption = ActionCode.unfavorite;
                }
                else
                {
                    favorOption = ActionCode.favorite;
                }
                String myname = PrefsStore.loadUserName();
                if(circleInfo != null && AppUtils.equalsNullSafe(myname, circleInfo.getUserId()))
                {
                    IntentHelper.startMenu(CommentsActivity.this, 255, favorOption, ActionCode.del);
                }
                else
                {
                    IntentHelper.startMenu(CommentsActivity.this, 255, favorOption);
                }
            }
        });
        // The cover is the screen width less 20dp, at a 1280:720 ratio. Example: a 1080 px screen
        // at density 3 gives 1080 - 60 = 1020 wide, and 720 * 1020 / 1280 = 573 high after integer
        // division. This must be set before bindViewHolder below, since bindLive reads it.
        coverWidth = ScreenUtils.getScreenWidth(getApplicationContext()) - DensityUtils.dpToPx(getApplicationContext(), 20);
        coverHeight = 720 * coverWidth / 1280;
        // The view type picks both the layout and the holder class. getItemLayout and
        // createViewHolder must map the same numbers to matching layouts and holders, or the view
        // lookups throw.
        int viewType = CircleAdapter.getViewType(circleInfo);
        int viewRes = getItemLayout(viewType);
        View headView = LayoutInflater.from(this).inflate(viewRes, null);
        headViewHolder = createViewHolder(viewType, headView);
        bindViewHolder(headViewHolder, circleInfo);

        mXRecyclerView.addHeaderView(headView);
        adapter = new CommentAdapter(this, comments);
        if(circleInfo != null)
        {
            adapter.setAuthorId(circleInfo.getUserId());
        }
        // Row taps. A tap on a comment's image opens its extra text as a photo. Any other tap on a
        // comment opens its reply thread and passes the comment itself. For reply records only the
        // image tap does anything.
        adapter.setItemActionListener(new OnItemActionListener()
        {
            @Override
            public void onItemClick(View view, int position, Object item)
            {
                if(item instanceof CommentRecord)
                {
                    CommentRecord commentRecord = (CommentRecord) item;
                    if(view.getId() == R.id.item_image)
                    {
                        PhotosActivity.startWithPhoto(CommentsActivity.this, commentRecord.getExtraText());
                    }
                    else
                    {
                        Intent intent = new Intent(CommentsActivity.this, CommentsReplyActivity.class);
                        intent.putExtra(IntentKey.id.getKey(), itemId);
                        intent.putExtra(IntentKey.type.getKey(), circleInfo.getType());
                        intent.putExtra(IntentKey.index.getKey(), index);
                        intent.putExtra(IntentKey.serializable.getKey(), commentRecord);
                        startActivity(intent);
                    }
                }
                else if(item instanceof CommentReplyRecord)
                {
                    CommentReplyRecord commentReplyRecord = (CommentReplyRecord) item;
                    if(view.getId() == R.id.item_image)
                    {
                        PhotosActivity.startWithPhoto(CommentsActivity.this, commentReplyRecord.getExtraText());
                    }
                }
            }
        });
        // Pull-to-refresh always reloads page 1, and load-more asks for the page after the last
        // one applied.
        LayoutSizing.setupXRecyclerView(this, mXRecyclerView, adapter, new XRecyclerView.LoadingListener()
        {
            @Override
            public void onRefresh()
            {
                refreshComments();
            }

            @Override
            public void onLoadMore()
            {
                loadPage(page + 1);
            }
        });
    }

    /**
     * Requests page 1 with 20 items. While the request runs, load-more is off so a refresh and a
     * load-more never overlap; the handler turns it back on. If the request cannot be sent, the
     * failure is shown and the refresh spinner stops at once.
     */
    public void refreshComments()
    {
        if(service != null)
        {
            int requestId;
            if(isMyCircle())
            {
                requestId = service.requestAuthorComments(itemId, circleInfo.getType(), 1, 20);
            }
            else
            {
                requestId = service.requestComments(itemId, circleInfo.getType(), 1, 20);
            }
            if(DeviceChecks.isNotSpecialState(requestId))
            {
                mXRecyclerView.setLoadingMoreEnabled(false);
            }
            else
            {
                showSubmitFailure(requestId);
                mXRecyclerView.refreshComplete();
            }
        }
    }

    /**
     * Mirror of refreshComments for a later page. Pull-to-refresh is off while the page loads and
     * is turned back on by the handler on success or failure. It uses the same page size of 20, so
     * the handler's full-page test behaves the same for both.
     */
    private void loadPage(int toPage)
    {

        if(service != null)
        {
            int requestId;
            if(isMyCircle())
            {
                requestId = service.requestAuthorComments(itemId, circleInfo.getType(), toPage, 20);
            }
            else
            {
                requestId = service.requestComments(itemId, circleInfo.getType(), toPage, 20);
            }
            if(DeviceChecks.isNotSpecialState(requestId))
            {
                mXRecyclerView.setPullRefreshEnabled(false);
            }
            else
            {
                showSubmitFailure(requestId);
                mXRecyclerView.loadMoreComplete();
            }
        }
    }

    @Override
    public void onNewIntent2(Intent intent)
    {
        String type = intent.getStringExtra(IntentKey.type.getKey());
        // The type extra must be the exact name of a MessageCategory constant, or valueOf throws.
        circleType = MessageCategory.valueOf(type);
        circleInfo = (MediaRecord) intent.getSerializableExtra(IntentKey.serializable.getKey());
        // itemId changes only when a post is present, and index keeps its old value when the extra
        // is absent.
        if(circleInfo != null)
        {
            itemId = circleInfo.getId();
        }
        index = intent.getIntExtra(IntentKey.index.getKey(), index);
    }

    /**
     * Fills the header counters from the post, then starts the first page load.
     */
    @Override
    public void loadData()
    {
        if(circleInfo != null)
        {
            updateCommentNum(circleInfo);
            updateThumbUp(circleInfo);
        }
        refreshComments();
    }

    private void updateCommentNum(MediaRecord info)
    {
        headViewHolder.commentNum.setText(info.getCommentNum() + "");
    }

    /**
     * Once the post is thumbed up, the check icon shows as selected and the layout is disabled, so
     * a tap cannot reach clickThumbUp again.
     */
    private void updateThumbUp(MediaRecord info)
    {
        headViewHolder.thumbNum.setText(info.getThumbsUp() + "");
        mThumbUpCheckImageView.setSelected(info.isThumbsUped());
        mThumbUpLayout.setEnabled(!info.isThumbsUped());
    }

    /**
     * Fills the parts every header layout shares: review badge, author, time, source, avatar, text
     * and the avatar click.
     */
    private void bindCommon(final BaseViewHolder holder, final MediaRecord info)
    {
        // The review badge shows only on the user's own pushed posts that have not passed review:
        // red for Failed, yellow for UnderReview, and hidden for any other status.
        if(circleType == MessageCategory.MyPush && info.getReviewStatus() != MediaRecord.ReviewStatus.Passed)
        {
            holder.logo.setVisibility(View.VISIBLE);
            if(info.getReviewStatus() == MediaRecord.ReviewStatus.Failed)
            {
                holder.logo.setBackgroundResource(R.drawable.bg_circle_top_right_logo_red);
                holder.logo.setTextColor(getResources().getColor(R.color.delete_color));
                holder.logo.setText(R.string.circle_auditstate_fail);
            }
            else if(info.getReviewStatus() == MediaRecord.ReviewStatus.UnderReview)
            {
                holder.logo.setBackgroundResource(R.drawable.bg_circle_top_right_logo_yellow);
                holder.logo.setTextColor(getResources().getColor(R.color.yellow));
                holder.logo.setText(R.string.circle_auditstate_ing);
            }
            else
            {
                holder.logo.setVisibility(View.GONE);
            }
        }
        else
        {
            holder.logo.setVisibility(View.GONE);
        }
        holder.name.setText(info.getUserName());
        holder.desc.setText(DateTimeUtils.formatSmartTime(info.getTime()));
        // The source line carries a fixed label prefix; a blank source clears the line.
        if(!AppUtils.isBlank(info.getExtraInfo()))
        {
            holder.from.setText(getString(R.string.circle_desc_from) + info.getExtraInfo());
        }
        else
        {
            holder.from.setText(null);
        }
        // The avatar loads only for a non-blank URL; otherwise the view keeps whatever it showed
        // before.
        if(!AppUtils.isBlank(info.getUserAvatarUrl()))
        {
            FrescoUtils.loadUri(holder.photo, Uri.parse(info.getUserAvatarUrl()));
        }
        holder.text.setText(info.getDesc());
        // The listener reads info at tap time. Because info is circleInfo, a follow change written
        // by message 245 reaches the user screen.
        holder.photo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Intent intent = new Intent(CommentsActivity.this, UserActivity.class);
                intent.putExtra(IntentKey.name.getKey(), info.getUserName());
                intent.putExtra(IntentKey.id.getKey(), info.getUserId());
                intent.putExtra(IntentKey.url.getKey(), info.getUserAvatarUrl());
                intent.putExtra(IntentKey.flag.getKey(), info.isFollowUser());
                intent.putExtra(IntentKey.index.getKey(), index);
                startActivity(intent);
            }
        });
        // Ad shares hide the whole author block.
        if(info.getType().isAdShare())
        {
            holder.userLayout.setVisibility(View.GONE);
        }
        else
        {
            holder.userLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Text posts have no views beyond the common ones.
     */
    private void bindText(final TextViewHolder holder, final MediaRecord info)
    {
        bindCommon(holder, info);
    }

    /**
     * Shows the link address and opens it on tap. The listener checks the link again at tap time,
     * so on a post without a link a tap does nothing.
     */
    private void bindUrl(final UrlViewHolder holder, final MediaRecord info)
    {
        bindCommon(holder, info);
        if(info.getLinkShareInfo() != null)
        {
            holder.url.setText(info.getLinkShareInfo().getUrl());
        }
        else
        {
            holder.url.setText((String) null);
        }
        holder.url.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(info.getLinkShareInfo() != null && info.getLinkShareInfo().getUrl() != null)
                {
                    IntentHelper.openUrl(CommentsActivity.this, info.getLinkShareInfo().getUrl());
                }
            }
        });
    }

    /**
     * Serves both picture posts and ad shares with one holder. The contact and address rows start
     * hidden and appear only for trade picture posts that have a topic name or a location.
     */
    private void bindPic(final PicViewHolder holder, final MediaRecord info)
    {
        bindCommon(holder, info);
        holder.contactLayout.setVisibility(View.GONE);
        holder.addrLayout.setVisibility(View.GONE);
        if(ShareTypeUtils.isPictureType(info.getType()))
        {
            // Thumbnails are preferred, and full pictures are used only when the thumbnail list is
            // missing or empty. Only the first URL is shown, in a 200 by 100 dp box.
            List<String> urlList = null;
            if(info.getPicShareInfo() != null && info.getPicShareInfo().getThumbnailPicImg() != null &&
                    info.getPicShareInfo().getThumbnailPicImg().size() > 0)
            {
                urlList = info.getPicShareInfo().getThumbnailPicImg();
            }
            else if(info.getPicShareInfo() != null && info.getPicShareInfo().getPicImg() != null &&
                    info.getPicShareInfo().getPicImg().size() > 0)
            {
                urlList = info.getPicShareInfo().getPicImg();
            }
            if(urlList != null)
            {
                holder.pic.setVisibility(View.VISIBLE);
                int width = DensityUtils.dpToPx(getApplicationContext(), 200);
                int height = DensityUtils.dpToPx(getApplicationContext(), 100);
                CircleAdapter.resizeView(holder.pic, width, height);
                FrescoUtils.loadUri(holder.pic, Uri.parse(urlList.get(0)));
            }
            else
            {
                holder.pic.setVisibility(View.GONE);
            }
            if(ShareTypeUtils.isTradePictureType(info.getType()))
            {
                if(info.getTopicName() != null)
                {
                    holder.contactLayout.setVisibility(View.VISIBLE);
                    holder.contact.setText(info.getTopicName());
                }
                if(info.getLocation() != null)
                {
                    holder.addrLayout.setVisibility(View.VISIBLE);
                    holder.addr.setText(info.getLocation());
                }
            }
        }
        else if(info.getType() == ShareType.ADShare)
        {
            // The ad image spans the screen width less 20dp. Its height comes from
            // LayoutSizing.heightForWidth using the image's stated width and height.
            if(info.getImageShareInfo() != null && info.getImageShareInfo().getImgUrl() != null)
            {
                holder.pic.setVisibility(View.VISIBLE);
                MediaRecord.ImageShare imageInfo = info.getImageShareInfo();
                int width1 = ScreenUtils.getScreenWidth(getApplicationContext());
                width1 = width1 - DensityUtils.dpToPx(getApplicationContext(), 20);
                int height1 = LayoutSizing.heightForWidth(new Point(imageInfo.getImgWidth(), imageInfo.getImgHeight()), width1);
                CircleAdapter.resizeView(holder.pic, width1, height1);
                holder.pic.setImageURI(Uri.parse(imageInfo.getImgUrl()));
            }
            else
            {
                holder.pic.setVisibility(View.GONE);
            }
        }
        // For picture posts, a tap opens the full picture set together with its thumbnails. For
        // ads, a link URL takes priority; without one, the image alone opens with an empty
        // thumbnail list.
        holder.pic.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(ShareTypeUtils.isPictureType(info.getType()))
                {
                    if(info.getPicShareInfo() != null && info.getPicShareInfo().getPicImg() != null)
                    {
                        ArrayList<String> strings = new ArrayList<>();
                        strings.addAll(info.getPicShareInfo().getPicImg());
                        ArrayList<String> thumbs = new ArrayList<>();
                        if(info.getPicShareInfo().getThumbnailPicImg() != null)
                        {
                            thumbs.addAll(info.getPicShareInfo().getThumbnailPicImg());
                        }
                        Intent intent = new Intent(CommentsActivity.this, PhotosActivity.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), strings);
                        intent.putStringArrayListExtra(IntentKey.data.getKey(), thumbs);
                        startActivity(intent);
                    }
                }
                else if(info.getType() == ShareType.ADShare)
                {
                    if(info.getImageShareInfo() != null)
                    {
                        if(info.getImageShareInfo().getLinkUrl() != null)
                        {
                            IntentHelper.openUrl(getApplicationContext(), info.getImageShareInfo().getLinkUrl());
                        }
                        else if(info.getImageShareInfo().getImgUrl() != null)
                        {
                            ArrayList<String> strings = new ArrayList<>();
                            strings.add(info.getImageShareInfo().getImgUrl());
                            ArrayList<String> thumbs = new ArrayList<>();
                            Intent intent = new Intent(CommentsActivity.this, PhotosActivity.class);
                            intent.putStringArrayListExtra(IntentKey.list.getKey(), strings);
                            intent.putStringArrayListExtra(IntentKey.data.getKey(), thumbs);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    /**
     * The grid shows only when both the full and thumbnail lists exist and the thumbnail list is
     * not empty. The holder's own picList is cleared and refilled, so the adapter built in the
     * holder's constructor sees the new items.
     */
    private void bindMorePic(final MorePicViewHolder holder, final MediaRecord info)
    {
        bindCommon(holder, info);
        if(info.getPicShareInfo() != null && info.getPicShareInfo().getPicImg() != null &&
                info.getPicShareInfo().getThumbnailPicImg() != null &&
                info.getPicShareInfo().getThumbnailPicImg().size() > 0)
        {
            holder.grid.setVisibility(View.VISIBLE);
            holder.picList.clear();
            holder.picList.addAll(info.getPicShareInfo().getThumbnailPicImg());
            holder.picsAdapter.setItems(holder.picList);
            // Tapping a thumbnail opens the full set at the tapped position, reading info at tap
            // time.
            holder.picsAdapter.setItemActionListener(new OnItemActionListener()
            {
                @Override
                public void onItemClick(View view, int position, Object item)
                {
                    if(info.getPicShareInfo() != null && info.getPicShareInfo().getPicImg() != null)
                    {
                        ArrayList<String> strings = new ArrayList<>();
                        strings.addAll(info.getPicShareInfo().getPicImg());
                        ArrayList<String> thumbs = new ArrayList<>();
                        if(info.getPicShareInfo().getThumbnailPicImg() != null)
                        {
                            thumbs.addAll(info.getPicShareInfo().getThumbnailPicImg());
                        }
                        Intent intent = new Intent(CommentsActivity.this, PhotosActivity.class);
                        intent.putStringArrayListExtra(IntentKey.list.getKey(), strings);
                        intent.putStringArrayListExtra(IntentKey.data.getKey(), thumbs);
                        intent.putExtra(IntentKey.index.getKey(), position);
                        startActivity(intent);
                    }
                }
            });
        }
        else
        {
            holder.grid.setVisibility(View.GONE);
        }
        // The contact and address rows are reset to hidden on every bind and shown only for trade
        // picture posts that carry the matching value.
        holder.contactLayout.setVisibility(View.GONE);
        holder.addrLayout.setVisibility(View.GONE);
        if(ShareTypeUtils.isTradePictureType(info.getType()))
        {
            if(info.getTopicName() != null)
            {
                holder.contactLayout.setVisibility(View.VISIBLE);
                holder.contact.setText(info.getTopicName());
            }
            if(info.getLocation() != null)
            {
                holder.addrLayout.setVisibility(View.VISIBLE);
                holder.addr.setText(info.getLocation());
            }
        }
    }

    /**
     * Gives the cover the coverWidth by coverHeight size from initViews. Existing layout params
     * are resized in place; when there are none, new FrameLayout params with a 10dp left margin
     * are set.
     */
    private void bindLive(final LiveViewHolder holder, final MediaRecord info)
    {
        bindCommon(holder, info);
        if(holder.cover.getLayoutParams() != null)
        {
            holder.cover.getLayoutParams().height = coverHeight;
            holder.cover.getLayoutParams().width = coverWidth;
        }
        else
        {
            ViewGroup.MarginLayoutParams params = new FrameLayout.LayoutParams(coverWidth, coverHeight);
            params.setMargins(DensityUtils.dpToPx(getApplicationContext(), 10), 0, 0, 0);
            holder.cover.setLayoutParams(params);
        }
        // The live title replaces the description bindCommon put into text, and the time reads as
        // start ~ end.
        if(info.getLiveShareInfo() != null)
        {
            MediaRecord.LiveShare liveInfo = info.getLiveShareInfo();
            FrescoUtils.loadUri(holder.cover, Uri.parse(liveInfo.getCoverUrl()));
            holder.content.setText(liveInfo.getContent());
            holder.text.setText(liveInfo.getTitle());
            holder.time.setText(liveInfo.getStartTimeStr() + " ~ " + liveInfo.getEndTimeStr());
        }
        // A tap opens the live URL when there is one; otherwise it does nothing.
        holder.cover.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(info.getLiveShareInfo() != null && info.getLiveShareInfo().getLiveUrl() != null)
                {
                    IntentHelper.openUrl(getApplicationContext(), info.getLiveShareInfo().getLiveUrl());
                }
            }
        });
    }

    /**
     * Sizes the cover from a width-by-height string. A landscape video gets a 160dp width with the
     * height derived; any other gets a 160dp height with the width derived. Example: "1920x1080"
     * has width > height, so the width is fixed at 160dp, while "720x1280" fixes the height at
     * 160dp.
     */
    private void bindVideo(final VideoViewHolder holder, final MediaRecord info)
    {
        bindCommon(holder, info);
        if(info.getVideoShareInfo() != null)
        {
            MediaRecord.VideoShare videoInfo = info.getVideoShareInfo();
            String size = videoInfo.getExtraUrl();
            // A malformed size, such as a missing "x" or a part that is not a number, is caught
            // and logged. The cover then keeps its layout size, but its image still loads below.
            try
            {
                if(size != null)
                {
                    // size is given as "<width>x<height>"
                    String[] ss = size.split("x");
                    int width = Integer.valueOf(ss[0]);
                    int height = Integer.valueOf(ss[1]);
                    Point point = new Point(width, height);
                    int width1;
                    int height1;
                    if(width > height)
                    {
                        width1 = DensityUtils.dpToPx(getApplicationContext(), 160);
                        height1 = LayoutSizing.heightForWidth(point, width1);
                    }
                    else
                    {
                        height1 = DensityUtils.dpToPx(getApplicationContext(), 160);
                        width1 = LayoutSizing.widthForHeight(point, height1);
                    }
                    CircleAdapter.resizeFrameView(holder.cover, width1, height1);
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            FrescoUtils.loadUri(holder.cover, Uri.parse(videoInfo.getCoverUrl()));
        }
        // A tap plays the video with its cover URL when a video URL exists.
        holder.cover.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(info.getVideoShareInfo() != null && info.getVideoShareInfo().getUrl() != null)
                {
                    VideoPlayerActivity.play(CommentsActivity.this, info.getVideoShareInfo().getUrl(), true, info.getVideoShareInfo().getCoverUrl());
                }
            }
        });
    }

    /**
     * Maps the view type from CircleAdapter.getViewType to a holder class: 1 to 5 pick link, live,
     * single picture, picture grid and video, and any other value falls back to plain text.
     */
    BaseViewHolder createViewHolder(int viewType, View view)
    {
        switch(viewType)
        {
            case 1:
                return new UrlViewHolder(view);
            case 2:
                return new LiveViewHolder(view);
            case 3:
                return new PicViewHolder(view);
            case 4:
                return new MorePicViewHolder(view);
            case 5:
                return new VideoViewHolder(view);
            default:
                return new TextViewHolder(view);
        }
    }

    /**
     * Dispatches on the holder's runtime class to the binder that knows its extra views. A plain
     * BaseViewHolder matches no branch and is left unbound.
     */
    public void bindViewHolder(BaseViewHolder holder, MediaRecord info)
    {
        if(holder instanceof TextViewHolder)
        {
            bindText((TextViewHolder) holder, info);
        }
        else if(holder instanceof UrlViewHolder)
        {
            bindUrl((UrlViewHolder) holder, info);
        }
        else if(holder instanceof LiveViewHolder)
        {
            bindLive((LiveViewHolder) holder, info);
        }
        else if(holder instanceof MorePicViewHolder)
        {
            bindMorePic((MorePicViewHolder) holder, info);
        }
        else if(holder instanceof PicViewHolder)
        {
            bindPic((PicViewHolder) holder, info);
        }
        else if(holder instanceof VideoViewHolder)
        {
            bindVideo((VideoViewHolder) holder, info);
        }
    }

    /**
     * Layout for each view type. It must agree with createViewHolder, since each holder needs
     * every view its binding looks up.
     */
    int getItemLayout(int viewType)
    {
        switch(viewType)
        {
            case 1:
                return R.layout.item_head_circle_url;
            case 2:
                return R.layout.item_head_circle_live;
            case 3:
                return R.layout.item_head_circle_pic1;
            case 4:
                return R.layout.item_head_circle_pics;
            case 5:
                return R.layout.item_head_circle_video;
            default:
                return R.layout.item_head_circle_text;
        }
    }

    /**
     * Views every header layout has. The field names match the ids bound in its ViewBinding class.
     */
    static class BaseViewHolder extends AdapterViewHolder
    {
        @BindView(R.id.item_logo)
        TextView       logo;
        @BindView(R.id.item_photo)
        SimpleDraweeView photo;
        @BindView(R.id.item_name)
        TextView       name;
        @BindView(R.id.item_desc)
        TextView       desc;
        @BindView(R.id.item_text)
        TextView       text;
        @BindView(R.id.item_layout)
        View           layout;
        @BindView(R.id.text_thumb_num)
        TextView       thumbNum;
        @BindView(R.id.text_comment_num)
        TextView       commentNum;
        @BindView(R.id.item_from)
        TextView       from;
        @BindView(R.id.item_user_layout)
        View           userLayout;

        public BaseViewHolder(View view)
        {
            super(view);
            // text is used right after super(view), so the views must already be bound when the
            // base constructor returns. Making the post text selectable lets users copy it.
            text.setTextIsSelectable(true);
        }
    }

    static class TextViewHolder extends BaseViewHolder
    {
        public TextViewHolder(View view)
        {
            super(view);
        }
    }

    static class UrlViewHolder extends BaseViewHolder
    {
        @BindView(R.id.item_url)
        TextView url;

        public UrlViewHolder(View view)
        {
            super(view);
        }
    }

    static class LiveViewHolder extends BaseViewHolder
    {
        @BindView(R.id.item_content)
        TextView       content;
        @BindView(R.id.item_time)
        TextView       time;
        @BindView(R.id.item_cover)
        SimpleDraweeView cover;

        public LiveViewHolder(View view)
        {
            super(view);
        }
    }

    static class PicViewHolder extends BaseViewHolder
    {
        @BindView(R.id.item_pic)
        SimpleDraweeView pic;
        @BindView(R.id.item_contact_layout)
        View           contactLayout;
        @BindView(R.id.item_addr_layout)
        View           addrLayout;
        @BindView(R.id.item_contact)
        TextView       contact;
        @BindView(R.id.item_addr)
        TextView       addr;

        public PicViewHolder(View view)
        {
            super(view);
        }
    }

    /**
     * Keeps its own list and PicsAdapter. picList is the same list the adapter was built with, so
     * bindMorePic refills it in place.
     */
    static class MorePicViewHolder extends BaseViewHolder
    {
        @BindView(R.id.item_grid)
        GridView    grid;
        PicsAdapter picsAdapter;
        List<String> picList = new ArrayList<>();
        @BindView(R.id.item_contact_layout)
        View        contactLayout;
        @BindView(R.id.item_addr_layout)
        View        addrLayout;
        @BindView(R.id.item_contact)
        TextView    contact;
        @BindView(R.id.item_addr)
        TextView    addr;

        public MorePicViewHolder(View view)
        {
            super(view);
            picsAdapter = new PicsAdapter(view.getContext(), picList);
            // grid is used right after super(view), so the views must already be bound by then.
            grid.setAdapter(picsAdapter);
        }
    }

    static class VideoViewHolder extends BaseViewHolder
    {
        @BindView(R.id.item_cover)
        SimpleDraweeView cover;

        public VideoViewHolder(View view)
        {
            super(view);
        }
    }

    /**
     * True when index is a trade type. Such posts use the author request methods and heed only the
     * author-side callbacks.
     */
    private boolean isMyCircle()
    {
        return isMyType(index);
    }

    /**
     * Takes the index value passed to this screen, not the post's ShareType.
     */
    public static boolean isMyType(int type)
    {
        return ShareTypeUtils.isTradeType(type);
    }

    /**
     * True when index is a normal type. Such posts use the plain requests and heed only the plain
     * callbacks.
     */
    private boolean isPublicCircle()
    {
        return isPublicType(index);
    }

    public static boolean isPublicType(int type)
    {
        return ShareTypeUtils.isNormalType(type);
    }

    /**
     * Follow change for the author of a trade-type post. It is forwarded as 245 only when the user
     * id matches the post's author.
     */
    @Override
    public void onGroupChanged(String userId, FavoriteAction action)
    {
        if(!isMyCircle())
        {
            return;
        }
        if(circleInfo == null)
        {
            return;
        }
        if(!AppUtils.equalsNullSafe(circleInfo.getUserId(), userId))
        {
            return;
        }
        sendMessageWithObj(handler, 245, action);
    }

    /**
     * Author-side comment page result. toPage, itemCount and records become arg1, arg2 and obj of
     * message 255.
     */
    @Override
    public void onSegmentsLoaded(int infoId, int toPage, int itemCount, List<CommentRecord> records)
    {
        if(!isMyCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithData(handler, 255, toPage, itemCount, records, null);
    }

    /**
     * A reply was added on a trade-type post. There is no post id check here; only the comment id
     * is passed on, and the handler matches it against loaded comments.
     */
    @Override
    public void onItemLoaded(CommentReplyRecord record)
    {
        if(!isMyCircle())
        {
            return;
        }
        sendMessageWithObj(handler, 250, record.getCommentId());
    }

    /**
     * Received but not acted on.
     */
    @Override
    public void onRangeUpdated(int infoId, int toPage, int itemCount, String message, String code)
    {

    }

    @Override
    public void onNoticeEvent(String userId, FavoriteAction action, String reason)
    {

    }

    /**
     * Same as onItemLoaded, for normal-type posts.
     */
    @Override
    public void onProgressChanged(CommentReplyRecord record)
    {
        if(!isPublicCircle())
        {
            return;
        }
        sendMessageWithObj(handler, 250, record.getCommentId());
    }

    /**
     * Normal-type twin of onGroupChanged, with the same author check.
     */
    @Override
    public void onNoticeChanged(String userId, FavoriteAction action)
    {
        if(!isPublicCircle())
        {
            return;
        }
        if(circleInfo == null)
        {
            return;
        }
        if(!AppUtils.equalsNullSafe(circleInfo.getUserId(), userId))
        {
            return;
        }
        sendMessageWithObj(handler, 245, action);
    }

    /**
     * Normal-type twin of onSegmentsLoaded.
     */
    @Override
    public void onGrid(int infoId, int toPage, int itemCount, List<CommentRecord> records)
    {
        if(!isPublicCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithData(handler, 255, toPage, itemCount, records, null);
    }

    /**
     * Favorite result for a normal-type post; the action goes to message 247.
     */
    @Override
    public void onRankChanged(int infoId, FavoriteAction action)
    {
        if(!isPublicCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithObj(handler, 247, action);
    }

    /**
     * Delete success for a normal-type post; message 249 closes the screen.
     */
    @Override
    public void onIndexChanged(int infoId)
    {
        if(!isPublicCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithObj(handler, 249, infoId);
    }

    /**
     * Failure reason for a normal-type post, shown through message 246.
     */
    @Override
    public void onRankEvent(int infoId, FavoriteAction action, String reason)
    {
        if(!isPublicCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithObj(handler, 246, reason);
    }

    /**
     * Comment posted on a trade-type post, matched by the record's info id.
     */
    @Override
    public void onConfigLoaded(CommentRecord record)
    {
        if(!isMyCircle())
        {
            return;
        }
        if(itemId != record.getInfoId())
        {
            return;
        }
        sendEmptyMessage(handler, 251);
    }

    /**
     * Thumb-up success for trade-type posts. It is not an override; onFlagEvent calls it.
     */
    public void onAuthorThumbUped(int infoId)
    {
        if(!isMyCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithObj(handler, 253, infoId);
    }

    /**
     * Leaves the same two registries that registerListeners joins; the two methods must stay in
     * step.
     */
    @Override
    public void unregisterListeners()
    {
        CircleEventBus.getInstance().unregister(this);
        GiftListenerRegistry.getInstance().unregister(this);
    }

    /**
     * Delete success for a trade-type post; message 249 closes the screen.
     */
    @Override
    public void onCountChanged(int infoId)
    {
        if(!isMyCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithObj(handler, 249, infoId);
    }

    /**
     * Thumb-up success for normal-type posts, also called from onFlagEvent.
     */
    public void onThumbUped(int infoId)
    {
        if(!isPublicCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithObj(handler, 253, infoId);
    }

    /**
     * Normal-type twin of onConfigLoaded.
     */
    @Override
    public void onResult(CommentRecord record)
    {
        if(!isPublicCircle())
        {
            return;
        }
        if(itemId != record.getInfoId())
        {
            return;
        }
        sendEmptyMessage(handler, 251);
    }

    /**
     * Joins both event registries. The callbacks filter by circle kind and post id themselves.
     */
    @Override
    public void registerListeners()
    {
        CircleEventBus.getInstance().register(this);
        GiftListenerRegistry.getInstance().register(this);
    }

    @Override
    public void onProgressDetail(int infoId, int toPage, int itemCount, String message, String code)
    {

    }

    /**
     * Normal-type thumb-up failure, called from onFlagChanged.
     */
    public void onThumbUpFailed(int infoId, String reason)
    {
        if(!isPublicCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithObj(handler, 252, reason);
    }

    /**
     * Favorite result for a trade-type post; the action goes to message 247.
     */
    @Override
    public void onIndexedChanged(int infoId, FavoriteAction action)
    {
        if(!isMyCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithObj(handler, 247, action);
    }

    /**
     * Page load failure for normal-type posts. It is posted as 254 with the page in arg1 so the
     * handler can drop stale failures.
     */
    @Override
    public void onGridText(int infoId, int toPage, int itemCount, String message)
    {
        if(!isPublicCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithData(handler, 254, toPage, itemCount, message, null);
    }

    /**
     * Trade-type twin of onGridText.
     */
    @Override
    public void onSegmentUpdated(int infoId, int toPage, int itemCount, String message)
    {
        if(!isMyCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithData(handler, 254, toPage, itemCount, message, null);
    }

    /**
     * Trade-type thumb-up failure, called from onFlagChanged.
     */
    public void onAuthorThumbUpFailed(int infoId, String reason)
    {
        if(!isMyCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithObj(handler, 252, reason);
    }

    /**
     * Both registries report a thumb-up through this one method (FlagEventListener for circle
     * posts, FlagListener for trade posts); each handler acts only for its own kind of post.
     */
    @Override
    public void onFlagEvent(int infoId)
    {
        onThumbUped(infoId);
        onAuthorThumbUped(infoId);
    }

    @Override
    public void onFlagChanged(int infoId, String reason)
    {
        onThumbUpFailed(infoId, reason);
        onAuthorThumbUpFailed(infoId, reason);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // 255 is the menu request code from initViews. Result codes that ActionCode does not
        // know are ignored.
        if(requestCode == 255)
        {
            ActionCode option = ActionCode.fromCode(resultCode);
            if(option == null)
            {
                return;
            }
            switch(option)
            {
                // Trade-type posts use the author delete. A usable id shows the spinner, which
                // message 249 dismisses before closing. An id that cannot be sent is posted to
                // handler rather than shown directly.
                case del:
                    if(service != null)
                    {
                        int requestId;
                        if(isMyCircle())
                        {
                            requestId = service.requestAuthorDelete(itemId);
                        }
                        else
                        {
                            requestId = service.requestDelete(itemId);
                        }
                        if(DeviceChecks.isNotSpecialState(requestId))
                        {
                            showLoading();
                        }
                        else
                        {
                            postSubmitFailure(handler, requestId);
                        }
                    }
                    break;
                // Unfavorite and favorite differ only in the FavoriteAction they send. The outcome
                // arrives through the callbacks that post 247, which updates the flag the menu
                // reads.
                case unfavorite:
                    if(service != null)
                    {
                        int requestId;
                        if(isMyCircle())
                        {
                            requestId = service.requestAuthorFavorite(itemId, FavoriteAction.Cancel);
                        }
                        else
                        {
                            requestId = service.requestFavorite(itemId, FavoriteAction.Cancel);
                        }
                        if(DeviceChecks.isNotSpecialState(requestId))
                        {
                            showLoading();
                        }
                        else
                        {
                            postSubmitFailure(handler, requestId);
                        }
                    }
                    break;
                case favorite:
                    if(service != null)
                    {
                        int requestId;
                        if(isMyCircle())
                        {
                            requestId = service.requestAuthorFavorite(itemId, FavoriteAction.Add);
                        }
                        else
                        {
                            requestId = service.requestFavorite(itemId, FavoriteAction.Add);
                        }
                        if(DeviceChecks.isNotSpecialState(requestId))
                        {
                            showLoading();
                        }
                        else
                        {
                            postSubmitFailure(handler, requestId);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onResultMessage(int infoId, String message, String code)
    {

    }

    /**
     * Trade-type failure reason, shown through message 246.
     */
    @Override
    public void onIndexedNamed(int infoId, FavoriteAction action, String reason)
    {
        if(!isMyCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithObj(handler, 246, reason);
    }

    @Override
    public void onGroupNamed(String userId, FavoriteAction action, String reason)
    {

    }

    @Override
    public void onConfigChanged(int infoId, String message, String code)
    {

    }

    /**
     * Trade-type failure reason, shown through message 248.
     */
    @Override
    public void onCodeReceived(int infoId, String reason)
    {
        if(!isMyCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithObj(handler, 248, reason);
    }

    /**
     * Normal-type twin of onCodeReceived.
     */
    @Override
    public void onIndexText(int infoId, String reason)
    {
        if(!isPublicCircle())
        {
            return;
        }
        if(itemId != infoId)
        {
            return;
        }
        sendMessageWithObj(handler, 248, reason);
    }
}
