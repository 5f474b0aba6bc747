/*
 * Sends an HttpRequest over HttpURLConnection and returns the response as one string. execute
 * picks requestGet or requestPost from the request's GET flag: GET puts the parameters in the
 * query string, and POST sends them as a JSON body. A 200 response yields the body lines joined
 * without line breaks. Any other status yields error_code=<status>, and then the same method runs
 * once more with isRetry true, swapping ServerConfig's public host for its backup host in the URL;
 * that second result replaces the first. Exceptions are printed and swallowed, so a failure before
 * anything is appended returns an empty string.
 */
package app.http;

import app.device.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.manager.ServerConfig;

import org.json.JSONObject;

/**
 * Lazily created singleton that keeps no per-request state, so one instance serves every caller;
 * each request opens and disconnects its own connection.
 */
class HttpClient {
    private static HttpClient instance;

    private HttpClient() {
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists.
     */
    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    /**
     * isRetry marks the second attempt and stops the recursion there, so one call sends at most
     * two requests.
     */
    private String requestPost(HttpRequest httpRequest, boolean isRetry) {
        StringBuilder result = new StringBuilder();
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        // 需要重试时，替换成备用下域名
        if (isRetry) {
            // The URL is rewritten on the request object itself, so the HttpRequest keeps the
            // backup host after this call. If the URL does not contain the public host, replace
            // changes nothing and the retry goes to the same URL.
            httpRequest.setUrl(httpRequest.getUrl().replace(ServerConfig.getInstance().getPublicHost(), ServerConfig.getInstance().getHost()));
        }
        try {
            URL url = new URL(httpRequest.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            //设置请求头为json
            connection.setRequestProperty("Content-Type", "application/json; utf-8");
            connection.setRequestProperty("Accept", "application/json");
            //forcing the UrlConnection class to send data
            //to the server the first time connect() is called.
            connection.setDoOutput(true);
            connection.setDoInput(true);
            //进行数据设置
            connection.setUseCaches(false);
            JSONObject jsonObject = new JSONObject();
            HashMap<String, Object> params = httpRequest.getParams();
            for (String key : params.keySet()) {
                jsonObject.put(key, params.get(key));
            }
            Logger.debug("请求参数", httpRequest.getUrl() + "\n" + jsonObject.toString());
            // Content-Length is the UTF-8 byte count, not the character count; for example,
            // {"a":"é"} is 9 characters but 10 bytes.
            connection.setRequestProperty("Content-Length", String.valueOf(jsonObject.toString().getBytes("utf-8").length));
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(jsonObject.toString().getBytes("utf-8"));
            out.flush();
            out.close();

            // The body is read only on exactly 200, so other 2xx codes such as 204 take the error
            // branch and trigger the retry.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                // The reader uses the platform default charset, and readLine strips line breaks,
                // so a body "a\nb" comes back as "ab".
                reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } else {
                result.append("error_code=");
                result.append(connection.getResponseCode());
                if (!isRetry) {
                    // 使用备用域名的响应结果
                    String retryResult = requestPost(httpRequest, true);
                    // setLength(0) drops the first attempt's error_code text so that only the
                    // retry's result is returned; a retry that throws makes this an empty string.
                    result.setLength(0);
                    result.append(retryResult);
                }
            }
        } catch (Exception e) {
            // Timeouts and connection or I/O failures land here without any retry on the backup
            // host, and the method returns whatever was appended so far, usually nothing.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // disconnect releases only this attempt's connection; during a retry, the outer
            // connection stays open until the inner call returns.
            if (connection != null) {
                connection.disconnect();
            }
        }
        Logger.debug("响应结果", result.toString());
        return result.toString();
    }

    /**
     * Entry point used by HttpTask. Both paths return a body, an error_code=<status> string or an
     * empty string, never null.
     */
    public String execute(HttpRequest httpRequest) {
        if (httpRequest.isGet()) {
            return requestGet(httpRequest, false);
        } else {
            return requestPost(httpRequest, false);
        }
    }


    /**
     * Same flow as requestPost, but without a body: only the method and the timeouts are set on
     * the connection.
     */
    private String requestGet(HttpRequest httpRequest, boolean isRetry) {
        StringBuilder result = new StringBuilder();
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        StringBuilder urlBuilder = new StringBuilder();
        // 需要重试时，替换成备用下域名
        if (isRetry) {
            httpRequest.setUrl(httpRequest.getUrl().replace(ServerConfig.getInstance().getPublicHost(), ServerConfig.getInstance().getHost()));
        }
        try {
            // The query is built in urlBuilder and never stored back through setUrl, so a retry
            // rebuilds it on the swapped URL instead of appending a second copy.
            urlBuilder.append(httpRequest.getUrl());
            // 参数
            HashMap<String, Object> params = httpRequest.getParams();
            // Values are URL-encoded as UTF-8, and a trailing "&" stays. Null values become empty,
            // e.g. {a=1, b=null} gives "?a=1&b=&", in HashMap order.
            if (!params.isEmpty()) {
                urlBuilder.append("?");
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    urlBuilder.append(entry.getKey()).append("=").append(entry.getValue() == null ? "" : URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8")).append("&");
                }
            }
            Logger.debug("请求参数", urlBuilder.toString());
            URL url = new URL(urlBuilder.toString());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            // GET and POST wait up to 15000 ms each for connect and for read.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // For GET, getResponseCode is what opens the connection and sends the request.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = connection.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line);
                }
            } else {
                result.append("error_code=");
                result.append(connection.getResponseCode());
                // The retry reuses this same HttpRequest, whose URL the nested call rewrites, and
                // the same params map.
                if (!isRetry) {
                    // 使用备用域名的响应结果
                    String retryResult = requestGet(httpRequest, true);
                    result.setLength(0);
                    result.append(retryResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        Logger.debug("响应结果", result.toString());
        return result.toString();
    }


}
