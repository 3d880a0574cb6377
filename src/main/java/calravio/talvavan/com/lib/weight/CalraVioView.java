/*
 * A RecyclerView that sets itself up as a vertical list shown by a CalraVioAdapter. The adapter is
 * built over the view's own items list and uses ListRequester's click listener. Both constructors
 * call setup, so the view works whether it is built in code or inflated from XML.
 */
package calravio.talvavan.com.lib.weight;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b.a.a.calravio.ListRequester;

import calravio.talvavan.com.lib.adapter.CalraVioAdapter;
import calravio.talvavan.com.lib.model.CalraVioEntity;

import java.util.ArrayList;
import java.util.List;

public class CalraVioView extends RecyclerView {

    public CalraVioAdapter adapter;
    public List<CalraVioEntity> items = new ArrayList<>();

    public CalraVioView(@NonNull Context context) {
        super(context);
        setup(context);
    }

    public final void setup(Context context) {
        setLayoutManager(new LinearLayoutManager(context));

        // The context must be an Activity, otherwise this cast throws a ClassCastException while
        // the view is being built.
        adapter = new CalraVioAdapter((Activity) context, items, ListRequester.Holder.INSTANCE.getClickListener());
        adapter.init();

        setAdapter(adapter);
    }

    public CalraVioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }
}
