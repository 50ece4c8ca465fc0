/*
 * Shows businesses as rows of name and id and lets one be picked by tapping. The picked row's
 * texts take the highlight colour and the previous pick's go back to grey. The picked item is kept
 * in selectedBusiness and read through getSelectedBusiness, while selectedHolder tracks the row
 * currently drawn as picked so the next tap can reset it. Matching is by object identity, so only
 * the same list element counts as selected, not an equal one.
 */
package com.jaldalia.business.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaldalia.business.R;
import com.jaldalia.business.bean.BusinessInfo.BussinessIdName;

import java.util.List;

public class BusinessSelectAdapter extends RecyclerView.Adapter {

    private List<BussinessIdName> businesses;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Holder last drawn in the highlight colour; the next tap resets it to grey, and bind moves it
     * to whichever holder now shows the selected business.
     */
    private BusinessViewHolder selectedHolder;
    /**
     * Null until the first tap.
     */
    private BussinessIdName selectedBusiness;

    public BusinessSelectAdapter(Context context, List<BussinessIdName> businesses) {
        this.context = context;
        this.businesses = businesses;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return businesses.size();
    }

    public BusinessViewHolder createBusinessViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_business_layout, parent, false);
        BusinessViewHolder holder = new BusinessViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindBusiness((BusinessViewHolder) holder, i);
    }

    public void bindBusiness(final BusinessViewHolder holder, final int position) {
        holder.nameText.setText(businesses.get(position).getBusinessName());
        holder.idText.setText(String.valueOf(businesses.get(position).getBusinessId()));
        // A reused holder takes the colour of the business it now shows, and is the one to reset
        // when it shows the selected business.
        if (businesses.get(position) == selectedBusiness) {
            selectedHolder = holder;
        }
        int color = Color.parseColor(businesses.get(position) == selectedBusiness ? "#FF4401" : "#999999");
        holder.nameText.setTextColor(color);
        holder.idText.setTextColor(color);

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedHolder != null) {
                    selectedHolder.nameText.setTextColor(Color.parseColor("#999999"));
                    selectedHolder.idText.setTextColor(Color.parseColor("#999999"));
                }
                selectedHolder = holder;
                selectedBusiness = businesses.get(position);
                holder.idText.setTextColor(Color.parseColor("#FF4401"));
                holder.nameText.setTextColor(Color.parseColor("#FF4401"));
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBusinessViewHolder(parent, viewType);
    }

    class BusinessViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView idText;
        private View rootView;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            idText = (TextView) itemView.findViewById(R.id.business_id);
            nameText = (TextView) itemView.findViewById(R.id.business_name);
        }

        public View getRootView() {
            return rootView;
        }


    }

    /**
     * Null until a row has been tapped.
     */
    public BussinessIdName getSelectedBusiness() {
        return selectedBusiness;
    }
}
