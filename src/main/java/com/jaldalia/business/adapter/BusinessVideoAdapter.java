/*
 * Binds each BusinessVideo to a template_business_video row through BaseQuickAdapter. convert
 * loads the item's image URL into the photo view and sets the content text.
 */
package com.jaldalia.business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.picasso.Picasso;
import com.jaldalia.business.R;
import com.jaldalia.business.bean.BusinessVideo;

import java.util.List;

public class BusinessVideoAdapter extends BaseQuickAdapter<BusinessVideo> {

    public BusinessVideoAdapter(List<BusinessVideo> data) {
        super(R.layout.template_business_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessVideo item, int position) {

        Picasso.with(mContext).load(item.getImageUrl()).into((ImageView)helper.getView(R.id.iv_photo_video));

        // Null content is set as an empty string and its view hidden, so a reused row shows no
        // stale text.
        helper.setText(R.id.tv_content, item.getContent() == null ? "" : item.getContent())
                .setVisible(R.id.tv_content, item.getContent() != null);
    }
}
