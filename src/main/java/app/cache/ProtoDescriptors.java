/*
 * Holds protobuf message descriptors and their reflection accessor tables as static constants, all
 * created once when the class is first initialized. A single file-level object is built first.
 * Each Descriptor then comes from one position, 0 through 28, of the list that getDescriptor().n()
 * returns, passed through real(), and is at once wrapped in a
 * GeneratedMessageV3.FieldAccessorTable that lists camel-case field names. Other classes in
 * app.cache can read the package-private constants, and the gift and stats pairs are public.
 * Because static initializers run top to bottom, every descriptor depends on fileDescriptor
 * already being set.
 */
package app.cache;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

import j4.k_2;

// Message descriptors and field accessor tables, indexed by message type order in the file descriptor.
public final class ProtoDescriptors {
  /**
   * Must stay the first static field. Each later initializer calls getDescriptor(), and Java runs
   * static initializers in textual order. If this moved below any descriptor, getDescriptor()
   * would still return null at that point, and the call to n() would throw during class
   * initialization.
   */
  private static k_2.h_2 fileDescriptor = k_2.h_2.s(
      new String[] {
          ""
      },
      new k_2.h_2[] {});
  /**
   * Takes position 0 of the list returned by n(), and each descriptor below takes the next
   * position. Inserting or removing an entry shifts every later index, which would pair accessor
   * tables with the wrong message.
   */
  static final Descriptors.Descriptor keyValueDescriptor =
      getDescriptor().n().get(0).real();
  /**
   * The names are positional: the first name matches the first field of keyValueDescriptor and the
   * second matches the second. When protobuf later binds the table to message and builder classes,
   * a name such as Key becomes reflective lookups of methods such as getKey and setKey. A name
   * with no matching method makes that binding fail.
   */
  static final GeneratedMessageV3.FieldAccessorTable keyValueAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          keyValueDescriptor,
          new String[] { "Key", "Value"});
  /**
   * Position 1, directly after keyValueDescriptor.
   */
  static final Descriptors.Descriptor pushFrameDescriptor =
      getDescriptor().n().get(1).real();
  /**
   * The array holds nine entries, one per field slot of pushFrameDescriptor in order. Binding
   * reads the name at each field's index, so the entry count and order must track the descriptor's
   * field list.
   */
  static final GeneratedMessageV3.FieldAccessorTable pushFrameAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          pushFrameDescriptor,
          new String[] { "SeqID", "LogID", "Service", "Method", "Headers", "PayloadEncoding", "PayloadType", "Payload", ""});
  /**
   * Position 2; its table lists eight names, with Method first.
   */
  static final Descriptors.Descriptor requestDescriptor =
      getDescriptor().n().get(2).real();
  static final GeneratedMessageV3.FieldAccessorTable requestAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          requestDescriptor,
          new String[] { "Method", "Payload", "MsgId", "MsgType", "Offset", "NeedWrdsStore", "WrdsVersion", "WrdsSubKey"});
  /**
   * Position 3; the table's twelve names run from Messages to ProxyServer in the same order as the
   * fields they describe.
   */
  static final Descriptors.Descriptor fetchResponseDescriptor =
      getDescriptor().n().get(3).real();
  static final GeneratedMessageV3.FieldAccessorTable fetchResponseAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          fetchResponseDescriptor,
          new String[] { "Messages", "Cursor", "FetchInterval", "Now", "InternalExt", "FetchType", "HeartbeatDuration", "", "PushServer", "LiveCursor", "HistoryNoMore", "ProxyServer"});
  /**
   * Position 4; its table carries twenty-four names, one for each field slot.
   */
  static final Descriptors.Descriptor chatMessageDescriptor =
      getDescriptor().n().get(4).real();
  static final GeneratedMessageV3.FieldAccessorTable chatMessageAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          chatMessageDescriptor,
          new String[] { "Method", "MsgId", "RoomId", "CreateTime", "Monitor", "IsShowMsg", "Describe", "DisplayText", "FoldType", "AnchorFoldType", "PriorityScore", "LogId", "MsgProcessFilterK", "MsgProcessFilterV", "User", "Room", "AnchorFoldTypeV2", "ProcessAtSeiTimeMs", "RandomDispatchMs", "IsDispatch", "ChannelId", "DiffSei2AbsSecond", "AnchorFoldDuration", "AppId"});
  /**
   * Position 5; its table has twenty-one names, from Common to AnchorEnterTipType.
   */
  static final Descriptors.Descriptor memberMessageDescriptor =
      getDescriptor().n().get(5).real();
  static final GeneratedMessageV3.FieldAccessorTable memberMessageAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          memberMessageDescriptor,
          new String[] { "Common", "User", "MemberCount", "Operator", "IsSetToAdmin", "IsTopUser", "RankScore", "TopUserNo", "EnterType", "Action", "ActionDescription", "UserId", "EffectConfig", "PopStr", "EnterEffectConfig", "BackgroundImage", "BackgroundImageV2", "AnchorDisplayText", "PublicAreaCommon", "UserEnterTipType", "AnchorEnterTipType"});
  /**
   * Position 6. With the stats pair below, this is one of only two descriptor and table pairs
   * declared public, so code outside app.cache can reach them; the rest are package-private.
   */
  public static final Descriptors.Descriptor giftMessageDescriptor =
      getDescriptor().n().get(6).real();
  /**
   * Example: GiftId, second in the array, pairs with the second field of giftMessageDescriptor. On
   * binding, protobuf looks up getGiftId on the message and setGiftId on its builder.
   */
  public static final GeneratedMessageV3.FieldAccessorTable giftMessageAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          giftMessageDescriptor,
          new String[] { "Common", "GiftId", "FanTicketCount", "GroupCount", "RepeatCount", "ComboCount", "User", "ToUser", "RepeatEnd", "TextEffect", "GroupId", "IncomeTaskgifts", "RoomFanTicketCount", "Priority", "Gift", "LogId", "SendType", "PublicAreaCommon", "TrayDisplayText", "BannedDisplayEffects", "TrayInfo", "AssetEffectMixInfo", "DisplayForSelf", "InteractGiftInfo", "DiyItemInfo", "MinAssetSet", "TotalCount", "ClientGiftSource", "AnchorGift", "ToUserIds", "SendTime", "ForceDisplayEffects", "TraceId", "EffectDisplayTs", "SendTogether", "ExtraEffect", "RoomHotInfo", "GiftPlayParam", "MultiSendEffectLevel"});
  /**
   * Position 7; its table names twenty-one fields, starting with Common.
   */
  static final Descriptors.Descriptor commentMessageDescriptor =
      getDescriptor().n().get(7).real();
  static final GeneratedMessageV3.FieldAccessorTable commentMessageAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          commentMessageDescriptor,
          new String[] { "Common", "User", "Content", "VisibleToSender", "BackgroundImage", "FullScreenTextColor", "BackgroundImageV2", "PublicAreaCommon", "GiftImage", "AgreeMsgId", "PriorityLevel", "LandscapeAreaCommon", "EventTime", "SendReview", "FromIntercom", "IntercomHideUserCard", "ChatTags", "ChatBy", "IndividualChatPriority", "RtfContent", "RtfContentV2"});
  /**
   * Position 8; its twelve names end with PublicAreaCommon.
   */
  static final Descriptors.Descriptor likeMessageDescriptor =
      getDescriptor().n().get(8).real();
  static final GeneratedMessageV3.FieldAccessorTable likeMessageAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          likeMessageDescriptor,
          new String[] { "Common", "Count", "Total", "Color", "User", "Icon", "DoubleLikeDetail", "DisplayControlInfo", "LinkmicGuestUid", "Scene", "PicoDisplayInfo", "PublicAreaCommon"});
  /**
   * Position 9, public like the gift pair, so its descriptor can be used outside this package.
   */
  public static final Descriptors.Descriptor statsDisplayDescriptor =
      getDescriptor().n().get(9).real();
  /**
   * Public, ten names; any class holding this table can bind it, and the order of names must
   * follow statsDisplayDescriptor's fields.
   */
  public static final GeneratedMessageV3.FieldAccessorTable statsDisplayAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          statsDisplayDescriptor,
          new String[] { "Common", "DisplayShort", "DisplayMiddle", "DisplayLong", "DisplayValue", "DisplayVersion", "Incremental", "IsHidden", "Total", "DisplayType"});
  /**
   * Position 10; its table holds seven names.
   */
  static final Descriptors.Descriptor shareMessageDescriptor =
      getDescriptor().n().get(10).real();
  static final GeneratedMessageV3.FieldAccessorTable shareMessageAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          shareMessageDescriptor,
          new String[] { "Common", "User", "ShareType", "Action", "ShareTarget", "FollowCount", "PublicAreaCommon"});
  /**
   * Position 11, read from the same list as every other descriptor here.
   */
  static final Descriptors.Descriptor userDescriptor =
      getDescriptor().n().get(11).real();
  /**
   * The longest table in the class. Its length must match the number of fields in userDescriptor,
   * and each name's position, not its spelling alone, decides which field it binds to. For
   * example, ShortId at index 1 pairs with the descriptor's second field.
   */
  static final GeneratedMessageV3.FieldAccessorTable userAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          userDescriptor,
          new String[] { "", "ShortId", "Nickname", "Gender", "Signature", "Level", "Birthday", "Telephone", "AvatarThumb", "AvatarMedium", "AvatarLarge", "Verified", "Experience", "City", "Status", "CreateTime", "ModifyTime", "Secret", "ShareQrcodeUri", "IncomeSharePercent", "BadgeImageList", "FollowInfo", "PayGrade", "FansClub", "Border", "SpecialId", "AvatarBorder", "Medal", "RealTimeIcons", "NewRealTimeIcons", "TopVipNo", "UserAttr", "", "PayScore", "TicketCount", "AnchorInfo", "LinkMicStats", "DisplayId", "WithCommercePermission", "WithFusionShopEntry", "TotalRechargeDiamondCount", "WebcastAnchorLevel", "VerifiedContent", "AuthorStats", "TopFans", "SecUid", "UserRole", "XiguaInfo", "ActivityReward", "NobleInfo", "BrotherhoodInfo", "PersonalCard", "AuthenticationInfo", "AuthorizationInfo", "AdversaryAuthorizationInfo", "", "MediaBadgeImageList", "AdversaryUserStatus", "UserVipInfo", "CommerceWebcastConfigIds", "BadgeImageListV2", "IndustryCertification", "LocationCity", "FansGroupInfo", "RemarkName", "MysteryMan", "", "DesensitizedNickname", "JAccreditInfo", "Subscribe", "IsAnonymous", "ConsumeDiamondLevel", "WebcastUid", "ProfileStyleParams", "UserDressInfo", "BizRelation", "AllowBeLocated", "AllowFindByContacts", "AllowOthersDownloadVideo", "AllowOthersDownloadWhenSharingVideo", "AllowShareShowProfile", "AllowShowInGossip", "AllowShowMyAction", "AllowStrangeComment", "AllowUnfollowerComment", "AllowUseLinkmic", "AnchorLevel", "AvatarJpg", "BgImgUrl", "BirthdayDescription", "BirthdayValid", "BlockStatus", "CommentRestrict", "Constellation", "DisableIchat", "EnableIchatImg", "Exp", "FanTicketCount", "FoldStrangerChat", "FollowStatus", "HotsoonVerified", "HotsoonVerifiedReason", "IchatRestrictType", "IdStr", "IsFollower", "IsFollowing", "NeedProfileGuide", "PayScores", "PushCommentStatus", "PushDigg", "PushFollow", "PushFriendAction", "PushIchat", "PushStatus", "PushVideoPost", "PushVideoRecommend", "Stats", "VerifiedMobile", "VerifiedReason", "WithCarManagementPermission", "AgeRange", "WatchDurationMonth"});
  /**
   * Position 12; its table pairs thirteen names with the fields of userStatsDescriptor in order.
   */
  static final Descriptors.Descriptor userStatsDescriptor =
      getDescriptor().n().get(12).real();
  static final GeneratedMessageV3.FieldAccessorTable userStatsAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          userStatsDescriptor,
          new String[] { "", "IdStr", "FollowingCount", "FollowerCount", "RecordCount", "TotalDuration", "DailyFanTicketCount", "DailyIncome", "ItemCount", "FavoriteItemCount", "DiamondCount", "DiamondConsumedCount", "TuwenItemCount"});
  /**
   * Position 13; its table holds eleven names, from UrlList to TextSettingList.
   */
  static final Descriptors.Descriptor imageDescriptor =
      getDescriptor().n().get(13).real();
  static final GeneratedMessageV3.FieldAccessorTable imageAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          imageDescriptor,
          new String[] { "UrlList", "Uri", "Height", "Width", "AvgColor", "ImageType", "OpenWebUrl", "Content", "IsAnimated", "FlexSettingList", "TextSettingList"});
  /**
   * Position 14. Its table uses the same two names, Key and DefaultPattern, as position 19 below.
   * The repeat does not clash, because each table is bound separately to its own descriptor and
   * classes.
   */
  static final Descriptors.Descriptor patternConfigDescriptor =
      getDescriptor().n().get(14).real();
  static final GeneratedMessageV3.FieldAccessorTable patternConfigAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          patternConfigDescriptor,
          new String[] { "Key", "DefaultPattern"});
  /**
   * Position 15. Its names include UseHeighLightColor and UseRemoteClor, spelled as they stand,
   * because binding looks up accessor methods by these exact names.
   */
  static final Descriptors.Descriptor fontStyleDescriptor =
      getDescriptor().n().get(15).real();
  static final GeneratedMessageV3.FieldAccessorTable fontStyleAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          fontStyleDescriptor,
          new String[] { "Color", "Bold", "Italic", "Weight", "ItalicAngle", "FontSize", "UseHeighLightColor", "UseRemoteClor"});
  /**
   * Position 16; its table holds six names.
   */
  static final Descriptors.Descriptor textDescriptor =
      getDescriptor().n().get(16).real();
  static final GeneratedMessageV3.FieldAccessorTable textAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          textDescriptor,
          new String[] { "User", "WithColon", "SelfShowRealName", "LeftShowExtension", "LeftAdditionalContent", "RightAdditionalContent"});
  /**
   * Position 17; two names, GiftId and NameRef, for its first and second fields.
   */
  static final Descriptors.Descriptor giftNameDescriptor =
      getDescriptor().n().get(17).real();
  static final GeneratedMessageV3.FieldAccessorTable giftNameAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          giftNameDescriptor,
          new String[] { "GiftId", "NameRef"});
  /**
   * Position 18; its single name, Color, pairs with the descriptor's only named slot.
   */
  static final Descriptors.Descriptor colorDescriptor =
      getDescriptor().n().get(18).real();
  static final GeneratedMessageV3.FieldAccessorTable colorAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          colorDescriptor,
          new String[] { "Color"});
  /**
   * Position 19; it has the same names as patternConfigAccessor but is built from a different list
   * entry, so the two tables describe different descriptors.
   */
  static final Descriptors.Descriptor patternConfigSecondDescriptor =
      getDescriptor().n().get(19).real();
  static final GeneratedMessageV3.FieldAccessorTable patternConfigSecondAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          patternConfigSecondDescriptor,
          new String[] { "Key", "DefaultPattern"});
  /**
   * Position 20; two names, Image and ScalingRate.
   */
  static final Descriptors.Descriptor imageScaleDescriptor =
      getDescriptor().n().get(20).real();
  static final GeneratedMessageV3.FieldAccessorTable imageScaleAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          imageScaleDescriptor,
          new String[] { "Image", "ScalingRate"});
  /**
   * Position 21; its ten names run from Type to SchemaKey.
   */
  static final Descriptors.Descriptor schemaValueDescriptor =
      getDescriptor().n().get(21).real();
  static final GeneratedMessageV3.FieldAccessorTable schemaValueAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          schemaValueDescriptor,
          new String[] { "Type", "Format", "ValueRef", "StringValue", "UserValue", "GiftValue", "HeartValue", "PatternRefValue", "ImageValue", "SchemaKey"});
  /**
   * Position 22; four names, with Pieces last.
   */
  static final Descriptors.Descriptor patternPiecesDescriptor =
      getDescriptor().n().get(22).real();
  static final GeneratedMessageV3.FieldAccessorTable patternPiecesAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          patternPiecesDescriptor,
          new String[] { "Key", "DefaultPattern", "DefaultFormat", "Pieces"});
  /**
   * Position 23; its long name list must keep one entry per field of giftInfoDescriptor, in field
   * order.
   */
  static final Descriptors.Descriptor giftInfoDescriptor =
      getDescriptor().n().get(23).real();
  static final GeneratedMessageV3.FieldAccessorTable giftInfoAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          giftInfoDescriptor,
          new String[] { "Image", "Describe", "Notify", "Duration", "", "FansclubInfo", "ForLinkmic", "Doodle", "ForFansclub", "Combo", "Type", "DiamondCount", "IsDisplayedOnPanel", "PrimaryEffectId", "GiftLabelIcon", "Name", "Region", "Manual", "ForCustom", "Icon", "ActionType", "WatermelonSeeds", "GoldEffect", "Subs", "GoldenBeans", "HonorLevel", "ItemType", "SchemeUrl", "GiftOperation", "EventName", "NobleLevel", "GuideUrl", "PunishMedicine", "ForPortal", "BusinessText", "", "AppId", "VipLevel", "IsGray", "GraySchemeUrl", "GiftScene", "GiftBanner", "TriggerWords", "GiftBuffInfos", "ForFirstRecharge", "DynamicImgForSelected", "AfterSendAction", "GiftOfflineTime", "TopBarText", "TopRightAvatar", "BannerSchemeUrl", "IsLocked", "ReqExtraType", "AssetIds", "GiftPreviewInfo", "", "NeedSweepLightCount", "GroupInfo", "BottomText", "MysteryShopStatus", "OptionalAssetIds", "DisableWishList", "GiftMsgBoard", "EmojiInteractResource", "TrayDynamicImgFlippable", "PicoShowAction", "SelectedDynamicEffect", "GiftTouchLabel", "UnselectedBottomInfo", "GiftConfirmInfo", "", ""});
  /**
   * Position 24; the table below lists twenty-four names.
   */
  static final Descriptors.Descriptor preferencesDescriptor =
      getDescriptor().n().get(24).real();
  static final GeneratedMessageV3.FieldAccessorTable preferencesFieldAccessorTable =
      new GeneratedMessageV3.FieldAccessorTable(
          preferencesDescriptor,
          new String[] { "Size", "Weight", "Timeout", "Mode", "Flagged", "Title", "Summary", "Schedule", "OffsetTimeMillis", "OffsetRatio", "OffsetLast", "Author", "Owner", "TagList", "Extra", "Payload", "Rate", "Offset", "Current", "Enabled", "Delay", "Priority", "StartTime", "Time"});
  /**
   * Position 25; eight names, from Title to Enabled.
   */
  static final Descriptors.Descriptor profileRecordDescriptor =
      getDescriptor().n().get(25).real();
  static final GeneratedMessageV3.FieldAccessorTable profileRecordFieldAccessorTable =
      new GeneratedMessageV3.FieldAccessorTable(
          profileRecordDescriptor,
          new String[] { "Title", "Author", "Timestamp", "Elapsed", "Source", "Label", "Payload", "Enabled"});
  /**
   * Position 26; two names, Name and Value.
   */
  static final Descriptors.Descriptor tokenInfoDescriptor =
      getDescriptor().n().get(26).real();
  static final GeneratedMessageV3.FieldAccessorTable tokenInfoFieldAccessorTable =
      new GeneratedMessageV3.FieldAccessorTable(
          tokenInfoDescriptor,
          new String[] { "Name", "Value"});
  /**
   * Position 27; ten names, from Priority to Environment.
   */
  static final Descriptors.Descriptor requestOptionsDescriptor =
      getDescriptor().n().get(27).real();
  static final GeneratedMessageV3.FieldAccessorTable requestOptionsFieldAccessorTable =
      new GeneratedMessageV3.FieldAccessorTable(
          requestOptionsDescriptor,
          new String[] { "Priority", "HostConfig", "ServiceName", "ServiceVersion", "CacheSettings", "RetryPolicy", "LogSettings", "MetricSettings", "TraceSettings", "Environment"});
  /**
   * Position 28 is the highest index read, so the list returned by n() must hold at least
   * twenty-nine entries for class initialization to complete.
   */
  static final Descriptors.Descriptor cacheEntryDescriptor =
      getDescriptor().n().get(28).real();
  static final GeneratedMessageV3.FieldAccessorTable cacheEntryAccessor =
      new GeneratedMessageV3.FieldAccessorTable(
          cacheEntryDescriptor,
          new String[] { "Header", "Size", "Offset", "Meta", "Title", "Stamp", "Label"});

  /**
   * Returns the single file-level object built during class initialization. The static
   * initializers above call it before the class is fully initialized, which works only because
   * fileDescriptor is assigned first.
   */
  public static k_2.h_2 getDescriptor() {
    return fileDescriptor;
  }
}
