/*
 * Runs one HttpRequest through HttpClient on an AsyncTask worker thread and passes the returned
 * string to the callback on the main thread, skipping it when the callback is null.
 */
package app.http;

import android.os.AsyncTask;

public class HttpTask extends AsyncTask<HttpRequest, String, String> {

    private ResponseCallback callback;

    public HttpTask(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String doInBackground(HttpRequest... httpRequests) {
        // Only the first argument is executed; any further requests passed to execute are ignored.
        return HttpClient.getInstance().execute(httpRequests[0]);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        if (callback != null) {
            callback.onResult(s);
        }
    }
}
