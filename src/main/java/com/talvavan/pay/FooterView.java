/*
 * Footer for a load-more list. It inflates one layout holding four child groups and shows at most
 * one of them for each state code. Any code other than 5, 1, 2 or 3 hides all four children while
 * the footer itself stays visible.
 */
package com.talvavan.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class FooterView extends RelativeLayout {

    //以下是加载更多的视图
    public ViewGroup loadFailView;   //加载失败视图
    public ViewGroup loadingView;    //加载中视图
    public ViewGroup loadWaitView;   //等待加载视图
    public ViewGroup loadEndView;    //加载完成视图

    public FooterView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Every constructor calls this. Inflating with this view as the root attaches the layout's
     * children, so the findViewById lookups that follow resolve inside the footer.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.pay_footer_view, this);

        loadWaitView = (ViewGroup) findViewById(R.id.load_more_load_wait_view);
        loadingView = (ViewGroup) findViewById(R.id.load_more_loading_view);
        loadFailView = (ViewGroup) findViewById(R.id.load_more_load_fail_view);
        loadEndView = (ViewGroup) findViewById(R.id.load_more_load_end_view);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    // 状态：5 等待加载，1 加载中，2 加载失败，3 加载完成
    public void setState(int state) {
        // The footer itself is made visible on every call, even when an unknown code leaves all
        // four children GONE.
        setVisibility(View.VISIBLE);
        // Example: setState(1) leaves only loadingView VISIBLE, and the other three become GONE.
        loadWaitView.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
        loadingView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        loadFailView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        loadEndView.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }
}
