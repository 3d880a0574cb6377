/*
 * Declares a single no-argument callback, startAppLogPick, for implementers to provide.
 */
package com.velviria.lamandys.liba_datapick.compent;

public interface LogPickLifecycleObserver {
    void startAppLogPick();
}
