// Stand-in for the gesture library's shove detector (not served here): it tells its listener on
// each move where two fingers go up or down together.
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public class ShoveDetector {
    private final OnShoveListener listener;
    private float y0, y1;

    public ShoveDetector(Context context, OnShoveListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return false;
        }
        float dy0 = event.getY(0) - y0, dy1 = event.getY(1) - y1;
        y0 = event.getY(0);
        y1 = event.getY(1);
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && dy0 * dy1 > 0 && listener.onShove(this);
    }

    public abstract static class OnShoveListener {
        public abstract boolean onShove(ShoveDetector detector);
    }
}
