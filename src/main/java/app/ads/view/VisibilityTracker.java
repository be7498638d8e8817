package app.ads.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import com.aniview.ads.AdView;

import app.identity.ViewBounds;

/**
 * Simple class to notify on view visibility within the window on visibility changes
 */
public class VisibilityTracker {
    public View trackedView;
    public Callback callback;
    public boolean paused = false;
    /**
     * Preallocated buffers shared by every report, so reports must not run on two threads at once.
     */
    public int[] location = new int[2];
    public Rect visibleRect = new Rect();
    public Rect parentRect = new Rect();

    /**
     * Kept as final fields so detach() can remove the exact listener instances that were
     * registered.
     */
    public final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            reportVisibility();
        }
    };

	public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			reportVisibility();
		}
	};

	public VisibilityTracker(View view, Callback callback){
        trackedView = view;
        this.callback = callback;
        view.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Reports on view visibility by calculating intersection view bounds with all its parents
     * Percent = (intersected view size) x100 / (original view size)
     */
    public void reportVisibility() {
        View view = trackedView;

        // A paused or unbound tracker sends no report at all, not even 0%.
        if (paused || view == null || callback == null) {
            return;
        }

        Rect bounds = visibleRect;

        int percent = 0;
        ViewParent parent = view.getParent();
        // A view with no View parent is still reported, as 0% visible.
        View parentView = parent instanceof View ? (View) parent : null;

        if (parentView != null) {
            /* reuse preallocated rects to avoid unnecessary memory allocation */
            ViewBounds.getScreenBounds(view, location, bounds);
            boolean visible = true;
            // Clips bounds to each ancestor's screen bounds going upward. The topmost View ancestor
            // is never intersected, because the loop breaks as soon as that ancestor has no View
            // parent.
            do {
                ViewBounds.getScreenBounds(parentView, location, parentRect);
                ViewParent grandParent = parentView.getParent();
                parentView = grandParent instanceof View ? (View) grandParent : null;
                if (parentView == null) {
                    break;
                }

                visible = bounds.intersect(parentRect);

            } while (visible);

            // Rect.intersect leaves bounds unchanged when there is no overlap, so the shared
            // tempRect is used instead. tempRect starts empty.
            if (!visible) {
                bounds = ViewBounds.tempRect;
            }

            /*
             * The relative area is calculated based on width x height
             */
            // A zero width or height gives area == 0, which skips the division and leaves the
            // result at 0.
            int area = view.getHeight() * view.getWidth();

            if (area != 0) {
                // The long product avoids int overflow before scaling. Example: 200x50 visible of
                // a 200x100 view gives 10000*100/20000 = 50. The result is capped at 100.
                long visibleArea = ((long) bounds.width()) * bounds.height();
                percent = (int) Math.min(visibleArea * 100 / area, 100);
            }
        }

        ((AdView) callback).onVisibilityChanged(view, percent);
    }

    /**
     * Use to remove Android low level listeners from View and report it as not visible
     */
    public final void detach(){

        // Sends a final 0% report even when paused. Listeners are removed only from the view's
        // current observer.
        View view = trackedView;
        if (view == null) {
            return;
        }

        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer != null) {
            observer.removeOnScrollChangedListener(scrollListener);
			observer.removeOnGlobalLayoutListener(layoutListener);
        }

        if (callback != null) {
            ((AdView) callback).onVisibilityChanged(view, 0);
        }
    }

    /**
     * Receiver of visibility reports, expected to be an AdView
     */
    public interface Callback {
    }
}
