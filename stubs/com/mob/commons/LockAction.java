// Stand-in for MobTech MobCommons' com.mob.commons.LockAction: work run while a file lock is held;
// returns true when it keeps the lock.
package com.mob.commons;

import sdk.tools.core.lock.LockContext;

public interface LockAction {
    boolean run(LockContext context);
}
