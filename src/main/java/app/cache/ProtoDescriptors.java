package app.cache;

import j4.k_2.b_2;
import j4.k_2.h_2;
import j4.q_2.f_2;

// Message descriptors and field accessor tables, indexed by message type order in the file descriptor.
public final class ProtoDescriptors {
  private static h_2 fileDescriptor = h_2.s(
      new String[] {
          ""
      },
      new h_2[] {});
  static final b_2 keyValueDescriptor =
      getDescriptor().n().get(0);
  static final f_2 keyValueAccessor =
      new f_2(
          keyValueDescriptor,
          new String[] { "Key", "Value"});
  static final b_2 pushFrameDescriptor =
      getDescriptor().n().get(1);
  static final f_2 pushFrameAccessor =
      new f_2(
          pushFrameDescriptor,
          new String[] { "SeqID", "LogID", "Service", "Method", "Headers", "PayloadEncoding", "PayloadType", "Payload", ""});
  static final b_2 requestDescriptor =
      getDescriptor().n().get(2);
  static final f_2 requestAccessor =
      new f_2(
          requestDescriptor,
          new String[] { "Method", "Payload", "MsgId", "MsgType", "Offset", "NeedWrdsStore", "WrdsVersion", "WrdsSubKey"});
  static final b_2 fetchResponseDescriptor =
      getDescriptor().n().get(3);
  static final f_2 fetchResponseAccessor =
      new f_2(
          fetchResponseDescriptor,
          new String[] { "Messages", "Cursor", "FetchInterval", "Now", "InternalExt", "FetchType", "HeartbeatDuration", "", "PushServer", "LiveCursor", "HistoryNoMore", "ProxyServer"});
  static final b_2 chatMessageDescriptor =
      getDescriptor().n().get(4);
  static final f_2 chatMessageAccessor =
      new f_2(
          chatMessageDescriptor,
          new String[] { "Method", "MsgId", "RoomId", "CreateTime", "Monitor", "IsShowMsg", "Describe", "DisplayText", "FoldType", "AnchorFoldType", "PriorityScore", "LogId", "MsgProcessFilterK", "MsgProcessFilterV", "User", "Room", "AnchorFoldTypeV2", "ProcessAtSeiTimeMs", "RandomDispatchMs", "IsDispatch", "ChannelId", "DiffSei2AbsSecond", "AnchorFoldDuration", "AppId"});
  static final b_2 memberMessageDescriptor =
      getDescriptor().n().get(5);
  static final f_2 memberMessageAccessor =
      new f_2(
          memberMessageDescriptor,
          new String[] { "Common", "User", "MemberCount", "Operator", "IsSetToAdmin", "IsTopUser", "RankScore", "TopUserNo", "EnterType", "Action", "ActionDescription", "UserId", "EffectConfig", "PopStr", "EnterEffectConfig", "BackgroundImage", "BackgroundImageV2", "AnchorDisplayText", "PublicAreaCommon", "UserEnterTipType", "AnchorEnterTipType"});
  public static final b_2 giftMessageDescriptor =
      getDescriptor().n().get(6);
  public static final f_2 giftMessageAccessor =
      new f_2(
          giftMessageDescriptor,
          new String[] { "Common", "GiftId", "FanTicketCount", "GroupCount", "RepeatCount", "ComboCount", "User", "ToUser", "RepeatEnd", "TextEffect", "GroupId", "IncomeTaskgifts", "RoomFanTicketCount", "Priority", "Gift", "LogId", "SendType", "PublicAreaCommon", "TrayDisplayText", "BannedDisplayEffects", "TrayInfo", "AssetEffectMixInfo", "DisplayForSelf", "InteractGiftInfo", "DiyItemInfo", "MinAssetSet", "TotalCount", "ClientGiftSource", "AnchorGift", "ToUserIds", "SendTime", "ForceDisplayEffects", "TraceId", "EffectDisplayTs", "SendTogether", "ExtraEffect", "RoomHotInfo", "GiftPlayParam", "MultiSendEffectLevel"});
  static final b_2 commentMessageDescriptor =
      getDescriptor().n().get(7);
  static final f_2 commentMessageAccessor =
      new f_2(
          commentMessageDescriptor,
          new String[] { "Common", "User", "Content", "VisibleToSender", "BackgroundImage", "FullScreenTextColor", "BackgroundImageV2", "PublicAreaCommon", "GiftImage", "AgreeMsgId", "PriorityLevel", "LandscapeAreaCommon", "EventTime", "SendReview", "FromIntercom", "IntercomHideUserCard", "ChatTags", "ChatBy", "IndividualChatPriority", "RtfContent", "RtfContentV2"});
  static final b_2 likeMessageDescriptor =
      getDescriptor().n().get(8);
  static final f_2 likeMessageAccessor =
      new f_2(
          likeMessageDescriptor,
          new String[] { "Common", "Count", "Total", "Color", "User", "Icon", "DoubleLikeDetail", "DisplayControlInfo", "LinkmicGuestUid", "Scene", "PicoDisplayInfo", "PublicAreaCommon"});
  public static final b_2 statsDisplayDescriptor =
      getDescriptor().n().get(9);
  public static final f_2 statsDisplayAccessor =
      new f_2(
          statsDisplayDescriptor,
          new String[] { "Common", "DisplayShort", "DisplayMiddle", "DisplayLong", "DisplayValue", "DisplayVersion", "Incremental", "IsHidden", "Total", "DisplayType"});
  static final b_2 shareMessageDescriptor =
      getDescriptor().n().get(10);
  static final f_2 shareMessageAccessor =
      new f_2(
          shareMessageDescriptor,
          new String[] { "Common", "User", "ShareType", "Action", "ShareTarget", "FollowCount", "PublicAreaCommon"});
  static final b_2 userDescriptor =
      getDescriptor().n().get(11);
  static final f_2 userAccessor =
      new f_2(
          userDescriptor,
          new String[] { "", "ShortId", "Nickname", "Gender", "Signature", "Level", "Birthday", "Telephone", "AvatarThumb", "AvatarMedium", "AvatarLarge", "Verified", "Experience", "City", "Status", "CreateTime", "ModifyTime", "Secret", "ShareQrcodeUri", "IncomeSharePercent", "BadgeImageList", "FollowInfo", "PayGrade", "FansClub", "Border", "SpecialId", "AvatarBorder", "Medal", "RealTimeIcons", "NewRealTimeIcons", "TopVipNo", "UserAttr", "", "PayScore", "TicketCount", "AnchorInfo", "LinkMicStats", "DisplayId", "WithCommercePermission", "WithFusionShopEntry", "TotalRechargeDiamondCount", "WebcastAnchorLevel", "VerifiedContent", "AuthorStats", "TopFans", "SecUid", "UserRole", "XiguaInfo", "ActivityReward", "NobleInfo", "BrotherhoodInfo", "PersonalCard", "AuthenticationInfo", "AuthorizationInfo", "AdversaryAuthorizationInfo", "", "MediaBadgeImageList", "AdversaryUserStatus", "UserVipInfo", "CommerceWebcastConfigIds", "BadgeImageListV2", "IndustryCertification", "LocationCity", "FansGroupInfo", "RemarkName", "MysteryMan", "", "DesensitizedNickname", "JAccreditInfo", "Subscribe", "IsAnonymous", "ConsumeDiamondLevel", "WebcastUid", "ProfileStyleParams", "UserDressInfo", "BizRelation", "AllowBeLocated", "AllowFindByContacts", "AllowOthersDownloadVideo", "AllowOthersDownloadWhenSharingVideo", "AllowShareShowProfile", "AllowShowInGossip", "AllowShowMyAction", "AllowStrangeComment", "AllowUnfollowerComment", "AllowUseLinkmic", "AnchorLevel", "AvatarJpg", "BgImgUrl", "BirthdayDescription", "BirthdayValid", "BlockStatus", "CommentRestrict", "Constellation", "DisableIchat", "EnableIchatImg", "Exp", "FanTicketCount", "FoldStrangerChat", "FollowStatus", "HotsoonVerified", "HotsoonVerifiedReason", "IchatRestrictType", "IdStr", "IsFollower", "IsFollowing", "NeedProfileGuide", "PayScores", "PushCommentStatus", "PushDigg", "PushFollow", "PushFriendAction", "PushIchat", "PushStatus", "PushVideoPost", "PushVideoRecommend", "Stats", "VerifiedMobile", "VerifiedReason", "WithCarManagementPermission", "AgeRange", "WatchDurationMonth"});
  static final b_2 userStatsDescriptor =
      getDescriptor().n().get(12);
  static final f_2 userStatsAccessor =
      new f_2(
          userStatsDescriptor,
          new String[] { "", "IdStr", "FollowingCount", "FollowerCount", "RecordCount", "TotalDuration", "DailyFanTicketCount", "DailyIncome", "ItemCount", "FavoriteItemCount", "DiamondCount", "DiamondConsumedCount", "TuwenItemCount"});
  static final b_2 imageDescriptor =
      getDescriptor().n().get(13);
  static final f_2 imageAccessor =
      new f_2(
          imageDescriptor,
          new String[] { "UrlList", "Uri", "Height", "Width", "AvgColor", "ImageType", "OpenWebUrl", "Content", "IsAnimated", "FlexSettingList", "TextSettingList"});
  static final b_2 patternConfigDescriptor =
      getDescriptor().n().get(14);
  static final f_2 patternConfigAccessor =
      new f_2(
          patternConfigDescriptor,
          new String[] { "Key", "DefaultPattern"});
  static final b_2 fontStyleDescriptor =
      getDescriptor().n().get(15);
  static final f_2 fontStyleAccessor =
      new f_2(
          fontStyleDescriptor,
          new String[] { "Color", "Bold", "Italic", "Weight", "ItalicAngle", "FontSize", "UseHeighLightColor", "UseRemoteClor"});
  static final b_2 textDescriptor =
      getDescriptor().n().get(16);
  static final f_2 textAccessor =
      new f_2(
          textDescriptor,
          new String[] { "User", "WithColon", "SelfShowRealName", "LeftShowExtension", "LeftAdditionalContent", "RightAdditionalContent"});
  static final b_2 giftNameDescriptor =
      getDescriptor().n().get(17);
  static final f_2 giftNameAccessor =
      new f_2(
          giftNameDescriptor,
          new String[] { "GiftId", "NameRef"});
  static final b_2 colorDescriptor =
      getDescriptor().n().get(18);
  static final f_2 colorAccessor =
      new f_2(
          colorDescriptor,
          new String[] { "Color"});
  static final b_2 patternConfigSecondDescriptor =
      getDescriptor().n().get(19);
  static final f_2 patternConfigSecondAccessor =
      new f_2(
          patternConfigSecondDescriptor,
          new String[] { "Key", "DefaultPattern"});
  static final b_2 imageScaleDescriptor =
      getDescriptor().n().get(20);
  static final f_2 imageScaleAccessor =
      new f_2(
          imageScaleDescriptor,
          new String[] { "Image", "ScalingRate"});
  static final b_2 schemaValueDescriptor =
      getDescriptor().n().get(21);
  static final f_2 schemaValueAccessor =
      new f_2(
          schemaValueDescriptor,
          new String[] { "Type", "Format", "ValueRef", "StringValue", "UserValue", "GiftValue", "HeartValue", "PatternRefValue", "ImageValue", "SchemaKey"});
  static final b_2 patternPiecesDescriptor =
      getDescriptor().n().get(22);
  static final f_2 patternPiecesAccessor =
      new f_2(
          patternPiecesDescriptor,
          new String[] { "Key", "DefaultPattern", "DefaultFormat", "Pieces"});
  static final b_2 giftInfoDescriptor =
      getDescriptor().n().get(23);
  static final f_2 giftInfoAccessor =
      new f_2(
          giftInfoDescriptor,
          new String[] { "Image", "Describe", "Notify", "Duration", "", "FansclubInfo", "ForLinkmic", "Doodle", "ForFansclub", "Combo", "Type", "DiamondCount", "IsDisplayedOnPanel", "PrimaryEffectId", "GiftLabelIcon", "Name", "Region", "Manual", "ForCustom", "Icon", "ActionType", "WatermelonSeeds", "GoldEffect", "Subs", "GoldenBeans", "HonorLevel", "ItemType", "SchemeUrl", "GiftOperation", "EventName", "NobleLevel", "GuideUrl", "PunishMedicine", "ForPortal", "BusinessText", "", "AppId", "VipLevel", "IsGray", "GraySchemeUrl", "GiftScene", "GiftBanner", "TriggerWords", "GiftBuffInfos", "ForFirstRecharge", "DynamicImgForSelected", "AfterSendAction", "GiftOfflineTime", "TopBarText", "TopRightAvatar", "BannerSchemeUrl", "IsLocked", "ReqExtraType", "AssetIds", "GiftPreviewInfo", "", "NeedSweepLightCount", "GroupInfo", "BottomText", "MysteryShopStatus", "OptionalAssetIds", "DisableWishList", "GiftMsgBoard", "EmojiInteractResource", "TrayDynamicImgFlippable", "PicoShowAction", "SelectedDynamicEffect", "GiftTouchLabel", "UnselectedBottomInfo", "GiftConfirmInfo", "", ""});
  static final b_2 preferencesDescriptor =
      getDescriptor().n().get(24);
  static final f_2 preferencesFieldAccessorTable =
      new f_2(
          preferencesDescriptor,
          new String[] { "Size", "Weight", "Timeout", "Mode", "Flagged", "Title", "Summary", "Schedule", "OffsetTimeMillis", "OffsetRatio", "OffsetLast", "Author", "Owner", "TagList", "Extra", "Payload", "Rate", "Offset", "Current", "Enabled", "Delay", "Priority", "StartTime", "Time"});
  static final b_2 profileRecordDescriptor =
      getDescriptor().n().get(25);
  static final f_2 profileRecordFieldAccessorTable =
      new f_2(
          profileRecordDescriptor,
          new String[] { "Title", "Author", "Timestamp", "Elapsed", "Source", "Label", "Payload", "Enabled"});
  static final b_2 tokenInfoDescriptor =
      getDescriptor().n().get(26);
  static final f_2 tokenInfoFieldAccessorTable =
      new f_2(
          tokenInfoDescriptor,
          new String[] { "Name", "Value"});
  static final b_2 requestOptionsDescriptor =
      getDescriptor().n().get(27);
  static final f_2 requestOptionsFieldAccessorTable =
      new f_2(
          requestOptionsDescriptor,
          new String[] { "Priority", "HostConfig", "ServiceName", "ServiceVersion", "CacheSettings", "RetryPolicy", "LogSettings", "MetricSettings", "TraceSettings", "Environment"});
  static final b_2 cacheEntryDescriptor =
      getDescriptor().n().get(28);
  static final f_2 cacheEntryAccessor =
      new f_2(
          cacheEntryDescriptor,
          new String[] { "Header", "Size", "Offset", "Meta", "Title", "Stamp", "Label"});

  public static h_2 getDescriptor() {
    return fileDescriptor;
  }
}
