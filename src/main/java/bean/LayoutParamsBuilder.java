package bean;

import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * One picture of the anchor's mixed stream: its place on the mix canvas (x, y, width, height) and
 * the constraints that put its view at the same place on screen, inside a ConstraintLayout. The
 * view keeps the picture's aspect ratio; a view id of 0 is the parent.
 */
public class LayoutParamsBuilder {

    public enum ConstraintSide {
        START_TO_START, TOP_TO_TOP, END_TO_END, BOTTOM_TO_BOTTOM, END_TO_START, START_TO_END, BOTTOM_TO_TOP, TOP_TO_BOTTOM,
        /** the left margin */
        LET,
        /** the top margin */
        TOP
    }

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);

    public LayoutParamsBuilder(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        params.dimensionRatio = width + ":" + height;
    }

    public LayoutParamsBuilder connect(ConstraintSide side, int viewId) {
        switch (side) {
            case START_TO_START: params.startToStart = viewId; break;
            case TOP_TO_TOP: params.topToTop = viewId; break;
            case END_TO_END: params.endToEnd = viewId; break;
            case BOTTOM_TO_BOTTOM: params.bottomToBottom = viewId; break;
            case END_TO_START: params.endToStart = viewId; break;
            case START_TO_END: params.startToEnd = viewId; break;
            case BOTTOM_TO_TOP: params.bottomToTop = viewId; break;
            case TOP_TO_BOTTOM: params.topToBottom = viewId; break;
        }
        return this;
    }

    public LayoutParamsBuilder setMargin(ConstraintSide side, int px) {
        if (side == ConstraintSide.TOP) {
            params.topMargin = px;
        } else {
            params.leftMargin = px;
        }
        return this;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public ViewGroup.LayoutParams toLayoutParams() {
        return params;
    }
}
