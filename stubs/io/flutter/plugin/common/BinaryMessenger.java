// Stand-in for Flutter's BinaryMessenger (the engine is not served): messages pass in memory as objects.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a message from the app to the Dart side of a channel. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets (or with null clears) the app's handler for messages from the Dart side of a channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
