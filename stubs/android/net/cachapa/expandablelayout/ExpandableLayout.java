/*
 * Stand-in of the ExpandableLayout library (package net.cachapa.expandablelayout), which
 * is not served by Maven Central. Written from this app's calls only (expandable list rows): a
 * FrameLayout, collapsed at first, whose height animates between 0 and its content's height, and
 * which reports the expansion fraction and state to its listener.
 */
package net.cachapa.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Unlike the library's ExpandableLayout, this stub saves no expansion in its instance state, so a
 * view that is recreated always comes back collapsed.
 */
public class ExpandableLayout extends FrameLayout {

    /** Expansion states passed to OnExpansionUpdateListener. */
    public static class State {
        public static final int COLLAPSED = 0;
        public static final int COLLAPSING = 1;
        public static final int EXPANDING = 2;
        public static final int EXPANDED = 3;
    }

    public interface OnExpansionUpdateListener {
        /**
         * @param expansionFraction 0 collapsed .. 1 expanded
         * @param state one of the State values
         */
        void onExpansionUpdate(float expansionFraction, int state);
    }

    private static final long DURATION_MS = 300;

    private float expansion;
    private int state = State.COLLAPSED;
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();
    private ValueAnimator animator;
    private OnExpansionUpdateListener listener;

    public ExpandableLayout(Context context) {
        this(context, null);
    }

    public ExpandableLayout(Context context, AttributeSet attrs) {
        // The attributes are not read here, unlike the library, which takes el_expanded,
        // el_duration, el_parallax and orientation from XML; so every instance starts collapsed,
        // vertical, with the fixed 300 ms animation.
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    /** True when expanded or expanding. */
    public boolean isExpanded() {
        return state == State.EXPANDING || state == State.EXPANDED;
    }

    public void expand() {
        setExpanded(true);
    }

    public void collapse() {
        setExpanded(false);
    }

    public void toggle() {
        setExpanded(!isExpanded());
    }

    public void setExpanded(boolean expand) {
        if (expand == isExpanded()) {
            return;
        }
        animateTo(expand ? 1f : 0f);
    }

    private void animateTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(expansion, target);
        animator.setInterpolator(interpolator);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setExpansion((float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                state = target == 0f ? State.COLLAPSING : State.EXPANDING;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    state = target == 0f ? State.COLLAPSED : State.EXPANDED;
                    setExpansion(target);
                }
            }
        });
        // the state changes at once, so isExpanded() answers the new direction during the animation
        state = target == 0f ? State.COLLAPSING : State.EXPANDING;
        animator.start();
    }

    private void setExpansion(float value) {
        expansion = value;
        setVisibility(state == State.COLLAPSED && value == 0f ? GONE : VISIBLE);
        requestLayout();
        if (listener != null) {
            listener.onExpansionUpdate(value, state);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), Math.round(height * expansion));
        float offset = height - Math.round(height * expansion);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(-offset);
        }
    }
}
