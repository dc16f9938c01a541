/*
 * Makes one list row whose surface view slides sideways to uncover a bottom view, by touch drag or
 * by calls to open and close. Every move goes through moveTo and setOffset, which store the offset
 * in mOffset and apply it as translationX in applyOffset. onLayout docks the bottom view to the
 * drag edge and reapplies the offset, so translations survive a relayout. The touch handlers turn
 * a horizontal drag into live offsets and then settle the row open or closed. A plain tap is
 * passed on as the parent AdapterView's item click. Swipe listeners hear start, update, release
 * and finish events, in the order they were added.
 */
package com.weldano.android.shellbaysupplier.publicview.swipelistview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.weldano.android.shellbaysupplier.publicview.swipelistview.enums.DragEdge;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.enums.ShowMode;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.listener.OnSwipeLayoutListener;
import com.weldano.android.shellbaysupplier.publicview.swipelistview.listener.SwipeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-reveal row. The first child is the bottom view (e.g. a delete button) and the last
 * child the surface; dragging the surface sideways from the drag edge reveals the bottom view.
 * Only Left and Right edges are horizontal swipes; Top and Bottom are treated as Right.
 */
public class ZSwipeItem extends FrameLayout {

    /**
     * Length of every smooth open or close animation in milliseconds, whatever the distance.
     */
    private static final int ANIM_DURATION = 200;

    /**
     * With the default Right edge the open offset is negative, so the surface slides to the left.
     */
    private DragEdge mDragEdge = DragEdge.Right;
    /**
     * PullOut moves the bottom view along with the surface; any other mode leaves it still while
     * the surface uncovers it.
     */
    private ShowMode mShowMode = ShowMode.PullOut;
    /**
     * ArrayList allows duplicates, so a listener added twice is called twice for each event.
     */
    private final List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
    private final List<OnSwipeLayoutListener> mOnLayoutListeners = new ArrayList<OnSwipeLayoutListener>();

    /**
     * A finger must travel more than this many pixels sideways before a move counts as a drag.
     */
    private final int mTouchSlop;
    /**
     * Current surface translation: 0 when closed and getOpenOffset() when fully open.
     */
    private int mOffset;
    /**
     * Offset captured at ACTION_DOWN, so a drag can start from the open position and continue from
     * there.
     */
    private int mStartOffset;
    /**
     * Set only in finishMove, so it keeps its old value while an animation runs.
     */
    private boolean mOpen;
    private boolean mDragging;
    private float mDownX;
    private float mDownY;
    /**
     * The running smooth move, or null; each new move cancels it first.
     */
    private ValueAnimator mAnimator;

    public ZSwipeItem(Context context) {
        this(context, null);
    }

    public ZSwipeItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZSwipeItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void addSwipeListener(SwipeListener listener) {
        mSwipeListeners.add(listener);
    }

    public void addOnLayoutListener(OnSwipeLayoutListener listener) {
        mOnLayoutListeners.add(listener);
    }

    public void setDragEdge(DragEdge dragEdge) {
        mDragEdge = dragEdge;
        // The relayout reruns onLayout, which moves the bottom view to the new edge and reapplies
        // the offset.
        requestLayout();
    }

    public void setShowMode(ShowMode showMode) {
        mShowMode = showMode;
        requestLayout();
    }

    public boolean isOpen() {
        return mOpen;
    }

    private View getSurfaceView() {
        // With a single child that child is the surface and there is no bottom view, so
        // checkDragStart never starts a drag.
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    private View getBottomView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    /**
     * For a bottom view 120 px wide this gives 120 for the Left edge and -120 otherwise. The width
     * is 0 until layout, so the open offset is 0 before then.
     */
    private int getOpenOffset() {
        View bottom = getBottomView();
        int width = bottom == null ? 0 : bottom.getWidth();
        return mDragEdge == DragEdge.Left ? width : -width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int bw = bottomView.getMeasuredWidth();
            // For a 400 px row and a 120 px bottom view, the Right edge places it at 280..400 and
            // the Left edge at 0..120.
            int l = mDragEdge == DragEdge.Left ? 0 : right - left - bw;
            bottomView.layout(l, 0, l + bw, bottomView.getMeasuredHeight());
        }
        // The bottom view's width may have changed, so an open row takes the new open offset and
        // stays fully open.
        if (mOpen) {
            mOffset = getOpenOffset();
        }
        applyOffset();
        for (OnSwipeLayoutListener listener : mOnLayoutListeners) {
            listener.onLayout(this);
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        applyOffset();
        View surface = getSurfaceView();
        // The reported x is the surface's left plus the offset: a left of 0 and an offset of -60
        // send onUpdate(this, -60, 0).
        int x = surface == null ? offset : surface.getLeft() + offset;
        for (SwipeListener listener : mSwipeListeners) {
            listener.onUpdate(this, x, 0);
        }
    }

    private void applyOffset() {
        View surface = getSurfaceView();
        if (surface != null) {
            surface.setTranslationX(mOffset);
        }
        View bottom = getBottomView();
        if (bottom != null) {
            if (mShowMode == ShowMode.PullOut) {
                int bw = bottom.getWidth();
                // For a 120 px bottom view on the Right edge, offset 0 gives 120, pushing it just
                // past the right side, and offset -120 gives 0, its laid-out place.
                bottom.setTranslationX(mOffset + (mDragEdge == DragEdge.Left ? -bw : bw));
            } else {
                bottom.setTranslationX(0);
            }
        }
    }

    public void open(boolean smooth) {
        moveTo(getOpenOffset(), smooth);
    }

    public void close(boolean smooth) {
        moveTo(0, smooth);
    }

    /**
     * Start listeners fire first, even when the row is already at the target.
     */
    private void moveTo(int target, boolean smooth) {
        final boolean opening = target != 0;
        for (SwipeListener listener : mSwipeListeners) {
            if (opening) {
                listener.onStartOpen(this);
            } else {
                listener.onStartClose(this);
            }
        }
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // An instant move, or one already at its target, sets the offset and finishes
        // synchronously.
        if (!smooth || target == mOffset) {
            setOffset(target);
            finishMove(opening);
            return;
        }
        // The animation starts from the current offset, so a row released half dragged continues
        // from where it is.
        mAnimator = ValueAnimator.ofInt(mOffset, target);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Cancelling a ValueAnimator also calls onAnimationEnd. This flag keeps a cancelled
            // run from nulling the newer mAnimator or finishing with its stale direction.
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    // mAnimator is cleared before the listeners run, so an open or close they call
                    // starts fresh.
                    mAnimator = null;
                    finishMove(opening);
                }
            }
        });
        mAnimator.start();
    }

    private void finishMove(boolean opened) {
        mOpen = opened;
        for (SwipeListener listener : mSwipeListeners) {
            if (opened) {
                listener.onOpen(this);
            } else {
                listener.onClose(this);
            }
        }
    }

    /**
     * Both onInterceptTouchEvent and onTouchEvent call this, and each resets the drag state for
     * the new gesture.
     */
    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mStartOffset = mOffset;
        mDragging = false;
    }

    private boolean checkDragStart(MotionEvent ev) {
        float dx = ev.getX() - mDownX;
        float dy = ev.getY() - mDownY;
        // With a slop of 16, dx 20 and dy 10 start a drag, but dx 20 and dy 25 do not. Once
        // started, the drag lasts until release.
        if (!mDragging && getBottomView() != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
            mDragging = true;
            if (getParent() != null) {
                // This keeps the enclosing list from taking over the gesture to scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    /**
     * onTouchEvent consumes taps, so this replays one as the AdapterView's item click. Rows whose
     * position the AdapterView cannot resolve are skipped.
     */
    private void performParentItemClick() {
        ViewParent parent = getParent();
        if (parent instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) parent;
            int position = adapterView.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                adapterView.performItemClick(this, position, adapterView.getItemIdAtPosition(position));
            }
        }
    }

    private boolean isOnBottomView(MotionEvent ev) {
        View bottom = getBottomView();
        if (bottom == null) {
            return false;
        }
        // Subtracting the translation compares against the laid-out bounds. For a view at 280..400
        // with translation 0, a touch at x 300 is on it.
        float x = ev.getX() - bottom.getTranslationX();
        return x >= bottom.getLeft() && x < bottom.getRight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Taps on an open row's bottom view are not intercepted, so its children still get them. A
        // move is intercepted once it becomes a drag, taking the rest of the gesture from the
        // children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // While open, a touch on the surface only closes the row.
                return mOpen && !isOnBottomView(ev);
            case MotionEvent.ACTION_MOVE:
                return checkDragStart(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                // Claiming ACTION_DOWN makes the rest of the gesture come here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (checkDragStart(ev)) {
                    int open = getOpenOffset();
                    int offset = mStartOffset + (int) (ev.getX() - mDownX);
                    // Clamps between 0 and the open offset. With an open offset of -120 and a
                    // start of 0, a move of -150 gives -120 and a move of +30 gives 0.
                    offset = open < 0 ? Math.max(open, Math.min(0, offset)) : Math.min(open, Math.max(0, offset));
                    setOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    for (SwipeListener listener : mSwipeListeners) {
                        // Velocity is always reported as 0, 0.
                        listener.onHandRelease(this, 0, 0);
                    }
                    // Past half way opens: -70 of -120 opens (140 > 120), while -60 closes,
                    // exactly half included.
                    if (Math.abs(mOffset) * 2 > Math.abs(getOpenOffset())) {
                        open(true);
                    } else {
                        close(true);
                    }
                } else if (mOpen) {
                    close(true);
                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    performParentItemClick();
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }
}
