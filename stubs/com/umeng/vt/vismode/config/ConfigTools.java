// Stand-in for Umeng visual tracking's com.umeng.vt.vismode.config.ConfigTools: Umeng's event-binding config server
// can't be had here, so no config is ever downloaded and no page has bindings.
package com.umeng.vt.vismode.config;

import com.umeng.vt.vismode.binding.ConfigDownloadListener;

import org.json.JSONObject;

public class ConfigTools {
    private static final ConfigTools INSTANCE = new ConfigTools();

    public static ConfigTools getInstance() {
        return INSTANCE;
    }

    public void getAppParam() {
    }

    public void download(ConfigDownloadListener listener) {
    }

    public JSONObject getConfig(String page) {
        return null;
    }
}
