/*
 * Feeds a RecyclerView of circle posts and picks one of six row kinds for each MediaRecord: text,
 * link, live, single picture or ad, picture grid, and video. getItemViewType maps the record's
 * share type to a number, and getLayoutId and createViewHolder turn that number into a layout and
 * a matching holder. onBindViewHolder then dispatches on the holder's class to a bind method.
 * Every bind method first runs bindCommon for author, time, text, counters and badges, then fills
 * its own views. Sizes are computed once in the constructor from the screen width.
 */
package com.hm.live.ui.adapter.circle;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hm.live.R;

import app.adapter.OnItemActionListener;
import app.base2.SimpleRecyclerAdapter;
import app.util3.AppUtils;
import app.feed.model.MediaRecord;
import app.feed.model.MessageCategory;
import app.feed.model.ShareType;
import app.model3.ChannelCategory;
import app.publish.ShareTypeUtils;
import app.util2.DateTimeUtils;
import app.util2.DensityUtils;
import app.util2.FrescoUtils;
import app.util2.LayoutSizing;
import app.util2.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends SimpleRecyclerAdapter<MediaRecord>
{
  /**
   * Channel the list was opened from. When it is ChannelCategory.recommend, bindCommon hides the
   * top/hot state bar.
   */
  ChannelCategory sourceType;

  /**
   * Video row. bindVideo sizes its cover from the video's own width and height.
   */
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
   * Row for posts with more than one picture, shown in a GridView. picUrls is the list the grid
   * adapter was built with, and bindMorePic refills this same list rather than replacing it.
   */
  static class MorePicViewHolder extends BaseViewHolder
  {
    PicsAdapter picsAdapter;
    List<String> picUrls = new ArrayList<>();

    @BindView(R.id.item_grid)
    GridView grid;
    @BindView(R.id.item_contact_layout)
    View contactLayout;
    @BindView(R.id.item_addr_layout)
    View addrLayout;
    @BindView(R.id.item_contact)
    TextView contact;
    @BindView(R.id.item_addr)
    TextView addr;

    /**
     * itemWidth here is the grid cell width passed in by createViewHolder. The picture adapter is
     * created once per holder and reused for every item the holder later shows.
     */
    public MorePicViewHolder(View view, int itemWidth)
    {
      super(view);
      picsAdapter = new PicsAdapter(view.getContext(), picUrls, itemWidth);
      grid.setAdapter(picsAdapter);
    }
  }

  /**
   * Row for a single picture or an ad image. The contact and address rows are shown only for trade
   * picture types.
   */
  static class PicViewHolder extends BaseViewHolder
  {
    @BindView(R.id.item_pic)
    SimpleDraweeView pic;
    @BindView(R.id.item_contact_layout)
    View contactLayout;
    @BindView(R.id.item_addr_layout)
    View addrLayout;
    @BindView(R.id.item_contact)
    TextView contact;
    @BindView(R.id.item_addr)
    TextView addr;

    public PicViewHolder(View view)
    {
      super(view);
    }
  }

  /**
   * Plain post row with no views beyond the shared ones.
   */
  static class TextViewHolder extends BaseViewHolder
  {
    public TextViewHolder(View view)
    {
      super(view);
    }
  }

  /**
   * Live-share row: a cover image plus content and start-to-end time texts.
   */
  static class LiveViewHolder extends BaseViewHolder
  {
    @BindView(R.id.item_content)
    TextView content;
    @BindView(R.id.item_time)
    TextView time;
    @BindView(R.id.item_cover)
    SimpleDraweeView cover;

    public LiveViewHolder(View view)
    {
      super(view);
    }
  }

  /**
   * Link-share row showing the link's URL text.
   */
  static class UrlViewHolder extends BaseViewHolder
  {
    @BindView(R.id.item_url)
    TextView url;

    public UrlViewHolder(View view)
    {
      super(view);
    }
  }

  /**
   * Views shared by every row kind, all filled and wired by bindCommon. Each layout this adapter
   * inflates must contain all of these ids.
   */
  static class BaseViewHolder extends app.base2.BaseViewHolder
  {
    @BindView(R.id.item_right_icon)
    View rightIcon;
    @BindView(R.id.item_bottom)
    View bottom;
    @BindView(R.id.item_logo)
    TextView logo;
    @BindView(R.id.item_photo)
    SimpleDraweeView photo;
    @BindView(R.id.item_name)
    TextView name;
    @BindView(R.id.item_desc)
    TextView desc;
    @BindView(R.id.item_text)
    TextView text;
    @BindView(R.id.item_thumb_up_check)
    ImageView thumbCheck;
    @BindView(R.id.item_thumb_up_text)
    TextView thumbText;
    @BindView(R.id.item_chat_layout)
    View chatLayout;
    @BindView(R.id.item_chat_text)
    TextView chatText;
    @BindView(R.id.item_thumb_up_layout)
    View thumbLayout;
    @BindView(R.id.item_divide)
    View divide;
    @BindView(R.id.item_layout)
    View layout;
    @BindView(R.id.item_state_layout)
    View stateLayout;
    @BindView(R.id.item_state_placetop)
    View statePlaceTop;
    @BindView(R.id.item_state_hot)
    View stateHot;
    @BindView(R.id.item_state_layout_divide)
    View stateLayoutDivide;
    @BindView(R.id.item_from)
    TextView from;
    @BindView(R.id.item_user_layout)
    View userLayout;

    public BaseViewHolder(View view)
    {
      super(view);
    }
  }

  /**
   * MyPush shows review-state badges, and Essence hides the state bar. Null or any other value
   * takes the default branches in bindCommon.
   */
  private MessageCategory filterType;
  /**
   * Live cover size. itemWidth is the screen width less 20dp and the horizontal item padding, and
   * itemHeight is 720/1280 of it, a 16:9 frame.
   */
  protected int itemWidth;
  protected int itemHeight;
  private int picWidth;
  private int picHeight;
  private int itemSpacing;
  /**
   * Width of one picture-grid cell: a third of what is left after the item padding and 30dp.
   * bindMorePic also uses it as the height of each grid row.
   */
  protected int gridCellWidth;

  public CircleAdapter(Context context, List<MediaRecord> items)
  {
    super(context, items);
    // Example: a 1080px screen with dp2px(10)=30, dp2px(20)=60 and dp2px(30)=90 gives itemPadding
    // 60, itemWidth 1080-60-60 = 960, itemHeight 960*720/1280 = 540, and gridCellWidth
    // (1080-60-90)/3 = 310. Integer division drops any remainder.
    int itemPadding = DensityUtils.dp2px(context, 10.0F) * 2;
    itemWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 20.0F) - itemPadding;
    itemHeight = itemWidth * 720 / 1280;
    picWidth = DensityUtils.dp2px(context, 200.0F);
    picHeight = DensityUtils.dp2px(context, 100.0F);
    itemSpacing = DensityUtils.dp2px(context, 5.0F);
    gridCellWidth = (ScreenUtils.getScreenWidth(context) - itemPadding - DensityUtils.dp2px(context, 30.0F)) / 3;
  }

  // View types: 0 text, 1 link, 2 live, 3 single picture, 4 picture grid, 5 video
  public static int getViewType(MediaRecord item)
  {
    // getType must not be null, because a switch on a null enum throws NullPointerException.
    // ADShare uses the single-picture row, and any type not listed becomes a text row.
    switch (item.getType())
    {
      case LiveShare:
        return 2;
      case VideoShare:
        return 5;
      case LinkShare:
        return 1;
      case ADShare:
        return 3;
      case PictureShare:
      case TradeClientPicture:
      case TradeServicePicture:
        // Grid versus single picture depends only on the full-size picImg list. Example: a
        // PictureShare with three picImg entries returns 4, and one with one entry returns 3 even
        // if its thumbnail list holds more.
        if (item.getPicShareInfo() != null && item.getPicShareInfo().getPicImg() != null && item.getPicShareInfo().getPicImg().size() > 1)
        {
          return 4;
        }
        else
          return 3;
      default:
        return 0;
    }
  }

  /**
   * Sets an exact pixel size on a view whose params are LinearLayout ones; the cast throws
   * ClassCastException for any other kind. With no params yet, new ones are created; otherwise the
   * existing ones are edited. Either way they are reassigned, because setLayoutParams is what
   * requests a new layout.
   */
  public static void resizeView(SimpleDraweeView view, int width, int height)
  {
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
    if (lp == null)
    {
      lp = new LinearLayout.LayoutParams(width, height);
    }
    else
    {
      lp.width = width;
      lp.height = height;
    }
    view.setLayoutParams(lp);
  }

  /**
   * FrameLayout counterpart of resizeView, used for the video cover, with the same cast rule and
   * the same create-or-edit steps.
   */
  public static void resizeFrameView(SimpleDraweeView view, int width, int height)
  {
    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
    if (lp == null)
    {
      lp = new FrameLayout.LayoutParams(width, height);
    }
    else
    {
      lp.width = width;
      lp.height = height;
    }
    view.setLayoutParams(lp);
  }

  /**
   * Only stores the value. Rows already bound keep their badges until they are bound again.
   */
  public void setFilterType(MessageCategory filterType)
  {
    this.filterType = filterType;
  }

  public void setSourceType(ChannelCategory type)
  {
    sourceType = type;
  }

  @Override
  public int getItemViewType(int position)
  {
    // The number comes from the item alone, so getLayoutId and createViewHolder must keep the same
    // number-to-row mapping as getViewType.
    return getViewType(getItem(position));
  }

  @Override
  public int getLayoutId(int viewType)
  {
    // Unknown numbers fall back to the text layout, matching createViewHolder's fallback to
    // TextViewHolder.
    switch (viewType)
    {
      case 1:
        return R.layout.item_adapter_circle_url;
      case 2:
        return R.layout.item_adapter_circle_live;
      case 3:
        return R.layout.item_adapter_circle_pic1;
      case 4:
        return R.layout.item_adapter_circle_pics;
      case 5:
        return R.layout.item_adapter_circle_video;
      case 0:
      default:
        return R.layout.item_adapter_circle_text;
    }
  }

  @Override
  public RecyclerView.ViewHolder createViewHolder(int viewType, View view)
  {
    // Each layout must hold every id the chosen holder binds, or its view binding throws when the
    // holder is created. The grid holder receives gridCellWidth as its cell width.
    switch (viewType)
    {
      case 1:
        return new UrlViewHolder(view);
      case 2:
        return new LiveViewHolder(view);
      case 3:
        return new PicViewHolder(view);
      case 4:
        return new MorePicViewHolder(view, gridCellWidth);
      case 5:
        return new VideoViewHolder(view);
      case 0:
      default:
        return new TextViewHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
  {
    // Dispatch is by holder class. The six holder classes are siblings under BaseViewHolder, so
    // the order of the checks does not change which branch runs. A holder of any other class is
    // left unbound.
    final MediaRecord item = getItem(position);
    if (holder instanceof TextViewHolder)
    {
      bindText((TextViewHolder) holder, position, item);
    }
    else if (holder instanceof UrlViewHolder)
    {
      bindUrl((UrlViewHolder) holder, position, item);
    }
    else if (holder instanceof LiveViewHolder)
    {
      bindLive((LiveViewHolder) holder, position, item);
    }
    else if (holder instanceof MorePicViewHolder)
    {
      bindMorePic((MorePicViewHolder) holder, position, item);
    }
    else if (holder instanceof PicViewHolder)
    {
      bindPic((PicViewHolder) holder, position, item);
    }
    else if (holder instanceof VideoViewHolder)
    {
      bindVideo((VideoViewHolder) holder, position, item);
    }
  }

  /**
   * Fills the views every row shares and wires their clicks. Badges are decided in three passes,
   * and each later pass overrides the earlier ones: review state for MyPush, then the top/hot
   * state bar, then the recommend-channel and ad rules that hide it. Negative branches hide or
   * clear views so that a recycled holder does not show the previous item's values.
   */
  private void bindCommon(final BaseViewHolder holder, final int position, final MediaRecord item)
  {
    // Applies only in the MyPush list and only to posts that have not passed review, and there the
    // badge replaces the bottom bar. Example: Failed gives the red fail badge and UnderReview the
    // yellow in-progress one. Any other non-Passed status hides the badge, while rightIcon stays
    // shown and bottom stays hidden.
    if (filterType == MessageCategory.MyPush && item.getReviewStatus() != MediaRecord.ReviewStatus.Passed)
    {
      holder.logo.setVisibility(View.VISIBLE);
      holder.rightIcon.setVisibility(View.VISIBLE);
      holder.bottom.setVisibility(View.GONE);
      if (item.getReviewStatus() == MediaRecord.ReviewStatus.Failed)
      {
        holder.logo.setBackgroundResource(R.drawable.bg_circle_top_right_logo_red);
        holder.logo.setTextColor(context.getResources().getColor(R.color.delete_color));
        holder.logo.setText(R.string.circle_auditstate_fail);
      }
      else
        if (item.getReviewStatus() == MediaRecord.ReviewStatus.UnderReview)
        {
          holder.logo.setBackgroundResource(R.drawable.bg_circle_top_right_logo_yellow);
          holder.logo.setTextColor(context.getResources().getColor(R.color.yellow));
          holder.logo.setText(R.string.circle_auditstate_ing);
        }
        else
        {
          holder.logo.setVisibility(View.GONE);
        }
    }
    else
    {
      holder.bottom.setVisibility(View.VISIBLE);
      holder.logo.setVisibility(View.GONE);
      holder.rightIcon.setVisibility(View.GONE);
    }
    // In the Essence list the state bar is always hidden. Otherwise it appears when the post is
    // pinned on top, marked Essence, or both, and each badge shows only for its own flag.
    if (filterType == MessageCategory.Essence)
    {
      holder.stateLayout.setVisibility(View.GONE);
      holder.stateLayoutDivide.setVisibility(View.GONE);
    }
    else
    {
      holder.stateLayout.setVisibility(View.GONE);
      holder.stateLayoutDivide.setVisibility(View.GONE);
      // Example: isTop true with an essence level other than Essence shows the bar with only
      // statePlaceTop visible. With neither flag set, the whole bar is hidden.
      boolean showState = false;
      if (item.isTop())
      {
        holder.statePlaceTop.setVisibility(View.VISIBLE);
        showState = true;
      }
      else
      {
        holder.statePlaceTop.setVisibility(View.GONE);
      }
      if (item.getEssenceLevel() == MediaRecord.EssenceLevel.Essence)
      {
        holder.stateHot.setVisibility(View.VISIBLE);
        showState = true;
      }
      else
      {
        holder.stateHot.setVisibility(View.GONE);
      }
      if (showState)
      {
        holder.stateLayout.setVisibility(View.VISIBLE);
        holder.stateLayoutDivide.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.stateLayout.setVisibility(View.GONE);
        holder.stateLayoutDivide.setVisibility(View.GONE);
      }
    }
    holder.name.setText(item.getUserName());
    holder.desc.setText(DateTimeUtils.formatSmartTime(item.getTime()));
    // The prefix string is joined to the source name. A blank name clears the text so a reused row
    // shows no stale source.
    if (!AppUtils.isBlank(item.getSourceName()))
    {
      holder.from.setText(context.getString(R.string.circle_desc_from) + item.getSourceName());
    }
    else
    {
      holder.from.setText(null);
    }
    FrescoUtils.loadUri(holder.photo, Uri.parse(item.getUserAvatarUrl()));
    // A blank description hides the text view rather than leaving it empty. bindLive may show it
    // again with the live title.
    if (!AppUtils.isBlank(item.getDesc()))
    {
      holder.text.setVisibility(View.VISIBLE);
      holder.text.setText(item.getDesc());
    }
    else
    {
      holder.text.setVisibility(View.GONE);
    }
    // The concatenation produces a String; a bare int passed to TextView.setText would be read as
    // a string resource id.
    holder.chatText.setText("" + item.getCommentNum());
    holder.thumbCheck.setSelected(item.isThumbsUped());
    holder.thumbText.setText("" + item.getThumbsUp());
    // Five row areas share the same handler. Each forwards the tapped view, the position captured
    // at bind time and the item to activityListener when one is set, so the listener tells the
    // areas apart by the view it receives.
    holder.thumbLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (activityListener != null)
        {
          activityListener.onItemClick(v, position, item);
        }
      }
    });
    holder.chatLayout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (activityListener != null)
        {
          activityListener.onItemClick(v, position, item);
        }
      }
    });
    holder.layout.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (activityListener != null)
        {
          activityListener.onItemClick(v, position, item);
        }
      }
    });
    holder.photo.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (activityListener != null)
        {
          activityListener.onItemClick(v, position, item);
        }
      }
    });
    holder.rightIcon.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (activityListener != null)
        {
          activityListener.onItemClick(v, position, item);
        }
      }
    });
    // These overrides must stay after the state-bar logic above: the recommend channel and ad
    // posts hide the bar whatever isTop or the essence level say.
    if (sourceType == ChannelCategory.recommend)
    {
      holder.stateLayout.setVisibility(View.GONE);
      holder.stateLayoutDivide.setVisibility(View.GONE);
    }
    // When getType().isAdShare() is true the author row is hidden as well. For other types it is
    // shown again, which undoes a hide left by an earlier ad on the same holder.
    if (item.getType().isAdShare())
    {
      holder.stateLayout.setVisibility(View.GONE);
      holder.stateLayoutDivide.setVisibility(View.GONE);
      holder.userLayout.setVisibility(View.GONE);
    }
    else
    {
      holder.userLayout.setVisibility(View.VISIBLE);
    }
  }

  private void bindText(final TextViewHolder holder, final int position, final MediaRecord item)
  {
    bindCommon(holder, position, item);
  }

  private void bindUrl(final UrlViewHolder holder, final int position, final MediaRecord item)
  {
    bindCommon(holder, position, item);
    // Missing link info clears the URL text so a reused row does not show the previous link.
    if (item.getLinkShareInfo() != null)
    {
      holder.url.setText(item.getLinkShareInfo().getUrl());
    }
    else
    {
      holder.url.setText(null);
    }
    // The url view is passed on, so the listener can tell URL taps from row taps.
    holder.url.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (activityListener != null)
        {
          activityListener.onItemClick(v, position, item);
        }
      }
    });
  }

  private void bindLive(final LiveViewHolder holder, final int position, final MediaRecord item)
  {
    bindCommon(holder, position, item);
    // The cover is sized to itemWidth by itemHeight. Existing params are edited in place, and new
    // FrameLayout params with a 10dp left margin are made only when the view has none.
    if (holder.cover.getLayoutParams() != null)
    {
      holder.cover.getLayoutParams().height = itemHeight;
      holder.cover.getLayoutParams().width = itemWidth;
    }
    else
    {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWidth, itemHeight);
      lp.setMargins(DensityUtils.dp2px(context, 10.0F), 0, 0, 0);
      holder.cover.setLayoutParams(lp);
    }
    if (item.getLiveShareInfo() != null)
    {
      MediaRecord.LiveShare liveShare = item.getLiveShareInfo();
      FrescoUtils.loadUri(holder.cover, Uri.parse(liveShare.getCoverUrl()));
      holder.content.setText(liveShare.getContent());
      // The live title replaces the description bindCommon put in the text view and forces it
      // visible.
      holder.text.setVisibility(View.VISIBLE);
      holder.text.setText(liveShare.getTitle());
      holder.time.setText(liveShare.getStartTimeStr() + " ~ " + liveShare.getEndTimeStr());
    }
    else
    {
      // Cleared so that a recycled row does not keep the previous item's live details. The title
      // row keeps what bindCommon set from getDesc.
      holder.cover.setImageURI((Uri) null);
      holder.content.setText(null);
      holder.time.setText(null);
    }
    holder.cover.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (activityListener != null)
        {
          activityListener.onItemClick(v, position, item);
        }
      }
    });
  }

  /**
   * Fills the picture grid, preferring thumbnail URLs and falling back to the full-size list. When
   * both lists are missing or empty, the grid is hidden. The grid's height is set by hand from the
   * picture count.
   */
  private void bindMorePic(final MorePicViewHolder holder, final int position, final MediaRecord item)
  {
    bindCommon(holder, position, item);
    List<String> picUrls = null;
    if (item.getPicShareInfo() != null && item.getPicShareInfo().getThumbnailPicImg() != null && item.getPicShareInfo().getThumbnailPicImg().size() > 0)
    {
      picUrls = item.getPicShareInfo().getThumbnailPicImg();
    }
    else
      if (item.getPicShareInfo() != null && item.getPicShareInfo().getPicImg() != null && item.getPicShareInfo().getPicImg().size() > 0)
      {
        picUrls = item.getPicShareInfo().getPicImg();
      }
    if (picUrls != null)
    {
      // Rows are capped at three. Example with 3 columns, gridCellWidth 310 and itemSpacing 15: 5
      // pictures give 2 rows and height 2*310 + 1*15 = 635, 7 or more give 3*310 + 2*15 = 960, and
      // 3 or fewer give one row of 310.
      int row = 1;
      int num = picUrls.size();
      if (num > holder.grid.getNumColumns() * 2)
      {
        row = 3;
      }
      else
        if (num > holder.grid.getNumColumns())
        {
          row = 2;
        }
      int height = row * gridCellWidth + (row - 1) * itemSpacing;
      LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.grid.getLayoutParams();
      if (lp == null)
      {
        lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Margins are set only when params are created here; existing params keep their margins
        // and change only their height.
        lp.setMargins(itemSpacing * 2, 0, itemSpacing * 2, itemSpacing * 2);
      }
      else
      {
        lp.height = height;
      }
      holder.grid.setLayoutParams(lp);
      holder.grid.setVisibility(View.VISIBLE);
      // Refilling the holder's own list keeps the list the grid adapter was built with and copies
      // the URLs out of the item's list.
      holder.picUrls.clear();
      holder.picUrls.addAll(picUrls);
      holder.picsAdapter.setItems(holder.picUrls);
      // A new listener is set on each bind so that taps report the current item. Inside it,
      // position is the tapped picture's index in the grid, because the parameter shadows the row
      // position. The row item is passed on, not o.
      holder.picsAdapter.setActivityListener(new OnItemActionListener()
      {
        @Override
        public void onItemClick(View view, int position, Object o)
        {
          if (activityListener != null)
          {
            activityListener.onItemClick(view, position, item);
          }
        }
      });
    }
    else
    {
      holder.grid.setVisibility(View.GONE);
    }
    // Contact and address rows start hidden for every item. They are shown only for trade picture
    // types with a non-null topic name or location.
    holder.contactLayout.setVisibility(View.GONE);
    holder.addrLayout.setVisibility(View.GONE);
    if (ShareTypeUtils.isTradePictureType(item.getType()))
    {
      if (item.getTopicName() != null)
      {
        holder.contactLayout.setVisibility(View.VISIBLE);
        holder.contact.setText(item.getTopicName());
      }
      if (item.getLocation() != null)
      {
        holder.addrLayout.setVisibility(View.VISIBLE);
        holder.addr.setText(item.getLocation());
      }
    }
  }

  private void bindPic(final PicViewHolder holder, final int position, final MediaRecord item)
  {
    bindCommon(holder, position, item);
    holder.contactLayout.setVisibility(View.GONE);
    holder.addrLayout.setVisibility(View.GONE);
    // Plain and trade picture posts show the first URL, with thumbnails preferred, at the fixed
    // picWidth by picHeight size. ADShare takes the screen width less 20dp, and its height comes
    // from LayoutSizing.heightForWidth with the image's reported width and height. Other types
    // leave pic's visibility as it was.
    if (item.getType() == ShareType.PictureShare
      || ShareTypeUtils.isTradePictureType(item.getType()))
    {
      List<String> picUrls = null;
      if (item.getPicShareInfo() != null && item.getPicShareInfo().getThumbnailPicImg() != null && item.getPicShareInfo().getThumbnailPicImg().size() > 0)
      {
        picUrls = item.getPicShareInfo().getThumbnailPicImg();
      }
      else
        if (item.getPicShareInfo() != null && item.getPicShareInfo().getPicImg() != null && item.getPicShareInfo().getPicImg().size() > 0)
        {
          picUrls = item.getPicShareInfo().getPicImg();
        }
      if (picUrls != null)
      {
        holder.pic.setVisibility(View.VISIBLE);
        resizeView(holder.pic, picWidth, picHeight);
        // Only the first URL is shown. Posts with more than one picImg entry go to the grid row
        // through getViewType.
        FrescoUtils.loadUri(holder.pic, Uri.parse(picUrls.get(0)));
      }
      else
      {
        holder.pic.setVisibility(View.GONE);
      }
      if (ShareTypeUtils.isTradePictureType(item.getType()))
      {
        if (item.getTopicName() != null)
        {
          holder.contactLayout.setVisibility(View.VISIBLE);
          holder.contact.setText(item.getTopicName());
        }
        if (item.getLocation() != null)
        {
          holder.addrLayout.setVisibility(View.VISIBLE);
          holder.addr.setText(item.getLocation());
        }
      }
    }
    else if (item.getType() == ShareType.ADShare)
    {
      if (item.getImageShareInfo() != null && item.getImageShareInfo().getImgUrl() != null)
      {
        holder.pic.setVisibility(View.VISIBLE);
        MediaRecord.ImageShare shareInfo = item.getImageShareInfo();
        // Example: a 1080px screen with dp2px(20) = 60 gives a 1020px wide image.
        int width = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 20.0F);
        int height = LayoutSizing.heightForWidth(new Point(shareInfo.getImgWidth(), shareInfo.getImgHeight()), width);
        resizeView(holder.pic, width, height);
        FrescoUtils.loadUri(holder.pic, Uri.parse(shareInfo.getImgUrl()));
      }
      else
      {
        holder.pic.setVisibility(View.GONE);
      }
    }
    holder.pic.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (activityListener != null)
        {
          activityListener.onItemClick(v, position, item);
        }
      }
    });
  }

  private void bindVideo(final VideoViewHolder holder, final int position, final MediaRecord item)
  {
    // Sizes the cover from a size string in extraUrl so that its longer side, or either side if
    // they are equal, is 160dp, then loads the cover image.
    bindCommon(holder, position, item);
    if (item.getVideoShareInfo() != null)
    {
      MediaRecord.VideoShare shareInfo = item.getVideoShareInfo();
      String pxSize = shareInfo.getExtraUrl();
      // A null size string skips resizing entirely.
      if (pxSize != null)
      {
        // size is given as "<width>x<height>"
        try
        {
          String[] wh = pxSize.split("x");
          int width = Integer.valueOf(wh[0]);
          int height = Integer.valueOf(wh[1]);
          Point size = new Point(width, height);
          // Example: "1280x720" is wider than tall, so width becomes dp2px(160) and height comes
          // from heightForWidth. "720x1280", or a square size, fixes height at dp2px(160) instead.
          if (width > height)
          {
            width = DensityUtils.dp2px(context, 160.0F);
            height = LayoutSizing.heightForWidth(size, width);
          }
          else
          {
            height = DensityUtils.dp2px(context, 160.0F);
            width = LayoutSizing.widthForHeight(size, height);
          }
          resizeFrameView(holder.cover, width, height);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      FrescoUtils.loadUri(holder.cover, Uri.parse(shareInfo.getCoverUrl()));
    }
    holder.cover.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        if (activityListener != null)
        {
          activityListener.onItemClick(v, position, item);
        }
      }
    });
  }
}
