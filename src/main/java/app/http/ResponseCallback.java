/*
 * Receives, on the main thread, the string that HttpTask got from HttpClient.
 */
package app.http;

public interface ResponseCallback {
    public void onResult(String result);
}
