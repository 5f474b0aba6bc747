package app.callback;

import android.content.Context;

import app.message.PushMessage;

/**
 * Subclasses receive the UUID, and get a context to save or load a push message.
 */
public abstract class UuidCallback {
    public abstract void onUuid(String uuid);
    public abstract void onSave(Context context, PushMessage msg);
    public abstract void onLoad(Context context, PushMessage msg);
}
