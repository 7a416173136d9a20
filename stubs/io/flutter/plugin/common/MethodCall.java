package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's MethodCall (the Flutter engine is a host program that can't be
 * had here): a method name and its arguments, passed as objects instead of encoded bytes.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
