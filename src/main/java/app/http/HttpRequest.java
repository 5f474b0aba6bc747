/*
 * Mutable holder for a URL, a parameter map and a GET flag that starts true, so a request is a GET
 * unless setGet(false) is called. getParams returns the live map, and put with an existing key
 * replaces its value.
 */
package app.http;

import java.util.HashMap;

public class HttpRequest {

    public void put(String key, Object object) {
        params.put(key, object);
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    private HashMap<String, Object> params = new HashMap<>();

    private String url;

    public boolean isGet() {
        return isGet;
    }

    public void setGet(boolean get) {
        isGet = get;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    private boolean isGet = true;

}
