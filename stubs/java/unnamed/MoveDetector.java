// Stand-in for the gesture library's move detector (not served here): it follows the focus, the
// mean position of the fingers on the screen, and tells its listener on each move.
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveDetector {
    private final OnMoveListener listener;
    /** How far the focus moved since the last event. */
    public PointF focusDelta = new PointF();
    /** The current focus. */
    public PointF focus = new PointF();

    public MoveDetector(Context context, OnMoveListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A lifted finger no longer counts towards the focus.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float x = 0, y = 0;
        int count = 0;
        for (int p = 0; p < event.getPointerCount(); p++) {
            if (p != skip) {
                x += event.getX(p);
                y += event.getY(p);
                count++;
            }
        }
        PointF current = new PointF(x / count, y / count);
        // A finger coming or going shifts the focus without a move.
        focusDelta = action == MotionEvent.ACTION_MOVE ? new PointF(current.x - focus.x, current.y - focus.y) : new PointF();
        focus = current;
        return action == MotionEvent.ACTION_MOVE && listener.onMove(this);
    }

    public abstract static class OnMoveListener {
        public abstract boolean onMove(MoveDetector detector);
    }
}
