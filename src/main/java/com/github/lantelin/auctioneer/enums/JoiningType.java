package com.github.lantelin.auctioneer.enums;

/**
 * How players join: straight away with /auctioneer join, or through the join menu.
 */
public enum JoiningType {
    COMMAND,
    MENU
}
