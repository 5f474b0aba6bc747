/*
 * Receives Xiaomi push SDK callbacks, passes registration ids to PushManager2 as tokens, and
 * forwards messages to its callback. Handlers a and f match the string from the command object's
 * c() against command names and act only when its f() is 0. Handlers b and c convert a message
 * into a PushMessage; c sets the platform and reports a click, and b reports receipt. The message
 * handlers also record a topic, alias or user account in instance fields that persist across
 * calls.
 */
package com.obvadex.push.helper.xiaomi;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.r;
import com.xiaomi.mipush.sdk.s;

import app.device.Logger;
import app.manager.PushManager2;
import app.message.PushMessage;

import java.util.List;

/**
 * @说明: 小米推送
 */
public class MiPushReceiver extends PushMessageReceiver {

    private String userAccount;

    private String content;

    private String regId;

    private String topic;

    private String alias;

    private String acceptTimeStart;

    private String acceptTimeEnd;

    @Override
    public void a(Context context, r miPushCommandMessage) {
        String command = miPushCommandMessage.c();
        List<String> arguments = miPushCommandMessage.d();
        // Missing arguments become null rather than throwing: a list of ["abc"] gives cmdArg1
        // "abc" and cmdArg2 null, and a null list gives null for both.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A nonzero f() skips the token update, and the value is appended to the log text
            // instead.
            if (miPushCommandMessage.f() == 0L) {
                regId = cmdArg1;
                PushManager2.getInstance().setToken(regId);
                Logger.debug("小米Token", regId);
                PushManager2.getInstance().getCallback().onTokenReceived(regId);
            } else {
                Logger.debug("小米Token", "注册失败了" + miPushCommandMessage.f());
            }
        } else if ("set-alias".equals(command)) {
            // For the alias and topic commands, only a zero f() stores the argument; a nonzero
            // value is ignored without logging.
            if (miPushCommandMessage.f() == 0L) {
                alias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.f() == 0L) {
                alias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.f() == 0L) {
                topic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.f() == 0L) {
                topic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // accept-time is the only command that uses the second argument, taking cmdArg1 as the
            // start and cmdArg2 as the end.
            if (miPushCommandMessage.f() == 0L) {
                acceptTimeStart = cmdArg1;
                acceptTimeEnd = cmdArg2;
            }
        }

    }

    @Override
    public void b(Context context, s miPushMessage) {
        content = miPushMessage.d();
        // Only the first non-empty value of m(), b() and n() is recorded: if m() is "news" and b()
        // is "u1", topic becomes "news" and alias keeps its earlier value.
        if (!TextUtils.isEmpty(miPushMessage.m())) {
            topic = miPushMessage.m();
        } else if (!TextUtils.isEmpty(miPushMessage.b())) {
            alias = miPushMessage.b();
        } else if (!TextUtils.isEmpty(miPushMessage.n())) {
            userAccount = miPushMessage.n();
        }

        // No platform is set here, unlike in c; the message goes to onMessageReceived, and receipt
        // is reported with the string form of i().
        PushMessage pushMessage = new PushMessage();
        pushMessage.params = miPushMessage.f();
        pushMessage.title = miPushMessage.l();
        pushMessage.content = miPushMessage.d();
        PushManager2.getInstance().getCallback().onMessageReceived(context, pushMessage);
        PushManager2.getInstance().reportReceive(String.valueOf(miPushMessage.i()), "");

    }

    @Override
    public void c(Context context, s miPushMessage) {
        content = miPushMessage.d();
        if (!TextUtils.isEmpty(miPushMessage.m())) {
            topic = miPushMessage.m();
        } else if (!TextUtils.isEmpty(miPushMessage.b())) {
            alias = miPushMessage.b();
        } else if (!TextUtils.isEmpty(miPushMessage.n())) {
            userAccount = miPushMessage.n();
        }

        PushMessage pushMessage = new PushMessage();
        pushMessage.params = miPushMessage.f();
        pushMessage.title = miPushMessage.l();
        // 平台标识：小米
        pushMessage.platform = 1;
        pushMessage.content = miPushMessage.d();
        PushManager2.getInstance().getCallback().onNotificationClicked(context, pushMessage);
        // The id from i() goes in reportClick's first argument, the same position the Meizu
        // receiver uses.
        PushManager2.getInstance().reportClick(String.valueOf(miPushMessage.i()), "");

    }

    @Override
    public void e(Context context, s miPushMessage) {
        // e only updates content and the recorded topic, alias or account, and sends nothing to
        // PushManager2.
        content = miPushMessage.d();
        if (!TextUtils.isEmpty(miPushMessage.m())) {
            topic = miPushMessage.m();
        } else if (!TextUtils.isEmpty(miPushMessage.b())) {
            alias = miPushMessage.b();
        } else if (!TextUtils.isEmpty(miPushMessage.n())) {
            userAccount = miPushMessage.n();
        }
    }

    @Override
    public void f(Context context, r miPushCommandMessage) {
        String command = miPushCommandMessage.c();
        List<String> arguments = miPushCommandMessage.d();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // f handles only the register command, with the same zero check and token steps as a; it
        // ignores every other command.
        if ("register".equals(command)) {
            if (miPushCommandMessage.f() == 0L) {
                regId = cmdArg1;
                PushManager2.getInstance().setToken(regId);
                Logger.debug("小米Token", regId);
                PushManager2.getInstance().getCallback().onTokenReceived(regId);
            } else {
                Logger.debug("小米Token", "注册失败了" + miPushCommandMessage.f());
            }
        }
    }
}
