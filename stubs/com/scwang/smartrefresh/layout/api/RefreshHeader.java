// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.api.RefreshHeader), not served.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader {
}
