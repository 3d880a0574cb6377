package com.velviria.talvavan.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

public class CountryListView extends FrameLayout {

    public TextView title;
    public ListView listView;
    public String[] items;

    public CountryListView(Context context) {
        super(context);
        initView();
    }

    public CountryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountryListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public final void initView() {
        FrameLayout.inflate(getContext(), R.layout.talvavan_country_list_sheet_view, this);
        title = findViewById(R.id.talvavan_country_list_title);
        // The title text is set in code on every construction.
        title.setText("所在地区");
        listView = findViewById(R.id.talvavan_country_list_view);

    }

    public void setItemClick(AdapterView.OnItemClickListener oic) {
        listView.setOnItemClickListener(oic);
    }

    /**
     * Each call builds a new adapter. items must not be null, since getCount reads its length.
     */
    public void setItems(String[] items) {
        this.items = items;
        listView.setAdapter(new CountryAdapter(getContext(), items));
    }

    public static class CountryAdapter extends BaseAdapter {
        public Context context;
        public String[] items;

        public CountryAdapter(Context context, String[] items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids hold only while the array is unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View layout;
            ItemHolder itemHolder;
            // Rows are recycled: a new row stores its holder as the tag and a reused one reads it
            // back, so convertView must come from this adapter.
            if (convertView == null) {
                itemHolder = new ItemHolder();
                // Inflated without a parent, so the item layout's root layout_ attributes are not
                // applied.
                layout = LayoutInflater.from(context).inflate(R.layout.talvavan_country_sheet_list_item, null);
                itemHolder.label = layout.findViewById(R.id.talvavan_login_country_item_tv);
                layout.setTag(itemHolder);
            } else {
                layout = (View) convertView;
                itemHolder = (ItemHolder) layout.getTag();
            }

            itemHolder.label.setText(items[position]);

            return layout;
        }
    }

    public static class ItemHolder {
        public TextView label;
    }
}
