// Stand-in for the Flutter engine's DartExecutor (the engine is not served). It is the engine's messenger, and
// whoever holds it plays the Dart side: sendFromDart reaches the app's handler, getSentToDart reads what the app sent.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final Map<String, List<Object>> sentToDart = new HashMap<>();

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        sentToDart.computeIfAbsent(channel, key -> new ArrayList<>()).add(message);
        // Every send is answered null at once; in Flutter the callback gets the Dart side's reply
        // later.
        if (callback != null) {
            callback.reply(null);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The Dart side sends a message to the app's handler of a channel; with no handler it is answered null. */
    public void sendFromDart(String channel, Object message, BinaryReply reply) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    public List<Object> getSentToDart(String channel) {
        return sentToDart.getOrDefault(channel, new ArrayList<>());
    }

    public Set<String> getHandledChannels() {
        return handlers.keySet();
    }
}
