// Stand-in for the Meizu push SDK (not served): records what it is asked; no network.
package com.meizu.cloud.pushsdk.handler;

/**
 * Clicked notification; a test fills it through the setters.
 */
public class MzPushMessage {

    private String selfDefineContentString;
    private String title;
    private String content;
    private int notifyId;

    public String getSelfDefineContentString() {
        return selfDefineContentString;
    }

    public void setSelfDefineContentString(String selfDefineContentString) {
        this.selfDefineContentString = selfDefineContentString;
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

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }
}
