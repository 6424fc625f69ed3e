/*
 * Prints the start screen as text. It waits for the more-apps grid to get an adapter, prints the
 * two button labels, then waits for each cell's icon and prints its name, icon width and link.
 */
package renlelix.pipphotoframe;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renlelix.pipphotoframe.Activity.MainActivity;
import unnamed.ServerRequest;

/**
 * The README's start command: starts the more-apps stand-in server and the start screen in
 * Robolectric, and prints what the screen shows. Not a test: `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {
    @Test
    public void show() throws Exception {
        ServerRequest.baseUrl = TestSupport.serverUrl();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final GridView grid = activity.findViewById(R.id.splash_app);
        // The adapter stays null until the server's answer has been handled. `idleUntil` runs the
        // main looper and fails after ten seconds.
        TestSupport.idleUntil(() -> grid.getAdapter() != null);
        StringBuilder screen = new StringBuilder("\n== Start screen ==\n");
        screen.append("[").append(((TextView) activity.findViewById(R.id.tv_start)).getText()).append("]  [")
                .append(((TextView) activity.findViewById(R.id.tv_gallery)).getText()).append("]\nMore apps:\n");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convert view makes the adapter build a fresh cell, whose icon loads
            // separately, so each cell needs its own wait.
            View cell = grid.getAdapter().getView(i, null, grid);
            final ImageView icon = cell.findViewById(R.id.app_icon);
            TestSupport.idleUntil(() -> icon.getDrawable() != null);
            // The link is read from `appUrls` at the same index `i` as the grid position, so both
            // lists must keep the same order.
            screen.append("  ").append(((TextView) cell.findViewById(R.id.app_name)).getText())
                    .append("  (icon ").append(icon.getDrawable().getIntrinsicWidth()).append("px, opens ")
                    .append(MainActivity.appUrls.get(i)).append(")\n");
        }
        System.out.println(screen);
    }
}
