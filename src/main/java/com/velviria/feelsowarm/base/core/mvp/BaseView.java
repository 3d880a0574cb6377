package com.velviria.feelsowarm.base.core.mvp;

import android.content.Context;

/**
 * View side of the MVP contracts. Java, so that Fragment's own getContext() serves it (a Kotlin
 * {@code val context: Context} would clash with Fragment's nullable getContext()).
 */
public interface BaseView {
    /**
     * The name and type match Activity's and Fragment's getContext(), so they implement this with
     * no extra code.
     */
    Context getContext();
}
