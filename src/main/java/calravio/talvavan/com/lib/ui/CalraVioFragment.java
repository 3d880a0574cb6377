/*
 * Shows one tab of materials as a pull-to-refresh list. onCreateView inflates the layout and calls
 * initView, which reads the tab location and builds the list and its adapter. It then asks
 * ListRequester for that tab's entities. DataCallback receives the result and fills the adapter
 * through the public refreshLayout, adapter, rootView and tabLocation fields, so initView must run
 * before any request. Pulling to refresh removes this tab's cache entry and requests the list
 * again.
 */
package calravio.talvavan.com.lib.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.calravio.ListRequester;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.adapter.CalraVioAdapter;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.weight.DividerItemDecoration;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import data.cache.local.store.CacheManager;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.fragment.BaseFragment;

/**
 * Shows one tab of materials; the tab is chosen by the "location" argument and defaults to
 * "calravio-tab".
 */
public class CalraVioFragment extends BaseFragment {

    /**
     * DataCallback also looks up the draggable floating icon inside this view.
     */
    public View rootView;

    public RecyclerView recyclerView;
    /**
     * This is the same list the adapter starts with, so the adapter shows it until new data is
     * set.
     */
    public List<CalraVioEntity> data = new ArrayList<>();
    /**
     * Besides choosing which list is requested, the value decides the divider ("more-tab") and the
     * floating icon ("calravio-tab").
     */
    public String tabLocation = "calravio-tab";

    public CalraVioAdapter adapter;
    public SmartRefreshLayout refreshLayout;

    /**
     * Each request gets its own DataCallback bound to this fragment, and the result arrives
     * through that callback.
     */
    public final void loadData() {
        ListRequester.Holder.INSTANCE.requestList(getActivity(), tabLocation, new DataCallback(CalraVioFragment.this));
    }

    public final void initView() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Only a non-null argument replaces the default, so a missing key keeps "calravio-tab".
            if (arguments.getString("location") != null) tabLocation = arguments.getString("location");
        }

        // This is a static setter, so the header creator is the default for every
        // SmartRefreshLayout in the app, not only this one.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout refreshLayout) {
                refreshLayout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
                return new ClassicsHeader(context);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Only the "more-tab" list gets row dividers.
        if (tabLocation.equals("more-tab")) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, 40, R.color.lineView));
        }

        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The key is the prefix joined directly to the tab, e.g. "calravio-tab" gives
                // "CALRAVIO_CACHE_KEYcalravio-tab".
                CacheManager.Holder.INSTANCE.remove("CALRAVIO_CACHE_KEY" + tabLocation);
                loadData();
            }
        });

        // The adapter gets the click listener held by ListRequester, so taps on any row go to that
        // shared handler. init is called before the adapter is attached.
        adapter = new CalraVioAdapter(getActivity(), data, ListRequester.Holder.INSTANCE.getClickListener());
        adapter.init();

        recyclerView.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false lets the fragment framework attach the returned view to the container
        // itself.
        rootView = LayoutInflater.from((getActivity())).inflate(R.layout.lingji_ce_suan_fragment, container, false);

        try {
            initView();
            // This must come after initView, because tabLocation is only set there and the
            // callback needs refreshLayout and adapter to exist.
            ListRequester.Holder.INSTANCE.requestList(getActivity(), tabLocation, new DataCallback(CalraVioFragment.this));

        } catch (Exception e) {
        }

        return rootView;
    }
}
