/*
 * Shows floating hearts. Each emitHeart call adds an ImageView with one of seven preloaded
 * drawables at the bottom centre, scales and fades it in, then moves it along a random cubic
 * Bézier curve to the top edge while it fades out, and removes it when done. onSizeChanged records
 * the view size and onMeasure records a bottom offset; both feed the curve's start point and
 * control points. initHearts runs from the constructor and fills the drawables, layout params and
 * Random that every later step reads.
 */
package com.ixmevik.intelligence.library.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixmevik.intelligence.library.R;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点赞动画view
 */
public class FlowLikeView extends RelativeLayout {

  public FlowLikeView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FlowLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initHearts();
  }

  public int viewWidth;
  public int viewHeight;
  public int heartWidth;
  public int heartHeight;
  public RelativeLayout.LayoutParams heartLayoutParams;
  public List<Drawable> heartDrawables;
  public Random random;

  /**
   * Adds one randomly chosen heart at the bottom centre. The heart removes itself when its
   * animation ends. A view not laid out (hidden) has no height to fly in and shows none.
   */
  public void emitHeart() {
    // randomControlPoint calls random.nextInt(viewHeight / 2), which throws for a bound of 0. A
    // height of 1 gives 1 / 2 = 0, so any height below 2 returns early.
    if (viewHeight < 2) return;
    ImageView heart = new ImageView(getContext());
    // All hearts share one LayoutParams object, so the bottomMargin set in onMeasure applies to
    // every heart.
    heart.setImageDrawable(heartDrawables.get(random.nextInt(heartDrawables.size())));
    heart.setLayoutParams(heartLayoutParams);
    addView(heart);
    startFlow(heart);
  }

  /**
   * Sum of the children's measured heights from the first measure that gives a positive total;
   * hearts start just above this offset.
   */
  public int bottomOffset;

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Only runs while no positive offset is known, so once one is found, later measures, including
    // those after hearts are added, keep it.
    if (bottomOffset <= 0) {
      int ch = getChildCount();
      for (int i = 0; i < ch; i++) {
        View child = getChildAt(i);
        measureChild(child, widthMeasureSpec, heightMeasureSpec);
        bottomOffset += child.getMeasuredHeight();
      }
      heartLayoutParams.bottomMargin = bottomOffset;
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = this.getWidth();
    viewHeight = this.getHeight();
  }

  /**
   * x lies in the 100 pixels left of centre (width 600 gives 201 to 300). y is in [0, viewHeight /
   * type), so type 2 keeps the point in the upper half.
   */
  public final PointF randomControlPoint(int type) {
    PointF pointF = new PointF();
    pointF.x = viewWidth / 2 - random.nextInt(100);
    pointF.y = random.nextInt(viewHeight / type);
    return pointF;
  }

  public final ValueAnimator createFlowAnimator(View view) {
    BezierEvaluator evaluator =
        new BezierEvaluator(randomControlPoint(1), randomControlPoint(2));
    // Centred horizontally with the heart's bottom edge at the offset. Width 600, height 1000,
    // offset 80 and a 60 by 60 heart give (270, 860).
    PointF startPoint =
        new PointF((viewWidth - heartWidth) / 2, viewHeight - bottomOffset - heartHeight);
    final boolean nextBoolean = random.nextBoolean();
    final int offsetX = random.nextInt(100);
    final int direction = nextBoolean ? 1 : -1;
    // Ends on the top edge up to 99 pixels either side of centre, for example 300 + 42 or 300 -
    // 42.
    final int endX = viewWidth / 2 + offsetX * direction;
    PointF endPoint = new PointF(endX, 0);
    ValueAnimator animator = ValueAnimator.ofObject(evaluator, startPoint, endPoint);
    animator.setDuration(3000);
    PositionUpdateListener listener = new PositionUpdateListener(view);
    animator.addUpdateListener(listener);
    animator.setTarget(view);
    return animator;
  }

  public final Drawable loadDrawable(int resid) {
    return ContextCompat.getDrawable(getContext(), resid);
  }

  public final AnimatorSet createAppearAnimator(View view) {
    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.2f, 1.0f);
    ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.5f, 1.0f);
    ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.5f, 1.0f);
    AnimatorSet appearAnimatorSet = new AnimatorSet();
    appearAnimatorSet.playTogether(alpha, scaleX, scaleY);
    appearAnimatorSet.setDuration(150);
    appearAnimatorSet.setTarget(view);
    return appearAnimatorSet;
  }

  /**
   * Moves the heart to each evaluated point and fades it linearly, from opaque at the start of the
   * flow to transparent at its end.
   */
  public class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public View target;

    public PositionUpdateListener(View target) {
      this.target = target;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      PointF pf = (PointF) animation.getAnimatedValue();
      target.setX(pf.x);
      target.setY(pf.y);
      ViewCompat.setAlpha(target, 1.0f - animation.getAnimatedFraction());
    }
  }

  /**
   * The first drawable's intrinsic size sets the box for every heart, so the other images are
   * fitted into it.
   */
  public final void initHearts() {
    heartDrawables = new ArrayList<>();
    heartDrawables.add(loadDrawable(R.mipmap.heart0));
    heartDrawables.add(loadDrawable(R.mipmap.heart1));
    heartDrawables.add(loadDrawable(R.mipmap.heart2));
    heartDrawables.add(loadDrawable(R.mipmap.heart3));
    heartDrawables.add(loadDrawable(R.mipmap.heart4));
    heartDrawables.add(loadDrawable(R.mipmap.heart5));
    heartDrawables.add(loadDrawable(R.mipmap.heart6));
    heartWidth = heartDrawables.get(0).getIntrinsicWidth();
    heartHeight = heartDrawables.get(0).getIntrinsicHeight();
    heartLayoutParams = new RelativeLayout.LayoutParams(heartWidth, heartHeight);
    heartLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    heartLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
    random = new Random();
  }

  public final void startFlow(View view) {
    AnimatorSet appearAnimatorSet = createAppearAnimator(view);
    ValueAnimator flowAnimator = createFlowAnimator(view);
    AnimatorSet finalSet = new AnimatorSet();
    finalSet.setTarget(view);
    // The appear set (150 ms) runs first and the flow (3000 ms) after it, so each heart lives
    // about 3.15 seconds before its removal listener fires.
    finalSet.playSequentially(appearAnimatorSet, flowAnimator);
    finalSet.addListener(new ViewRemovalListener(view));
    finalSet.start();
  }

  public class ViewRemovalListener extends AnimatorListenerAdapter {
    public View target;

    public ViewRemovalListener(View target) {
      this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
      super.onAnimationEnd(animation);
      // Removing each finished heart keeps children from piling up across repeated emits.
      removeView(target);
    }
  }

  /**
   * Cubic Bézier between the animator's start and end points, with two control points fixed per
   * heart.
   */
  public class BezierEvaluator implements TypeEvaluator<PointF> {

    public PointF pointF1;
    public PointF pointF2;

    public BezierEvaluator(PointF pointF1, PointF pointF2) {
      this.pointF1 = pointF1;
      this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float time, PointF pointA, PointF pointD) {
      // Uses the cubic weights (1-t)^3, 3t(1-t)^2, 3t^2(1-t) and t^3. At t = 0.5 each end gets
      // 0.125 and each control point 0.375.
      float timeLeft = 1.0f - time;
      PointF point = new PointF();
      point.x = (float) Math.pow(timeLeft, 3) * (pointA.x)
          + (float) Math.pow(timeLeft, 2) * 3 * time * (pointF1.x)
          + (float) Math.pow(time, 2) * (timeLeft * 3) * (pointF2.x)
          + (float) Math.pow(time, 3) * (pointD.x);
      point.y = (float) Math.pow(timeLeft, 3) * (pointA.y)
          + (float) Math.pow(timeLeft, 2) * 3 * time * (pointF1.y)
          + (timeLeft * 3) * time * time * (pointF2.y)
          + (float) Math.pow(time, 3) * (pointD.y);
      return point;
    }
  }
}
