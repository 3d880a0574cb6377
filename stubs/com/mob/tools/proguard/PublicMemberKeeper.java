// Stand-in for MobTech MobTools' com.mob.tools.proguard.PublicMemberKeeper: a marker interface (keeps public members).
package com.mob.tools.proguard;

public interface PublicMemberKeeper {
}
