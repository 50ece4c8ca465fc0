/*
 * Supplies the goods rows nested inside a seat order. It keeps its own list of goods and shows
 * each item's name and an x-prefixed amount. setGoods replaces the contents and refreshes the
 * list.
 */
package com.jaldalia.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldalia.business.R;
import com.jaldalia.business.bean.Order;

import java.util.ArrayList;

public class OrderGoodsAdapter extends BaseAdapter{
    /**
     * Owned list; a null list passed to the constructor leaves it empty, so getCount returns 0.
     */
    private ArrayList<Order.GoodsBean> goods = new ArrayList<>();
    private Context context;

    public OrderGoodsAdapter(ArrayList<Order.GoodsBean> goods, Context context) {
        if (goods != null) {
            this.goods.addAll(goods);
        }
        this.context = context;
    }

    /**
     * Returns the internal list itself, so changes the caller makes alter the adapter's data
     * without a refresh.
     */
    public ArrayList<Order.GoodsBean> getGoods() {
        return goods;
    }

    /**
     * Replaces the contents in place and redraws; unlike the constructor, the argument must not be
     * null.
     */
    public void setGoods(ArrayList<Order.GoodsBean> goods) {
        this.goods.clear();
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderGoodsViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_in_order, parent, false);
            holder =new OrderGoodsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OrderGoodsViewHolder) convertView.getTag();
        }
        holder.goodsName.setText(goods.get(position).getGoodsName());
        // An amount of 2 is shown as x2.
        holder.goodsNum.setText("x" + goods.get(position).getAmount());
        return convertView;
    }
    class OrderGoodsViewHolder{
        ImageView imageView;
        TextView goodsName, goodsNum, extraText;
        public OrderGoodsViewHolder(View view) {
            goodsName = (TextView) view.findViewById(R.id.tv_goodsname_itemorder);
            goodsNum = (TextView) view.findViewById(R.id.tv_goodsnum_itemorder);
        }
    }
}
