/*
 * Computes a view's on-screen rectangle from its screen position and size, writing into arrays and
 * rects supplied by the caller so it allocates nothing.
 */
package app.identity;

import android.graphics.Rect;
import android.view.View;

public class ViewBounds {

    public static final Rect tempRect = new Rect();

    public static void getScreenBounds(View view, int[] location, Rect bounds) {
        view.getLocationOnScreen(location);
        bounds.left = location[0];
        bounds.top = location[1];
        bounds.right = bounds.left + view.getWidth();
        bounds.bottom = bounds.top + view.getHeight();
    }
}
