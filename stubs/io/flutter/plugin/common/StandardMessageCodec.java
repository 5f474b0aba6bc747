// Stand-in for Flutter's StandardMessageCodec (the engine is not served): messages pass in memory, so nothing is encoded.
package io.flutter.plugin.common;

public final class StandardMessageCodec {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();

    private StandardMessageCodec() {
    }
}
