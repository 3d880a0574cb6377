package oms.mmc.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager adapter whose pages come from viewCreator; items, inflater and viewCreator must be set
 * before the pager asks for pages, and getCount is 0 while items is null.
 */
public class CommonPagerAdapter<T> extends PagerAdapter {

    public LayoutInflater inflater;
    public IViewCreator<T> viewCreator;
    public List<T> items;
    /** 为true时getItemPosition返回POSITION_NONE，刷新时重新创建所有页面 */
    public boolean forceRefresh;

    /**
     * @see androidx.viewpager.widget.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);

        // Clamps the index so a page destroyed after the list shrank still gets a release call;
        // e.g. position 5 with 3 items releases with items.get(2). An empty list skips the release call.
        if (items.isEmpty()) {
            return;
        }
        int index = Math.max(0, Math.min(position, items.size() - 1));
        viewCreator.onReleaseView(view, items.get(index));
    }

    /**
     * @see androidx.viewpager.widget.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * @see androidx.viewpager.widget.PagerAdapter#getItemPosition(java.lang.Object)
     */
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes notifyDataSetChanged drop and re-instantiate every page.
        if (forceRefresh) {
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Every page is created fresh and then updated, so onUpdateView runs once per
        // instantiation.
        View view = viewCreator.onCreateView(inflater, position, items.get(position));
        viewCreator.onUpdateView(view, position, items.get(position));
        container.addView(view);
        return view;
    }

    /**
     * @see androidx.viewpager.widget.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself.
        return view == object;
    }
}
