package com.ixmevik.intelligence.library.live.model;

/**
 * The user as Helper, SPUtils and ApiManagerService name it: the same data as UserInfo.
 */
public class UserBean extends UserInfo {
}
