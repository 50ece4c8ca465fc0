/*
 * Feeds an ExpandableListView with staff groups, each a StaffList whose users become child rows.
 * The adapter keeps its own copy of the groups: the constructor and updateGroups both copy the
 * given list, and updateGroups then notifies the view. Group rows show the name and a folder icon
 * turned 90 degrees when expanded. Child rows show the user's head image, name and phone. Row
 * views are reused through holders kept in view tags and filled by ButterKnife when a row is first
 * inflated.
 */
package com.jaldalia.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.jaldalia.business.R;
import com.jaldalia.business.bean.StaffList;

import java.util.ArrayList;
import java.util.List;

public class StaffListAdapter extends BaseExpandableListAdapter{
    private Context context;
    private ArrayList<StaffList> groups;

    public StaffListAdapter(Context context,ArrayList<StaffList> groups){
        this.context = context;
        // Because of the copy, a caller that later edits its own list, as StaffListActivity does,
        // changes nothing shown until it calls updateGroups.
        this.groups = new ArrayList<>();
        this.groups.addAll(groups);
    }

    public StaffList.UsersBean getUser(int groupPosition,int childPosition){
        return groups.get(groupPosition).getUsers().get(childPosition);
    }

    public StaffList getGroupItem(int groupPosition){
        return groups.get(groupPosition);
    }

    public ArrayList<StaffList> getGroups(){
        return groups;
    }

    /**
     * The list is cleared before adding, so passing this adapter's own list from getGroups would
     * leave it empty.
     */
    public void updateGroups(List<StaffList> groups){
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose users list is null counts as having no children.
        List<StaffList.UsersBean> subItems = groups.get(groupPosition).getUsers();
        return subItems == null ? 0 : subItems.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getUser(groupPosition,childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds reports false, so the list view does not rely
        // on them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolderGroup groupViewHolder = null;
        // A null convertView means no row can be reused; a reused row carries the holder set in
        // its tag when it was first inflated.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grop_staff_list,parent,false);
            groupViewHolder = new ViewHolderGroup(convertView);
            convertView.setTag(groupViewHolder);
        }else{
            groupViewHolder = (ViewHolderGroup) convertView.getTag();
        }
        StaffList group = groups.get(groupPosition);
        groupViewHolder.tvGroupNameItemGroup.setText(group.getGroupName());

        // Both rotations are set because rows are reused; an icon left at 90 from an expanded
        // group would otherwise show on a collapsed one.
        if(isExpanded) {
            groupViewHolder.ivFolderItemGroup.setRotation(90);
        }else {
            groupViewHolder.ivFolderItemGroup.setRotation(0);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderItem childViewHolder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_staff_list,parent,false);
            childViewHolder = new ViewHolderItem(convertView);
            convertView.setTag(childViewHolder);
        }else{
            childViewHolder = (ViewHolderItem) convertView.getTag();
        }
        // The users list is read directly, but getChildrenCount reports 0 children for a null
        // list, so no child row is asked for in that case.
        StaffList.UsersBean staff = groups.get(groupPosition).getUsers().get(childPosition);
        // The head image is loaded when a URL is present; otherwise the default head is shown.
        if(!TextUtils.isEmpty(staff.getHeadPic())){
            Picasso.with(context).load(staff.getHeadPic()).placeholder(R.drawable.default_user_head)
                    .error(R.drawable.default_user_head)
                    .into(childViewHolder.ivHeadItemStaff);
        }else{
            // Cancelling stops a still-running load for this reused row's previous user from
            // replacing the default head.
            Picasso.with(context).cancelRequest(childViewHolder.ivHeadItemStaff);
            childViewHolder.ivHeadItemStaff.setImageResource(R.drawable.default_user_head);
        }
        childViewHolder.tvNameItemStaff.setText(staff.getRealName());
        childViewHolder.tvTelephoneItemStaff.setText(staff.getPhone());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Staff rows report themselves as not selectable; the activity's long-press handling acts
        // only on group rows.
        return false;
    }

    /**
     * One holder per inflated child row, kept in its tag; ButterKnife.bind fills these fields from
     * the row view.
     */
    class ViewHolderItem{
        @BindView(R.id.iv_head_item_staff)
        ImageView ivHeadItemStaff;
        @BindView(R.id.iv_checked_item_staff)
        ImageView ivCheckedItemStaff;
        @BindView(R.id.tv_name_item_staff)
        TextView tvNameItemStaff;
        @BindView(R.id.tv_telephone_item_staff)
        TextView tvTelephoneItemStaff;

        ViewHolderItem(View item){
            ButterKnife.bind(this,item);
        }
    }

    /**
     * One holder per inflated group row, kept in its tag and filled by ButterKnife.bind.
     */
    class ViewHolderGroup{
        @BindView(R.id.tv_group_name_item_group)
        TextView tvGroupNameItemGroup;
        @BindView(R.id.iv_folder_item_group)
        ImageView ivFolderItemGroup;

        ViewHolderGroup(View group){
            ButterKnife.bind(this,group);
        }
    }
}
