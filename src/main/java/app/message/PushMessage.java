/*
 * Plain data holder for a received message, with public mutable fields. In logs, toString labels
 * the class PushMsgBean and the two parameter fields mParams and mJsonParams.
 */
package app.message;

import java.util.Map;

public class PushMessage {
    public String title;
    public String content;
    public Map<String, String> params;
    public String jsonParams;
    public int platform;

    @Override
    public String toString() {
        return "PushMsgBean{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", mParams=" + params +
                ", mJsonParams='" + jsonParams + '\'' +
                ", platform=" + platform +
                '}';
    }
}
