package com.ixmevik.intelligence.library.live.model;

/**
 * The user as the library generation (Helper, SPUtils) names it: the same data as UserInfo.
 */
public class UserBean extends UserInfo {
}
