package renlelix.pipphotoframe;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The more-apps stand-in server, started once, and waits on work done off the main thread. */
public final class TestSupport {
    private static String serverUrl;

    /** Starts stubs/server/moreapps_server.py on a free port and returns its base URL. */
    public static synchronized String serverUrl() throws IOException {
        if (serverUrl == null) {
            final Process server = new ProcessBuilder("python3", "stubs/server/moreapps_server.py", "0")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            serverUrl = "http://localhost:" + line.substring(line.lastIndexOf(' ') + 1) + "/";
        }
        return serverUrl;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The names that the grid's cells show. */
    public static List<String> cellNames(GridView grid) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) cell.findViewById(R.id.app_name)).getText().toString());
        }
        return names;
    }
}
