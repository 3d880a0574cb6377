// Stand-in for Umeng visual tracking's com.umeng.vt.vismode.binding.ConfigDownloadListener.
package com.umeng.vt.vismode.binding;

public interface ConfigDownloadListener {
    void onConfigDownloaded();
}
