/*
 * Binds one floating-card entity to a tap. onClick takes the entity's first material and passes
 * it, with the fragment's activity, to ListRequester's shared click listener, which opens the
 * material's url.
 */
package b.a.a.calravio.drag;

import b.a.a.calravio.ListRequester;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.ui.CalraVioFragment;
import calravio.talvavan.com.lib.weight.CanDragLayout;

/**
 * A tap on the floating card opens its first material.
 */
public class DragClickListener implements CanDragLayout.OnDragLayoutClickListener {

    private final CalraVioFragment fragment;
    private final CalraVioEntity entity;

    public DragClickListener(CalraVioFragment fragment, CalraVioEntity entity) {
        this.fragment = fragment;
        this.entity = entity;
    }

    @Override
    public void onClick() {
        // The entity must carry at least one material; with an empty list, get(0) throws here.
        ListRequester.Holder.INSTANCE.getClickListener().click(fragment.getActivity(), entity.getMaterial().get(0));
    }
}
