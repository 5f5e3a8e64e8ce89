package com.github.lantelin.auctioneer.enums;

/**
 * How participants bid: by typing a bidding word in chat, or in the bid menu.
 */
public enum BidType {
    CHAT,
    MENU
}
