/*
 * Shows the user's prize list, loaded page by page, with pull-to-refresh, load-more and a reload
 * button for failed loads. onCreate binds the views and reads PayIntentParams from the intent. It
 * then gives this activity to the load-more, refresh and item-click handler objects and attaches a
 * PrizeAdapter. loadPrize sends requestPrizeOrder through OrderAsync, with a PrizeCallBack bound
 * to the activity. updateView turns a JSON response into adapter rows, and parsePrizes records the
 * current and total page numbers as a side effect. Each resume and each reload click triggers an
 * automatic refresh.
 */
package oms.mmc.pay.prize;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.core.pay.prize.ItemClickListener;
import app.core.pay.prize.LoadMoreHandler;
import app.core.pay.prize.PrizeAdapter;
import app.core.pay.prize.PrizeCallBack;
import app.core.pay.prize.PrizeItem;
import app.core.pay.prize.RefreshHandler;

import java.util.ArrayList;

import oms.mmc.R;
import oms.mmc.app.BaseMMCActivity;
import oms.mmc.pay.OrderAsync;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.widget.loadmore.LoadMoreListViewContainer;
import oms.mmc.widget.refresh.PtrClassicFrameLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMCPrizeActivity extends BaseMMCActivity implements View.OnClickListener {
    /** 加载更多的控件 */
    public LoadMoreListViewContainer loadMoreContainer;
    /** 领奖列表 */
    public ListView listView;
    /** 刷新控件 */
    public PtrClassicFrameLayout refreshLayout;
    /** 获奖的Adapter */
    public PrizeAdapter adapter;
    /**
     * Obtained in onCreate. loadPrize uses it for every page request, so it must be set before any
     * refresh runs.
     */
    public OrderAsync orderAsync;
    /**
     * Supplies the user, server, prize rule, channel and product ids for every request. loadPrize
     * dereferences it, so the activity depends on that intent extra being present.
     */
    public PayIntentParams payIntentParams;
    /** 当前页 */
    public int currentPage = 1;
    /** 总页数 */
    public int totalPage = 0;

    /**
     * Three areas whose visibility updateView switches: reloadLayout holds the reload button,
     * prizeLayout is shown when a response yields no prizes, and refreshLayout wraps the list.
     */
    public View reloadLayout;
    public LinearLayout prizeLayout;
    public Button reloadButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oms_mmc_pay_prize);

        reloadLayout = findViewById(R.id.lingji_reload_lay);
        prizeLayout = (LinearLayout) findViewById(R.id.lingji_prize_linearlayout);
        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.load_more_list_view_container);
        listView = (ListView) findViewById(R.id.lingji_prize_listview);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.lingji_prize_rotate_header);
        reloadButton = (Button) findViewById(R.id.reload_button);

        orderAsync = OrderAsync.getInstance(this);
        payIntentParams = getIntent().getParcelableExtra("com_velviria_pay_intent_params");

        loadMoreContainer.useDefaultFooter();
        loadMoreContainer.setShowLoadingForFirstPage(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler(this));
        reloadButton.setOnClickListener(this);
        // 创建Adapter
        adapter = new PrizeAdapter(getActivity(), R.layout.oms_mmc_prize_listview_item);
        // 添加监听
        listView.setOnItemClickListener(new ItemClickListener(this));
        // The initial state, set before any data arrives: info is null, showEmpty is true and
        // showError is false. The list container becomes visible and both the prizeLayout and
        // reloadLayout areas are hidden.
        updateView(null, true, false);
        listView.setAdapter(adapter);
        // 设置刷新监听
        refreshLayout.setLastUpdateTimeRelateObject(this);
        // Refresh gestures are delegated to a handler that receives this activity.
        refreshLayout.setPtrHandler(new RefreshHandler(this));
        // 设置刷新参数
        refreshLayout.setResistance(1.7f);
        refreshLayout.setRatioOfHeaderHeightToRefresh(1.2f);
        refreshLayout.setDurationToClose(200);
        refreshLayout.setDurationToCloseHeader(1000);
        refreshLayout.setPullToRefresh(false);
        refreshLayout.setKeepHeaderWhenRefresh(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshLayout != null) {
            // Posting to the view's queue delays autoRefresh by 100 ms so it runs after onResume
            // returns. Because it runs on every resume, coming back to the screen always reloads
            // the list.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh();
                }
            }, 100);
        }
    }

    /**
     * 更新视图
     */
    public final void updateView(String info, boolean showEmpty, boolean showError) {
        // Case table. Non-empty info with parsed prizes shows the list. Non-empty info with zero
        // prizes shows prizeLayout and leaves refreshLayout as it was. For empty info,
        // (true,false) hides both extra areas, (false,false) shows prizeLayout and (false,true)
        // shows reloadLayout. The pair (true,true) matches no branch, so both areas keep their
        // current visibility.
        if (!TextUtils.isEmpty(info)) {
            ArrayList<PrizeItem> prizes = new ArrayList<PrizeItem>();
            prizes = parsePrizes(info);
            if (prizes.size() > 0) {
                // The adapter contents are replaced, not appended, so after each successful call
                // the list holds only the prizes from that one response.
                adapter.data.clear();
                adapter.data.addAll(prizes);
                adapter.notifyDataSetChanged();
                reloadLayout.setVisibility(View.GONE);
                prizeLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            } else {
                prizeLayout.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
            }
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            if (showEmpty && !showError) {
                prizeLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.GONE);
            } else if (!showEmpty && !showError) {
                prizeLayout.setVisibility(View.VISIBLE);
                reloadLayout.setVisibility(View.GONE);
            } else if (!showEmpty && showError) {
                prizeLayout.setVisibility(View.GONE);
                reloadLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 解析数据
     */
    public final ArrayList<PrizeItem> parsePrizes(String content) {
        ArrayList<PrizeItem> prizes = new ArrayList<PrizeItem>();
        try {
            // If content is not a JSON object, the exception is caught and an empty list is
            // returned, and currentPage and totalPage keep their old values. optInt gives 0 for a
            // missing key, so a response without page fields sets both counters to 0.
            JSONObject response = new JSONObject(content);
            // 获取当前页的页码
            currentPage = response.optInt("current_page");
            // 获取总页数
            totalPage = response.optInt("total_page");

            // A missing "lists" key gives an empty string, which JSONArray rejects. That yields an
            // empty result, while the page numbers have already been updated above.
            JSONArray lists = new JSONArray(response.optString("lists"));
            for (int i = 0; i < lists.length(); i++) {
                PrizeItem prizeItem = new PrizeItem();
                // The catch sits outside the loop, so a non-object element stops parsing there.
                // Items added before it are still returned.
                JSONObject jsonItem = lists.getJSONObject(i);
                // 奖品id
                prizeItem.prizeId = jsonItem.optString("prizeid");
                // 奖品类型
                prizeItem.priceType = jsonItem.optString("price_type");
                // 奖品规则id
                prizeItem.prizeRuleId = jsonItem.optString("prizeruleid");
                // 链接
                prizeItem.curl = jsonItem.optString("curl");
                // 奖品状态
                prizeItem.prizeStatus = jsonItem.optInt("prizestatus");
                // 奖品名称
                prizeItem.prizeName = jsonItem.optString("prizename");
                // 奖品码
                prizeItem.code = jsonItem.optString("code");
                // Missing fields default to 0 or an empty string, so an item is still added even
                // when most of its keys are absent.
                prizeItem.num = jsonItem.optLong("num");
                // 过期日期
                prizeItem.overtime = jsonItem.optString("overtime");
                // 总限制
                prizeItem.totalLimit = jsonItem.optInt("totallimit");
                // 当前限制
                prizeItem.currentLimit = jsonItem.optInt("currentlimit");
                // 安卓平台产品ID
                prizeItem.productIdAndroid = jsonItem.optString("productid_android");
                // 额外字段
                prizeItem.extra = jsonItem.optString("extra");

                prizes.add(prizeItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return prizes;
    }

    /**
     * 加载指定页的获奖信息
     */
    public static void loadPrize(final MMCPrizeActivity activity, int pageNumber) {
        // 请求服务器获取领奖信息
        activity.orderAsync.requestPrizeOrder(activity.payIntentParams.userid, activity.payIntentParams.serverid, activity.payIntentParams.prizeRuldid, pageNumber,
                activity.payIntentParams.channel, activity.payIntentParams.productid, new PrizeCallBack(activity));
    }

    @Override
    public void onClick(View v) {
        // The reload button starts the same refresh path that onResume uses.
        if (v == reloadButton) {
            refreshLayout.autoRefresh();
        }
    }

}
