package live;

/**权限允许监听事件
 */

public interface LivePlayView {

    /**
     * Takes no arguments, so the callback does not say which permission was granted.
     */
    void onPermissionGranted();
}
