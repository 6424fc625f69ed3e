// Stand-in for the gesture library's rotate detector (not served here): it follows the line
// between the first two fingers and tells its listener on each move while two are down.
package unnamed;

import android.content.Context;
import android.view.MotionEvent;

public class vb {
    private final b listener;
    private boolean active;
    /** The previous x and y difference between the two fingers. */
    public float g, h;
    /** The current x and y difference between the two fingers. */
    public float i, j;

    public vb(Context context, b listener) {
        this.listener = listener;
    }

    public boolean b(MotionEvent event) {
        int action = event.getActionMasked();
        if (event.getPointerCount() < 2 || action == MotionEvent.ACTION_POINTER_UP) {
            active = false;
            return false;
        }
        g = i;
        h = j;
        i = event.getX(1) - event.getX(0);
        j = event.getY(1) - event.getY(0);
        boolean moved = action == MotionEvent.ACTION_MOVE && active;
        active = true;
        return moved && listener.a(this);
    }

    public abstract static class b {
        public abstract boolean a(vb detector);
    }
}
