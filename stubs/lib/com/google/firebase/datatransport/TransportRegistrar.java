package com.google.firebase.datatransport;

/**
 * Stand-in for Firebase datatransport's TransportRegistrar (not served from Maven Central), with only the member the
 * code calls: the factory of its transport component. Its transports send nothing.
 */
public final class TransportRegistrar {
    /** A transport factory whose transports drop every event. */
    public static final class NoSendFactory {
    }

    public static Object transportFactory(Object container) {
        return new NoSendFactory();
    }
}
