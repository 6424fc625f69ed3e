package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A request to the app's server, answered on the caller's thread.
 */
public class ServerRequest {
    /** The server's base URL: this machine, unless the "server.url" system property names another. */
    public static String baseUrl = System.getProperty("server.url", "http://localhost:8765/");

    public interface ResponseListener {
        /** An HTTP answer with a status below 400. */
        void onResponse(int status, String result);

        /** No answer came (status -1), or one with an error status. */
        void onFailure(int status, String result);
    }

    /**
     * Sends params to the path under baseUrl, in the body when post is set, else as the query.
     */
    public static void send(String path, String params, boolean post, ResponseListener listener) {
        HttpURLConnection connection = null;
        try {
            String url = baseUrl + path + (post ? "" : "?" + params);
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(params.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            if (status < 400) {
                listener.onResponse(status, read(connection.getInputStream()));
            } else {
                listener.onFailure(status, read(connection.getErrorStream()));
            }
        } catch (IOException e) {
            listener.onFailure(-1, e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
