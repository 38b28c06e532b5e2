package scroll;

/**
 * 嵌套滚动的子 view 通过这个接口提供滚动信息
 */
public interface NestedScrollTarget extends com.qmuiteam.qmui.nestedScroll.IQMUIContinuousNestedScrollCommon {
    int getContentHeight(); //内容高度

    int getCurrentScroll();  //获取当前滚动的位置

    void scrollTo(int yOffset);  //按照指定的 yOffset 滚动到对应位置

    void stopScroll();  //停止当前惯性滚动

    int getScrollOffsetRange();  //值为上拉或者下拉的时候最大的滚动范围
}
