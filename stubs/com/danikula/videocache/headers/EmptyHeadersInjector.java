// Stand-in for AndroidVideoCache's (com.danikula.videocache, not served) headers.EmptyHeadersInjector.
package com.danikula.videocache.headers;

public class EmptyHeadersInjector {
}
