/*
 * Shows a pull-to-refresh list of items for one location, taken from the "location" argument.
 * onCreateView inflates the layout, then initView wires the RecyclerView, refresh layout and
 * adapter, and fetchData asks ListRequester for the list. A CalraVioDataListener writes the result
 * back into the public fields. A pull clears this location's cache entry and fetches again.
 */
package com.velviria.base.talvavan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.CacheManager;
import b.a.a.calravio.ListRequester;
import app.helper.ErrorLogger;

import calravio.talvavan.com.lib.adapter.CalraVioAdapter;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.weight.DividerItemDecoration;

import com.velviria.base.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.fragment.BaseFragment;

/**
 * 测算的fragment
 */
public class CalraVioFragment extends BaseFragment {

    /**
     * Fields are public so that CalraVioDataListener can reach the views and the location.
     */
    public RecyclerView       recyclerView;
    public CalraVioAdapter      adapter;
    public SmartRefreshLayout refreshLayout;
    public List<CalraVioEntity> entities = new ArrayList<>();
    /**
     * Default location, replaced in initView by a non-null "location" argument. It is used for the
     * request, the cache key and layout choices.
     */
    public String             location = "calravio-tab";
    public View               rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the container for layout params but not attached; attaching is left to the
        // fragment system.
        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.lingji_ce_suan_fragment, container, false);
        // initView must run before fetchData because the listener touches refreshLayout and
        // adapter. Any exception in either is swallowed and the partly wired rootView is still
        // returned.
        try {
            initView();
            fetchData();
        } catch (Exception e) {
            // 初始化失败时忽略
        }
        return rootView;
    }

    public final void fetchData() {
        // Each call creates a new listener, so each response updates this fragment independently.
        ListRequester.Holder.INSTANCE.requestList(getActivity(), location, new CalraVioDataListener(this));
    }

    public final void initView() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.getString("location") != null) {
            location = bundle.getString("location");
        }
        // This setter is static: the header creator applies to SmartRefreshLayouts app-wide, not
        // just this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);
            }
        });
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only the "more-tab" location gets divider lines between items.
        if (location.equals("more-tab")) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1, 40, R.color.lineView));
        }
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//加载
                // Removes the cached entry keyed by "CALRAVIO_CACHE_KEY" plus the location before
                // refetching.
                CacheManager.Holder.INSTANCE.remove(ErrorLogger.buildKey("CALRAVIO_CACHE_KEY").append(location).toString());
                fetchData();
            }
        });
        // The adapter starts with the empty entities list; CalraVioDataListener later replaces its
        // data with setData.
        adapter = new CalraVioAdapter(getActivity(), entities, ListRequester.Holder.INSTANCE.getClickListener());
        adapter.init();
        recyclerView.setAdapter(adapter);
    }

}
