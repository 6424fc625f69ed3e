// Stand-in for the gesture library's move detector (not served here): it follows the focus, the
// mean position of the fingers on the screen, and tells its listener on each move.
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class ub {
    private final b listener;
    /** How far the focus moved since the last event. */
    public PointF h = new PointF();
    /** The current focus. */
    public PointF i = new PointF();

    public ub(Context context, b listener) {
        this.listener = listener;
    }

    public boolean b(MotionEvent event) {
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
        PointF focus = new PointF(x / count, y / count);
        // A finger coming or going shifts the focus without a move.
        h = action == MotionEvent.ACTION_MOVE ? new PointF(focus.x - i.x, focus.y - i.y) : new PointF();
        i = focus;
        return action == MotionEvent.ACTION_MOVE && listener.a(this);
    }

    public abstract static class b {
        public abstract boolean a(ub detector);
    }
}
