package app.stream;

/**
 * An entry of a director screen's channel list. V68DirectedLiveActivity2 declares a list of these
 * (channelItems) and calls no member of it, so the class has none yet.
 */
public class ChannelItem {
}
