package oms.mmc.app.adapter;

import android.view.LayoutInflater;
import android.view.View;

/**
 * 创建Item的具体实现者. {@link CommonPagerAdapter}
 */
public interface IViewCreator<T> {

    /**
     * 创建Item对应的View界面。
     *
     * @param inflater 用于LAYOUT文件转换为VIEW接口
     * @param position Item的位置，从0开始
     * @param item     Item对应的实体
     * @return 返回Item对应的View
     */
    View onCreateView(LayoutInflater inflater, int position, T item);

    /**
     * 更新Item对应的View界面。
     * @param contentView {@link #onCreateView(LayoutInflater, int, Object)} 创建的VIEW
     * @param position Item的位置，从0开始
     * @param item Item对应的实体
     */
    void onUpdateView(View contentView, int position, T item);

    /**
     * 释放Item对应的View所占用的资源.
     *
     * @param contentView {@link #onCreateView(LayoutInflater, int, Object)} 创建的VIEW
     * @param item        Item对应的实体
     */
    void onReleaseView(View contentView, T item);
}
