// Stand-in for the vivo push SDK (not served): records what it is asked; no network.
package com.vivo.push.model;

import java.util.Map;

/**
 * Clicked notification; a test fills it through the setters.
 */
public class UPSNotificationMessage {

    private Map<String, String> params;
    private String title;
    private String content;
    private long msgId;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }
}
