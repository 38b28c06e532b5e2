/*
 * Single callback for code that continues after a permission is granted.
 */
package com.ixmevik.intelligence.library.base;

/**权限允许监听事件
 */

public interface OnPermissionGrantedListener {

    void onPermissionGranted();
}
