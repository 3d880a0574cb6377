/*
 * Binds each CalraVioEntity to a calravio_entity_item row. Each row's inner RecyclerView
 * rv_material gets a linear layout manager and a ListAdapter over that entity's materials. The
 * activity and click listener given to the constructor are handed to every inner adapter. init
 * only redraws the whole list.
 */
package calravio.talvavan.com.lib.adapter;

import android.app.Activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import calravio.talvavan.com.lib.R;
import calravio.talvavan.com.lib.model.CalraVioEntity;
import calravio.talvavan.com.lib.myInterface.ClickItemInterface;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * One row per entity, holding its materials as ListAdapter rows.
 */
public class CalraVioAdapter extends BaseQuickAdapter<CalraVioEntity, BaseViewHolder> {

    public Activity activity;
    public ClickItemInterface clickListener;

    public CalraVioAdapter(Activity activity, List<CalraVioEntity> data, ClickItemInterface clickListener) {
        super(R.layout.calravio_entity_item, data);
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /** Shows the list given to the constructor. */
    public void init() {
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, CalraVioEntity item) {
        RecyclerView materials = helper.getView(R.id.rv_material);
        materials.setLayoutManager(new LinearLayoutManager(activity));
        // A new layout manager and adapter are set on every bind, so a recycled row shows only the
        // current entity's materials.
        materials.setAdapter(new ListAdapter(activity, R.layout.calravio_material_item, item.getMaterial(), clickListener));
    }
}
