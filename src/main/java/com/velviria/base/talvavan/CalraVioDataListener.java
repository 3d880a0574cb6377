/*
 * Receives the list result started by CalraVioFragment.fetchData and writes it into the fragment's
 * public views. Both callbacks return at once if the fragment's activity is destroyed. They then
 * end the pull-to-refresh as failed or successful. On success it fills the adapter, then shows or
 * hides a draggable floating card. The card data comes from ListRequester's shared cardEntity, not
 * from the list passed in.
 */
package com.velviria.base.talvavan;

import android.view.View;
import android.widget.ImageView;

import b.a.a.calravio.ListRequester;
import b.a.a.calravio.touch.DragTouchListener;
import app.common.ToastHelper;
import app.image.ImageLoader;
import app.login.click.CalraVioMaterialClick;
import app.ui.ActivityUtils;

import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.GetListInterface;
import calravio.talvavan.com.lib.weight.CanDragLayout;

import com.velviria.base.R;

import java.util.List;

public class CalraVioDataListener implements GetListInterface {

    private final CalraVioFragment owner;

    public CalraVioDataListener(CalraVioFragment calraVioFragment) {
        this.owner = calraVioFragment;
    }

    @Override
    public void onFail(String msg) {
        // Guards against updating views after the screen is gone; nothing else happens in that
        // case.
        if (ActivityUtils.isDestroyed(owner.getActivity())) {
            return;
        }
        // Passing false ends the refresh animation as unsuccessful; the server message is then
        // shown as a toast.
        owner.refreshLayout.finishRefresh(false);
        ToastHelper.getInstance().showToast(msg);
    }

    @Override
    public void onSuccess(List<CalraVioEntity> data) {
        if (ActivityUtils.isDestroyed(owner.getActivity())) {
            return;
        }
        owner.refreshLayout.finishRefresh(true);
        // Replaces the adapter's data with the whole returned list.
        owner.adapter.setData(data);
        final CalraVioFragment owner = this.owner;
        // Read from the ListRequester singleton at this moment, so it reflects whatever the last
        // request stored there; it may be null.
        final CalraVioEntity entity = ListRequester.Holder.INSTANCE.cardEntity;
        // Looked up on every success, so the card's visibility is reset each time.
        CanDragLayout canDragLayout = owner.rootView.findViewById(R.id.canDragLayout);
        // The draggable floating card is shown only on the "calravio-tab" list and only if there is
        // at least one material; only the first material's image is used.
        if (entity != null && entity.getMaterial().size() > 0 && owner.location.equals("calravio-tab")) {
            canDragLayout.setOnDragLayoutClickListener(new CalraVioMaterialClick(owner, entity));
            canDragLayout.setVisibility(View.VISIBLE);
            View xuanFuLayout = owner.rootView.findViewById(R.id.iv_xuanfu);
            xuanFuLayout.setOnTouchListener(new DragTouchListener(0L, null));
            ImageView xuanFuImage = (ImageView) xuanFuLayout;
            // Loads only the first material's image into the floating view.
            ImageLoader.Holder.INSTANCE.load(owner.getActivity(), entity.getMaterial().get(0).getImg_url(), xuanFuImage, 0);
        } else {
            // Hidden when there is no card entity, no material, or the location is not
            // "calravio-tab".
            canDragLayout.setVisibility(View.GONE);
        }
    }
}
