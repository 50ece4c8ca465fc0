/*
 * Lists employees in a RecyclerView and lets the user turn each one on or off by tapping its row.
 * Selections are kept in a map keyed by the employee id as text. Each tap changes a static counter
 * and reports the new count to the listener given at construction. Holders are re-marked from the
 * map on every bind, so a recycled row does not carry a selection to another employee.
 * getSelectedUsers hands out the live map.
 */
package com.jaldalia.business.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jaldalia.business.R;
import com.jaldalia.business.bean.NewEmployee;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddEmployeeAdapter extends RecyclerView.Adapter {

    private List<NewEmployee> employees;
    private LayoutInflater inflater;
    private Context context;

    private OnSelectCountChangeListener listener;
    /**
     * Keys and values are both the employee id as text, so the map works as a set; two list
     * entries with the same id share one entry.
     */
    private Map<String,String> selectedUsers;

    /**
     * Static, so the count is shared by every instance of this adapter and outlives it. A new
     * adapter starts from whatever value is left unless resetSelectedCount is called.
     */
    public static int selectedCount = 0;

    public AddEmployeeAdapter(Context context, List<NewEmployee> employees,OnSelectCountChangeListener listener) {
        this.context = context;
        this.employees = employees;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        selectedUsers = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        return employees.size();
    }

    public EmployeeViewHolder createEmployeeViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_add_employee,parent,false);
        EmployeeViewHolder holder = new EmployeeViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder , int i) {
        bindEmployee((EmployeeViewHolder)holder,i);
    }

    public void bindEmployee(final EmployeeViewHolder holder , final int position) {
        holder.nameText.setText(employees.get(position).getRealName());
        holder.phoneText.setText(employees.get(position).getPhone());
        String headUri = employees.get(position).getHeadPic();
        // The head image is loaded for a non-empty URL; otherwise the default head is shown.
        if(!TextUtils.isEmpty(headUri)){
            Picasso.with(context).load(headUri).into(holder.headImage);
        }else{
            Picasso.with(context).cancelRequest(holder.headImage);
            holder.headImage.setImageResource(R.drawable.default_user_head);
        }
        // A reused holder takes the selection of the employee it now shows.
        holder.setSelected(selectedUsers.containsKey(""+employees.get(position).getId()));
        holder.selectImage.setVisibility(holder.isSelected() ? View.VISIBLE : View.INVISIBLE);

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The holder's flag, set from the map at bind time, decides the direction. For
                // example, with two selected, tapping a third raises the count to 3, and tapping
                // it again brings it back to 2.
                if(!holder.isSelected()){
                    holder.selectImage.setVisibility(View.VISIBLE);
                    selectedUsers.put(""+employees.get(position).getId(),""+employees.get(position).getId());
                    selectedCount ++;
                    listener.onSelectCountChanged(selectedCount);
                    holder.setSelected(true);
                } else {
                    holder.selectImage.setVisibility(View.INVISIBLE);
                    selectedUsers.remove(""+employees.get(position).getId());
                    selectedCount --;
                    listener.onSelectCountChanged(selectedCount);
                    holder.setSelected(false);
                }
            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmployeeViewHolder(parent,viewType);
    }

    /**
     * Only the shared counter goes back to 0; entries already in selectedUsers stay, so rows bound
     * afterwards still show as selected.
     */
    public void resetSelectedCount(){
        selectedCount = 0;
    }

    class EmployeeViewHolder extends RecyclerView.ViewHolder{
        public TextView nameText;
        public TextView phoneText;
        public ImageView headImage;
        public ImageView selectImage;
        public View rootView;
        /**
         * Mirrors whether this row's employee is in selectedUsers; it is refreshed on every bind
         * and flipped on every tap.
         */
        private boolean selected = false;

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.user_name);
            phoneText = (TextView) itemView.findViewById(R.id.user_phone_number);
            headImage = (ImageView) itemView.findViewById(R.id.user_head_image);
            selectImage = (ImageView) itemView.findViewById(R.id.select_iamge);
        }

        private View getRootView(){
            return rootView;
        }

        public boolean isSelected(){
            return selected;
        }

        public void setSelected(boolean selected){
            this.selected = selected;
        }
    }

    /**
     * Returns the adapter's own map rather than a copy, so later taps change what the caller
     * holds.
     */
    public Map<String,String> getSelectedUsers(){
        return selectedUsers;
    }

    public interface OnSelectCountChangeListener{
        void onSelectCountChanged(int count);
    }
}
