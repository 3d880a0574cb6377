// Stand-in for Umeng visual tracking's com.umeng.vt.vismode.config.NamedThreadFactory: threads with that name.
package com.umeng.vt.vismode.config;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name);
    }
}
