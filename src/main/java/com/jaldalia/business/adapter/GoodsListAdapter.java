/*
 * Backs the nested goods list inside one order row. OrderAdapter creates one per bind with that
 * order's goods, and getView shows each item's name and amount, reusing rows through a holder
 * stored as the view's tag.
 */
package com.jaldalia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaldalia.business.R;
import com.jaldalia.business.bean.Order;

import java.util.ArrayList;
import java.util.List;

class GoodsListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds its own list built from the caller's items, so later changes to the caller's list
     * don't reach this adapter; the list passed in must not be null.
     */
    private List<Order.GoodsBean> goods = new ArrayList<>();

    GoodsListAdapter(Context context, List<Order.GoodsBean> goods) {
        this.goods.addAll(goods);
        this.context = context;
    }

    public Order.GoodsBean getGoodsAt(int position) {
        return goods.get(position);
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return getGoodsAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder;
        // A holder is inflated and tagged only for a fresh row; a recycled convertView already
        // carries its holder, which saves the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods, parent, false);
            holder = new GoodsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        holder.nameText.setText(goods.get(position).getGoodsName());
        // Prefixing an empty string turns the amount into text; an int given to setText would be
        // taken as a string resource id.
        holder.numText.setText("" + goods.get(position).getAmount());
        return convertView;
    }

    private class GoodsViewHolder {
        TextView nameText, numText;

        GoodsViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.tv_name_itemgoods);
            numText = (TextView) view.findViewById(R.id.tv_num_itemgoods);
        }
    }
}
