/*
 * Holds the string codes for live-room message actions, numbered "0" to "13" in declaration order.
 */
package com.ixmevik.component.wsmanager;

public class MessageAction {
    public static final String ACTION_CHAT="0";
    public static final String ACTION_JOIN_ROOM="1";
    public static final String ACTION_LEAVE_ROOM="2";
    public static final String ACTION_LIKE="3";
    public static final String ACTION_GIFT="4";
    public static final String ACTION_ADD_GOODS="5";
    public static final String ACTION_BUY_GOODS="6";
    public static final String ACTION_MUTE_CHAT="7";
    public static final String ACTION_AUDIENCE_CONNECTION="8";
    public static final String ACTION_ANCHOR_PK="9";
    /**
     * Unlike its neighbours, this code has no ACTION_ prefix, but its value keeps the sequence.
     */
    public static final String INVITEE_RESPONSE="10";

    /**
     * Codes are Strings, so compare them with equals rather than ==.
     */
    public static final String ACTION_DISCONNECT="11";

    public static final String ACTION_STOP_PK="12";


    public static final String ACTION_START_LIVE="13";
}
