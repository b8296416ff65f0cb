/*
 * Adapts a list of MoneyData for a ListView. The count and the items come straight from that list,
 * and each row is filled from one entry's logo resource, country name and rate text.
 */
package com.obtelio.mmcurrency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Binds each MoneyData to a row of layout aa: its flag, its name and its rate text. The rows are not
 * clickable themselves, so a tap reaches the list's OnItemClickListener.
 */
public class ListViewAdapter extends BaseAdapter {

    Context context;
    List<MoneyData> money;

    public ListViewAdapter(Context context, List<MoneyData> money) {
        // The list is kept by reference, not copied, so getCount and getView always read the
        // caller's current contents.
        this.context = context;
        this.money = money;
    }

    @Override
    public int getCount() {
        return money.size();
    }

    @Override
    public Object getItem(int position) {
        return money.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an entry's id changes whenever entries before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; all three of its views are set again below, so
        // nothing of its earlier entry stays.
        View row = convertView;
        if (row == null)
            row = LayoutInflater.from(context).inflate(R.layout.aa, parent, false);
        MoneyData data = money.get(position);
        ((ImageView) row.findViewById(R.id.countryImg)).setImageResource(data.getLogo());
        ((TextView) row.findViewById(R.id.countryName)).setText(data.getCountryName());
        ((TextView) row.findViewById(R.id.rate)).setText(data.getRate());
        return row;
    }
}
