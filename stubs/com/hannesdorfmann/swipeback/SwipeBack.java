// Stand-in for com.hannesdorfmann.swipeback.SwipeBack (a swipe-back library no registry serves).
// Written from its callers (seven activities: SwipeBack.attach(this, Position.LEFT)
// .setContentView(content layout).setSwipeBackView(swipe-back layout)): attach makes this view the
// activity's content view; setContentView(layout) inflates the screen's content into it,
// setSwipeBackView(layout) the swipe-back view lying under the content.
// A drag that starts at the given edge moves the content aside and shows the swipe-back view;
// released past a third of the width it closes the activity, else the content slides back.
package com.hannesdorfmann.swipeback;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeBack extends FrameLayout {

    private final Activity activity;
    private final Position position;
    private final FrameLayout behind;
    private final FrameLayout content;
    private final int edgeSize;
    private final int touchSlop;

    private float downX;
    private float downY;
    private boolean fromEdge;
    private boolean dragging;

    private SwipeBack(Activity activity, Position position) {
        super(activity);
        this.activity = activity;
        this.position = position;
        behind = new FrameLayout(activity);
        behind.setVisibility(INVISIBLE);
        content = new FrameLayout(activity);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        edgeSize = (int) (24 * activity.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    public static SwipeBack attach(Activity activity, Position position) {
        SwipeBack swipeBack = new SwipeBack(activity, position);
        activity.setContentView(swipeBack);
        return swipeBack;
    }

    /** Sets the screen's content. */
    public SwipeBack setContentView(int layoutResId) {
        content.removeAllViews();
        LayoutInflater.from(activity).inflate(layoutResId, content, true);
        return this;
    }

    /** Sets the view shown under the content while it is swiped aside. */
    public SwipeBack setSwipeBackView(int layoutResId) {
        behind.removeAllViews();
        LayoutInflater.from(activity).inflate(layoutResId, behind, true);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return startsDrag(event);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                return fromEdge;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startsDrag(event)) {
                    float distance = Math.max(0f, distance(event));
                    content.setTranslationX(distance);
                }
                return fromEdge;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                fromEdge = false;
                if (wasDragging) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && distance(event) > getWidth() / 3f) {
                        activity.finish();
                    } else {
                        content.setTranslationX(0f);
                        behind.setVisibility(INVISIBLE);
                    }
                    return true;
                }
                return false;
            default:
                return fromEdge;
        }
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        dragging = false;
        fromEdge = position == Position.LEFT && downX <= edgeSize;
    }

    /** Starts the drag once a touch from the edge has moved sideways past the touch slop. */
    private boolean startsDrag(MotionEvent event) {
        if (!dragging && fromEdge) {
            float dx = distance(event);
            float dy = Math.abs(event.getY() - downY);
            if (dx > touchSlop && dx > dy) {
                dragging = true;
                behind.setVisibility(VISIBLE);
            }
        }
        return dragging;
    }

    /** How far the touch has moved away from the edge it started at. */
    private float distance(MotionEvent event) {
        return event.getX() - downX;
    }
}
