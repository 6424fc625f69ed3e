// Stand-in for the gesture library's rotate detector (not served here): it follows the line
// between the first two fingers and tells its listener on each move while two are down.
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public class RotateDetector {
    private final OnRotateListener listener;
    private boolean active;
    /** The previous x and y difference between the two fingers. */
    public float previousDx, previousDy;
    /** The current x and y difference between the two fingers. */
    public float currentDx, currentDy;

    public RotateDetector(Context context, OnRotateListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP) {
            active = false;
            return false;
        }
        previousDx = currentDx;
        previousDy = currentDy;
        currentDx = event.getX(1) - event.getX(0);
        currentDy = event.getY(1) - event.getY(0);
        boolean moved = action == MotionEvent.ACTION_MOVE && active;
        active = true;
        return moved && listener.onRotate(this);
    }

    public abstract static class OnRotateListener {
        public abstract boolean onRotate(RotateDetector detector);
    }
}
