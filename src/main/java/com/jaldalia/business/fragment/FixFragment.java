/*
 * Shows a two-column grid of six maintenance shortcuts, each an icon with a label. onCreateView
 * inflates the layout, binds the RecyclerView through ButterKnife and calls setupRecycler, which
 * attaches the inner adapter. The adapter pairs labels and icons by index. The first two cells
 * open the message-maintenance and photo/video activities, and the other four show an
 * in-development toast.
 */
package com.jaldalia.business.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldalia.business.R;
import com.jaldalia.business.activity.MessageFixActivity;
import com.jaldalia.business.activity.PhotoVideoActivity;
import com.jaldalia.business.utils.ToastUtils;

public class FixFragment extends Fragment {


    @BindView(R.id.rv_icontable_fixfrag)
    RecyclerView rvIcontableFixfrag;

    private void setupRecycler(){
        FixIconAdapter adapter = new FixIconAdapter(getContext());
        rvIcontableFixfrag.setAdapter(adapter);
        // Two columns put the six entries in three rows.
        rvIcontableFixfrag.setLayoutManager(new GridLayoutManager(getContext(),2));
        // Down events that reach the RecyclerView's own listener are consumed; every other action
        // is left unhandled.
        rvIcontableFixfrag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_fix, container, false);
        // Fills rvIcontableFixfrag, which setupRecycler uses, so binding must come before it.
        ButterKnife.bind(this,v);
        setupRecycler();
        return v;
    }

    class FixIconAdapter extends RecyclerView.Adapter {

        /**
         * labels and icons are parallel arrays: index i of each describes cell i, so their order
         * must match.
         */
        String[] labels = {"信息维护", "图集视频", "游戏", "位置编辑", "酒水管理", "活动管理"};
        int[] icons = {R.drawable.icon_message_fix, R.drawable.icon_videophoto_fix, R.drawable.icon_game_fix, R.drawable.icon_location_fix, R.drawable.icon_water_fix, R.drawable.icon_activity_fix};

        Context context;

        public FixIconAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(context).inflate(R.layout.item_icon_fix,viewGroup,false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,final int i) {
            ((ViewHolder) viewHolder).ivImage.setImageResource(icons[i]);
            ((ViewHolder) viewHolder).tvText.setText(labels[i]);
            ((ViewHolder) viewHolder).llIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cases follow label order: 0 opens message maintenance, 1 opens photos and
                    // videos, and 2 to 5 only show the in-development toast.
                    switch (i){
                        case 0:
                            startActivity(new Intent(getContext(),MessageFixActivity.class));
                            break;
                        case 1:
                            startActivity(new Intent(getContext(), PhotoVideoActivity.class));
                            break;
                        case 2:
                            ToastUtils.showToast(context,"开发中，敬请期待",Toast.LENGTH_SHORT);
                            break;
                        case 3:
                            ToastUtils.showToast(context,"开发中，敬请期待",Toast.LENGTH_SHORT);
                            break;
                        case 4:
                            ToastUtils.showToast(context,"开发中，敬请期待",Toast.LENGTH_SHORT);
                            break;
                        case 5:
                            ToastUtils.showToast(context,"开发中，敬请期待",Toast.LENGTH_SHORT);
                            break;
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes from icons, so labels needs at least as many entries or binding a
            // cell throws.
            return icons.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder{

            @BindView(R.id.tv_text_item_fix)
            TextView tvText;
            @BindView(R.id.iv_image_item_fix)
            ImageView ivImage;
            @BindView(R.id.ll_icon_item_fix)
            LinearLayout llIcon;

            public ViewHolder(View itemView) {
                super(itemView);
                // Fills tvText, ivImage and llIcon through the matching generated ViewHolder
                // binding.
                ButterKnife.bind(this,itemView);
            }
        }
    }

}
