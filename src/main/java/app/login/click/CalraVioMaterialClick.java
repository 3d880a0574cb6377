/*
 * Click listener for a CanDragLayout that, when tapped, passes the host fragment's activity and
 * the entity's first material to the click listener held by ListRequester.Holder.INSTANCE.
 */
package app.login.click;

import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.weight.CanDragLayout;

import com.velviria.base.talvavan.CalraVioFragment;

import b.a.a.calravio.ListRequester;

public class CalraVioMaterialClick implements CanDragLayout.OnDragLayoutClickListener {

    private final CalraVioFragment fragment;
    private final CalraVioEntity entity;

    public CalraVioMaterialClick(CalraVioFragment fragment, CalraVioEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onClick() {
        // The entity's material list must hold at least one element, or get(0) throws.
        ListRequester.Holder.INSTANCE.getClickListener().click(fragment.getActivity(), entity.getMaterial().get(0));
    }
}
