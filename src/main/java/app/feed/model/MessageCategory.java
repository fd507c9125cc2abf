/*
 * Names seven message categories as plain constants with no attached codes; ordinal() follows
 * declaration order.
 */
package app.feed.model;

public enum MessageCategory {
    All,
    MyPush,
    MyFavorite,
    MyFollow,
    Essence,
    TradeService,
    TradeClient
}
