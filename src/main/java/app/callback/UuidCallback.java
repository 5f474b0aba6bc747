package app.callback;

import android.content.Context;

import app.message.PushMessage;

/**
 * Subclasses receive the UUID or push token, push messages and notification clicks, and get a context to save
 * or load a push message.
 */
public abstract class UuidCallback {
    public abstract void onUuid(String uuid);
    public abstract void onTokenReceived(String token);
    public abstract void onMessageReceived(Context context, PushMessage msg);
    public abstract void onNotificationClicked(Context context, PushMessage msg);
    public abstract void onSave(Context context, PushMessage msg);
    public abstract void onLoad(Context context, PushMessage msg);
}
