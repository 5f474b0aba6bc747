// Stand-in for the Xiaomi push SDK (not served): records what it is asked; no network.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's Xiaomi receiver. a/f get command results, b a pass-through message, c a
 * notification click, e an arrived notification. A test calls them directly.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void a(Context context, r commandMessage) {
    }

    public void b(Context context, s message) {
    }

    public void c(Context context, s message) {
    }

    public void e(Context context, s message) {
    }

    public void f(Context context, r commandMessage) {
    }
}
