// Stand-in for MobTech MobCommons' com.mob.commons.MobProduct: an SDK product known by its tag.
package com.mob.commons;

public interface MobProduct {
    String getProductTag();
}
