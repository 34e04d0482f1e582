/*
 * Turns a RecyclerView's touch stream into item and child click and long-click callbacks for
 * subclasses, without intercepting it. onInterceptTouchEvent binds to the RecyclerView it
 * receives, caching its adapter and a GestureDetectorCompat built around GestureListener, and
 * feeds each event to that detector. onDown records the row under the finger; onSingleTapUp and
 * onLongPress hit-test the holder's registered child ids against raw screen coordinates to pick a
 * row or child callback. touchActive, pressedView and pressHandled are shared with the inner
 * class; pressHandled lets the ACTION_UP branch clear a highlight no tap cleared. Rows of the four
 * view types isDragPosition checks get no callbacks.
 */
package touch;

import androidx.core.view.GestureDetectorCompat;

import android.annotation.TargetApi;
import android.view.GestureDetector;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import o000O0O0.OooO00o_2;
import o000O0O0.OooO0O0_2;

// must inject at rv.
public abstract class ItemTouchListener implements RecyclerView.OnItemTouchListener {

    /**
     * Set true by onDown and cleared by resetPress or the ACTION_UP branch; the tap and long-press
     * handlers act only while it is true.
     */
    public boolean touchActive = false;
    /**
     * Row view found under the finger at onDown, or null when the touch lands outside every child;
     * resetPress sets it back to null.
     */
    public View pressedView = null;
    /**
     * Filled by casting recyclerView.getAdapter(), so the attached adapter must be an OooO00o_2 or
     * the cast throws ClassCastException.
     */
    public OooO00o_2 adapter;
    public RecyclerView recyclerView = null;
    /**
     * Rebuilt whenever the bound RecyclerView changes, because its GestureListener holds its own
     * reference to the RecyclerView it was created for.
     */
    public GestureDetectorCompat gestureDetector;
    /**
     * Set by onShowPress or a handled long press; it tells the ACTION_UP branch in
     * onInterceptTouchEvent to clear the row's pressed state and reset touchActive.
     */
    public boolean pressHandled = false;


    /**
     * Taps lead to onItemClick or onItemChildClick from onSingleTapUp, and long presses lead to
     * onItemLongClick or onItemChildLongClick from onLongPress.
     */
    public abstract void onItemLongClick(OooO00o_2 adapter, View view, int position);

    public abstract void onItemClick(OooO00o_2 adapter, View view, int position);

    public abstract void onItemChildClick(OooO00o_2 adapter, View view, int position);

    public abstract void onItemChildLongClick(OooO00o_2 adapter, View view, int position);


    /**
     * Child requests to stop interception are ignored, because this listener never intercepts and
     * keeps no state that depends on them.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowed) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Binding happens on the first event and again whenever a different RecyclerView calls in,
        // so the adapter and detector always match the RecyclerView currently delivering events.
        if (recyclerView == null) {
            recyclerView = rv;
            adapter = (OooO00o_2) recyclerView.getAdapter();
            gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener(rv));
        } else if (recyclerView != rv) {
            recyclerView = rv;
            adapter = (OooO00o_2) recyclerView.getAdapter();
            gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureListener(rv));
        }

        // The detector returns true when onSingleTapUp reports a tap; in that case resetPress has
        // already cleaned up, so the branch below is skipped.
        boolean eventConsumed = gestureDetector.onTouchEvent(e);
        // Runs only on a release the detector did not consume after a press was shown or a long
        // press handled, e.g. finger held past onShowPress, then lifted without a tap.
        if (!eventConsumed && e.getActionMasked() == MotionEvent.ACTION_UP && pressHandled) {
            if (pressedView != null) {
                OooO0O0_2 holder = (OooO0O0_2) recyclerView.getChildViewHolder(pressedView);
                // With no holder the type is -1, which is not a reserved type, so the press state
                // is still cleared.
                int itemViewType = holder != null ? holder.getItemViewType() : -1;
                // Rows of the reserved view types are left untouched here.
                if (!isDragItemType(itemViewType)) {
                    pressedView.setPressed(false);
                }
            }
            pressHandled = false;
            touchActive = false;
        }

        // Returning false keeps every event flowing to the RecyclerView and its children; the
        // detector only observes.
        return false;
    }

    // Empty, header, footer and loading view types.
    public final boolean isDragItemType(int itemViewType) {
        return itemViewType == 1365 || itemViewType == 273
                || itemViewType == 819 || itemViewType == 546;
    }


    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    /**
     * Carries its own recyclerView field, which shadows the outer one, so it keeps acting on the
     * RecyclerView it was built for.
     */
    public class GestureListener implements GestureDetector.OnGestureListener {

        public GestureListener(RecyclerView rv) {
            super();
            recyclerView = rv;
        }

        public RecyclerView recyclerView;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (touchActive && pressedView != null) {
                // A tap while the list is dragging or settling fires no callback and returns
                // false, so the ACTION_UP branch can still clean up.
                if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    return false;
                }

                View view = pressedView;
                OooO0O0_2 viewHolder = (OooO0O0_2) recyclerView.getChildViewHolder(view);
                // Reserved-type rows get no click callbacks.
                if (checkDragPosition(viewHolder.getLayoutPosition())) {
                    return false;
                }

                Set<Integer> iDs = viewHolder.getChildClickViewIds();
                Set<Integer> nestViews = viewHolder.getNestViews();
                // With child click ids registered, the first enabled, visible child under the
                // touch in the set's iteration order gets onItemChildClick and the row gets no
                // click.
                if (iDs != null && iDs.size() > 0) {
                    for (int id : iDs) {
                        View childView = view.findViewById(id);
                        if (childView != null) {

                            boolean touchInside = isTouchInside(childView, e);

                            if (touchInside && childView.isEnabled()) {
                                // fix: if this event intercept by nest scrolling, do not mess up.
                                // but it's state is dirty.
                                if (nestViews != null && nestViews.contains(id)) {
                                    return false;
                                }

                                // Moves the ripple hotspot to the touch point before the child
                                // shows its pressed state.
                                dispatchHotspot(e, childView);
                                childView.setPressed(true);

                                // The position passed is the holder's getLayoutPosition() minus the
                                // adapter's getHeaderLayoutCount(); every callback uses the same offset.
                                onItemChildClick(adapter, childView, viewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount());

                                // Clears the child's highlight after a short delay and resets
                                // touchActive and pressedView.
                                resetPress(childView);

                                return true;
                            } else {
                                // Children that were not hit are unpressed so only the clicked
                                // view shows feedback.
                                childView.setPressed(false);
                            }
                        }
                    }

                    // Reached when no registered child was under the touch: the whole row is
                    // pressed and clicked, and every registered child is unpressed first.
                    dispatchHotspot(e, view);
                    pressedView.setPressed(true);
                    for (int id : iDs) {
                        View childView = view.findViewById(id);
                        if (childView != null) {
                            childView.setPressed(false);
                        }
                    }

                    onItemClick(adapter, view, viewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount());

                } else {
                    dispatchHotspot(e, view);
                    pressedView.setPressed(true);
                    if (iDs != null && iDs.size() > 0) {
                        for (int id : iDs) {
                            View childView = view.findViewById(id);
                            if (childView != null) {
                                childView.setPressed(false);
                            }
                        }
                    }
                    onItemClick(adapter, view, viewHolder.getLayoutPosition() - adapter.getHeaderLayoutCount());
                }

                resetPress(view);
            }
            // True is also returned when no row was under the touch, which makes
            // onInterceptTouchEvent skip its ACTION_UP branch.
            return true;
        }

        /**
         * The 50 ms delay lets the pressed state render briefly before it is cleared, while the
         * touch state is reset at once so the next gesture starts fresh.
         */
        public final void resetPress(final View view) {
            if (view != null) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.setPressed(false);
                        }
                    }
                }, 50);
            }

            touchActive = false;
            pressedView = null;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false means the down event itself is not reported as consumed.
            touchActive = true;
            pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
            if (touchActive) {
                if (pressedView != null) {
                    // Lets the ACTION_UP check in onInterceptTouchEvent clear the pressed state if no tap
                    // follows.
                    pressHandled = true;
                }
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press during a drag or fling fires nothing.
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                return;
            }

            if (touchActive) {
                if (pressedView != null) {
                    // Haptic feedback comes before the reserved-type check, so reserved rows still
                    // vibrate even though they get no callback.
                    pressedView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    OooO0O0_2 holder = (OooO0O0_2) recyclerView.getChildViewHolder(pressedView);

                    if (checkDragPosition(holder.getLayoutPosition())) {
                        return;
                    }

                    // Two passes over the ids: the first only decides whether any enabled, visible
                    // registered child lies under the finger; the second fires for the first such
                    // child in set order.
                    Set<Integer> iIDs = holder.getItemChildLongClickViewIds();
                    Set<Integer> nestViews = holder.getNestViews();
                    boolean hasItemChildLongClick = false;
                    if (iIDs != null && iIDs.size() > 0) {
                        for (int iiID : iIDs) {
                            View childView = pressedView.findViewById(iiID);
                            if (childView != null) {
                                boolean touchInside = isTouchInside(childView, e);

                                // This local touchActive shadows the field; the field itself is
                                // not changed in either loop.
                                boolean touchActive = touchInside && childView.isEnabled();
                                if (touchActive) {
                                    hasItemChildLongClick = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (hasItemChildLongClick) {
                        for (int iiID : iIDs) {
                            View childView = pressedView.findViewById(iiID);
                            if (childView != null) {
                                boolean touchInside = isTouchInside(childView, e);

                                boolean touchActive = touchInside && childView.isEnabled();
                                if (touchActive) {
                                    // fix: if this event intercept by nest scrolling, do not mess up.
                                    // but it's state is dirty.
                                    if (nestViews != null && nestViews.contains(iiID)) {
                                        return;
                                    }

                                    dispatchHotspot(e, childView);
                                    // The child's callback runs before it is shown pressed.
                                    onItemChildLongClick(adapter, childView, holder.getLayoutPosition() - adapter.getHeaderLayoutCount());
                                    childView.setPressed(true);

                                    // Flags the gesture so the ACTION_UP branch in
                                    // onInterceptTouchEvent unpresses the row when the finger
                                    // lifts.
                                    pressHandled = true;
                                    return;
                                }
                            }
                        }

                    } else {
                        // No registered child is under the finger, so the row gets onItemLongClick
                        // and is pressed while its registered children are unpressed.
                        onItemLongClick(adapter, pressedView, holder.getLayoutPosition() - adapter.getHeaderLayoutCount());
                        dispatchHotspot(e, pressedView);
                        pressedView.setPressed(true);

                        if (iIDs != null) {
                            for (int iiID : iIDs) {
                                View childView = pressedView.findViewById(iiID);
                                if (childView != null) {
                                    childView.setPressed(false);
                                }
                            }
                        }

                        pressHandled = true;
                    }
                }
            }
        }
    }

    private boolean checkDragPosition(int position) {
        return isDragPosition(position);
    }

    /**
     * Looks up the adapter view type at the given layout position; if no adapter is cached it
     * takes it from the bound RecyclerView, and returns false when neither exists.
     */
    public final boolean isDragPosition(int position) {
        if (adapter == null) {
            if (recyclerView != null) {
                adapter = (OooO00o_2) recyclerView.getAdapter();
            } else {
                return false;
            }
        }
        int itemViewType = adapter.getItemViewType(position);
        return itemViewType == 1365 || itemViewType == 273
                || itemViewType == 819
                || itemViewType == 546;
    }


    private void dispatchHotspot(MotionEvent e, View view) {
        setHotspot2(e, view);
    }

    /**
     * Drawable.setHotspot exists from API 21; the raw screen point minus the view's screen origin
     * gives local coordinates, e.g. raw (300, 820) on a view at (100, 800) gives hotspot (200,
     * 20).
     */
    @TargetApi(21)
    public final void setHotspot2(MotionEvent event, View view) {
        if (view != null && view.getBackground() != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            view.getBackground().setHotspot(event.getRawX() - location[0], event.getRawY() - location[1]);
        }
    }

    /**
     * Hidden views never count, and edges are inclusive: a view at left 100 with width 50 accepts
     * rawX from 100 to 150.
     */
    public boolean isTouchInside(View view, MotionEvent e) {
        int[] viewCoordinate = new int[2];
        boolean touchInside = view != null && view.isShown();
        if (touchInside) {
            view.getLocationOnScreen(viewCoordinate);
            int left = viewCoordinate[0];
            int top = viewCoordinate[1];
            if (e.getRawX() < left || e.getRawX() >  left + view.getWidth() || e.getRawY() < top
                    || e.getRawY() > top + view.getHeight()) {
                touchInside = false;
            }
        }
        return touchInside;
    }

}
