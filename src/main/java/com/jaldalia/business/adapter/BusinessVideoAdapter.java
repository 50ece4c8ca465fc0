package com.jaldalia.business.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.c_2;
import com.chad.library.adapter.base.e;
import com.squareup.picasso.Picasso;
import com.jaldalia.business.R;
import com.jaldalia.business.bean.BusinessVideo;

import java.util.List;

public class BusinessVideoAdapter extends c_2<BusinessVideo> {

    public BusinessVideoAdapter(List<BusinessVideo> data) {
        super(R.layout.template_business_video, data);
    }

    @Override
    protected void a(e helper, BusinessVideo item, int position) {

        Picasso.with(b_4).load(item.getImageUrl()).into((ImageView)helper.d(R.id.iv_photo_video));

        // Null content becomes "", and the flag passed next is false exactly when content is null.
        helper.a(R.id.tv_content, item.getContent() == null ? "" : item.getContent())
                .b(R.id.tv_content, item.getContent() != null);
    }
}
