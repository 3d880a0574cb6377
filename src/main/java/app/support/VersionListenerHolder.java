/*
 * Abstract ListenerBase subtype whose only addition is a public, mutable VersionPayListener field.
 */
package app.support;

import oms.mmc.versionhelper.VersionPayListener;

public abstract class VersionListenerHolder extends ListenerBase {
    public VersionPayListener listener;
}
