/*
 * Animated row of dots used as a loading indicator: on each cycle of a repeating linear animation
 * one dot grows from radius to fullRadius in the darker color while the dot before it shrinks
 * back. The animation writes its progress into fraction and invalidates, onDraw reads fraction and
 * currentDot, and each repeat advances currentDot. Attaching or making the view visible restarts
 * from dot 0, while detaching or hiding clears the animation.
 */
package zalridex.list.ellabook;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;

public class DotProgressView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int colorNormal;
    private int colorCurrent;
    private int radius;
    private int margin;
    /**
     * Radius the current dot reaches at the end of a cycle; it also sets the measured height and
     * the per-dot width slot.
     */
    private int fullRadius;
    private int dotAmount;
    private int currentDot;
    private float fraction;
    private int duration;
    /**
     * True only during the first cycle after a start, so that the last dot is not drawn shrinking
     * before any dot has grown.
     */
    private boolean initial;
    private BounceAnimation mBounceAnimation;

    public DotProgressView(Context context) {
        this(context, null);
    }

    public DotProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DotProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
        colorNormal = Color.parseColor("#CDCDCD");
        colorCurrent = Color.parseColor("#949494");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DotProgressView);
        this.radius = typedArray.getDimensionPixelSize(R.styleable.DotProgressView_dot_radius, dip2px(3.5f));
        this.dotAmount = typedArray.getInteger(R.styleable.DotProgressView_dot_amount, 3);
        this.fullRadius = typedArray.getDimensionPixelSize(R.styleable.DotProgressView_dot_full_radius, dip2px(4.5f));
        this.margin = typedArray.getDimensionPixelSize(R.styleable.DotProgressView_dot_margin, dip2px(5f));
        this.duration = typedArray.getInteger(R.styleable.DotProgressView_dot_duration, 320);
        typedArray.recycle();
    }

    private int dip2px(float dpValue) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 3.5dp at density 1.5
        // gives 5.25 + 0.5, truncated to 5.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics()) + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored and the size is always exact; e.g. 3 dots,
        // fullRadius 5, margin 5 and no padding give width 3*10 + 5*2 = 40 and height 10.
        int height = fullRadius * 2 + getPaddingTop() + getPaddingBottom();
        int width = dotAmount * 2 * fullRadius + margin * (dotAmount - 1) + getPaddingLeft() +getPaddingRight();
        setMeasuredDimension(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cy = getPaddingTop() + fullRadius;
        int cx = getPaddingLeft() + fullRadius;
        for (int i = 0; i < dotAmount; i++) {
            // Centers step by margin plus the normal diameter, e.g. cx 5, margin 5, radius 4
            // places dots at 5, 18 and 31.
            int dotCx = cx + (i * margin + i * radius * 2);
            mPaint.setColor(colorNormal);
            float cr;
            if (isPreviousPoint(i)) {
                // The shrink mirrors the grow below and is truncated to whole pixels: radius 4,
                // fullRadius 6 and fraction 0.5 give 6 - 1 = 5 here and 4 + 1 = 5 for the growing
                // dot.
                cr = (int) (fullRadius - (fullRadius - radius) * fraction);
                canvas.drawCircle(dotCx, cy, cr, mPaint);
            } else if (i == currentDot) {
                cr = (int) (radius + (fullRadius - radius) * fraction);
                mPaint.setColor(colorCurrent);
                canvas.drawCircle(dotCx, cy, cr, mPaint);
            } else {
                canvas.drawCircle(dotCx, cy, radius, mPaint);
            }
        }
    }

    private boolean isPreviousPoint(int point) {
        // The previous dot wraps around, so with 3 dots and currentDot 0, dot 2 counts as previous
        // once initial is false.
        return (point + 1) % dotAmount == currentDot && !initial;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visible state restarts the sequence from dot 0, even if the animation is already
        // running.
        if (visibility == GONE || visibility == INVISIBLE)
            stopAnimation();
        else
            startAnimation();
    }

    /**
     * @param normal   未选择点状态颜色
     * @param selected 选择点状态颜色
     */
    public void setColor(int normal, int selected) {
        this.colorNormal = normal;
        this.colorCurrent = selected;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    /**
     * 停止动画
     */
    private void stopAnimation() {
        clearAnimation();
        // postInvalidate redraws with the last fraction and currentDot, so the dots freeze where
        // they stopped instead of resetting.
        postInvalidate();
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        this.currentDot = 0;
        initial = true;
        // The animation is created once and reused, so duration changes after the first start do
        // not reach it.
        if (mBounceAnimation == null) {
            mBounceAnimation = new BounceAnimation();
            mBounceAnimation.setDuration(duration);
            mBounceAnimation.setRepeatCount(Animation.INFINITE);
            mBounceAnimation.setInterpolator(new LinearInterpolator());
            mBounceAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Each repeat moves to the next dot, wrapping from the last back to 0, and
                    // ends the initial cycle.
                    currentDot = (currentDot + 1) % dotAmount;
                    initial = false;
                }
            });
        }
        startAnimation(mBounceAnimation);
    }

    /**
     * 动画
     */
    private class BounceAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // With the linear interpolator fraction rises evenly from 0 to 1 over each duration,
            // default 320 ms per dot.
            fraction = interpolatedTime;
            invalidate();
        }
    }

}
