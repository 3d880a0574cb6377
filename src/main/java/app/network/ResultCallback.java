package app.network;

import java.net.HttpURLConnection;

/**
 * Receives the outcome of an HttpSender request: the open connection, an empty body, or the error.
 */
public interface ResultCallback {
    void onConnection(HttpURLConnection connection);

    void onData(byte[] data);

    /**
     * Message comes first, then name; both are strings, so swapped arguments still compile.
     */
    void onError(String message, String name);
}
