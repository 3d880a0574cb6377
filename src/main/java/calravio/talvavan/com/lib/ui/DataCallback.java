/*
 * Applies the result of a tab's list request to its CalraVioFragment. Both outcomes return at once
 * if the fragment's activity is finished. A failure ends the refresh as unsuccessful and shows the
 * message in a toast. A success ends the refresh, replaces the adapter's data and decides whether
 * to show the draggable floating icon, which uses the card entity stored in ListRequester.
 */
package calravio.talvavan.com.lib.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import b.a.a.calravio.ListRequester;
import b.a.a.calravio.drag.DragClickListener;
import app.core.data.cesuan.touch.IconTouchListener;
import app.util.ui.ActivityUtils;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.GetListInterface;
import calravio.talvavan.com.lib.weight.CanDragLayout;

import image.load.ImageLoadManager;

import java.util.List;

public class DataCallback implements GetListInterface {

    private final CalraVioFragment fragment;

    public DataCallback(CalraVioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFail(String msg) {
        if (ActivityUtils.isActivityFinished(fragment.getActivity())) return;
        // Passing false marks the pull-to-refresh as failed.
        fragment.refreshLayout.finishRefresh(false);
        Toast.makeText(fragment.getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(List<CalraVioEntity> entities) {
        if (ActivityUtils.isActivityFinished( fragment.getActivity())) return;
        fragment.refreshLayout.finishRefresh(true);
        // The adapter's rows are replaced by the new entities.
        fragment.adapter.setNewData(entities);

        // Floating icon is only shown on the main tab when there is material for it
        CalraVioEntity cardEntity = ListRequester.Holder.INSTANCE.cardEntity;
        CanDragLayout dragLayout = (CanDragLayout) fragment.rootView.findViewById(R.id.canDragLayout);
        // All three conditions must hold. For example, on "more-tab" the icon stays hidden even
        // when card material exists, and an empty material list hides it on "calravio-tab".
        if (cardEntity != null && cardEntity.getMaterial().size() > 0 && fragment.tabLocation.equals("calravio-tab")) {
            dragLayout.setOnDragLayoutClickListener(new DragClickListener(fragment, cardEntity));
            dragLayout.setVisibility(View.VISIBLE);
            ImageView iconView = (ImageView) fragment.rootView.findViewById(R.id.iv_xuanfu);
            iconView.setOnTouchListener(new IconTouchListener(0L, null));
            // Only the first material's image is used for the icon.
            ImageLoadManager.Holder.INSTANCE.loadImage(fragment.getActivity(), cardEntity.getMaterial().get(0).getImg_url(),
                    iconView, 0);
        } else {
            dragLayout.setVisibility(View.GONE);
        }
    }
}
