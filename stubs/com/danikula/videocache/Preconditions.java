// Stand-in for AndroidVideoCache's (com.danikula.videocache, not served) Preconditions.
package com.danikula.videocache;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) throw new NullPointerException();
        return reference;
    }
}
