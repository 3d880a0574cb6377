/*
 * Compares each pinned resource id in this package's R with the same-named id in the app's
 * generated R, so any drift in the generated ids fails here.
 */
package com.velviria.push.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinnedIdsTest {

    /** The hand-written push R must keep matching the ids that aapt generates (res/values/public.xml). */
    @Test
    public void handWrittenIdsMatchGeneratedOnes() {
        // The unqualified R resolves to com.velviria.push.core.R, the class in this test's own
        // package.
        assertEquals(com.velviria.askheart.R.layout.notification_view, R.layout.notification_view);
        assertEquals(com.velviria.askheart.R.id.notification_large_icon, R.id.notification_large_icon);
        assertEquals(com.velviria.askheart.R.id.notification_small_icon, R.id.notification_small_icon);
        assertEquals(com.velviria.askheart.R.id.notification_text, R.id.notification_text);
        assertEquals(com.velviria.askheart.R.id.notification_title, R.id.notification_title);
        assertEquals(com.velviria.askheart.R.style.ActTranslucentTheme, R.style.ActTranslucentTheme);
    }
}
