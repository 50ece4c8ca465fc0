/*
 * Shows business photo posts in a RecyclerView, each as a text, a publish time and a grid of
 * images. One of two item layouts is chosen by layoutStyle. Each holder owns a
 * NineGridImageAdapter that loads a small variant of each image URL. A tap on an image opens
 * ImagePagerActivity with the post's URL list and the tapped index. Holders are marked
 * non-recyclable, so the RecyclerView does not reuse them for other positions.
 */
package com.jaldalia.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.jaldalia.business.R;
import com.jaldalia.business.activity.ImagePagerActivity;
import com.jaldalia.business.adapter.ninegridimage.NineGridImageAdapter;
import com.jaldalia.business.adapter.ninegridimage.NineGridImageView;
import com.jaldalia.business.bean.BussinessPhoto;

import java.util.ArrayList;
import java.util.List;

public class BusinessPhotoAdapter extends RecyclerView.Adapter {

    private List<BussinessPhoto> photos;
    private LayoutInflater inflater;
    /**
     * 1 selects the fill layout; any other value selects the grid layout.
     */
    private int layoutStyle;
    private Context context;

    public BusinessPhotoAdapter(Context context, List<BussinessPhoto> photos,int layoutStyle) {
        this.photos = photos;
        inflater = LayoutInflater.from(context);
        this.layoutStyle = layoutStyle;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        PhotoViewHolder holder = null;
        View itemView = null;
        // Both branches build the same holder type and differ only in the inflated layout, so both
        // layouts must contain tv_content, tv_time, ngl_images and rl_photo_item_post for the
        // holder's lookups.
        if(layoutStyle == 1) {
            itemView = inflater.inflate(R.layout.item_post_fill_style, parent, false);
            holder = new PhotoViewHolder(itemView);
            holder.setIsRecyclable(false);
        } else {
            itemView = inflater.inflate(R.layout.item_post_grid_style, parent, false);
            holder = new PhotoViewHolder(itemView);
            holder.setIsRecyclable(false);
        }
        return holder;
    }

    /**
     * The URLs are copied into an ArrayList because putExtra takes it as a Serializable, which
     * List is not. The pager receives them under image_urls and the start index under image_index.
     */
    protected void openImagePager(int position, List<String> dataList) {
        ArrayList<String> urlList = new ArrayList<>();
        for(int i = 0; i < dataList.size(); i++){
            urlList.add(dataList.get(i));
        }
        Intent it = new Intent(context, ImagePagerActivity.class);
        it.putExtra("image_urls",urlList);
        it.putExtra("image_index",position);
        context.startActivity(it);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder , int i) {
        bindPhoto((PhotoViewHolder)holder,i);
    }

    public void bindPhoto(PhotoViewHolder holder , int position) {
        // Every element of photos is typed BussinessPhoto, so the filter keeps all non-null ones
        // and pictures.get(position) is the post at the same position; a null element would be
        // dropped and shift later positions.
        List<BussinessPhoto> pictures = new ArrayList<>();
        for(int i = 0; i < photos.size(); i++){
            if(photos.get(i) instanceof BussinessPhoto){
                pictures.add(photos.get(i));
            }
        }
        holder.bind(pictures.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoViewHolder(parent,viewType);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private TextView timeText;
        private NineGridImageView imageGrid;
        private RelativeLayout photoContainer;

        /**
         * Each holder creates its own image adapter, and its tap callback reaches the outer
         * adapter's openImagePager.
         */
        NineGridImageAdapter<String> imageAdapter = new NineGridImageAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String url) {
                // load the small-size variant of the image
                Picasso.with(context).load(url + "-s").into(imageView);
            }

            @Override
            protected void onItemImageClick(Context context, int index, List<String> urlList) {
                openImagePager(index,urlList);
            }

            @Override
            protected ImageView createImageView(Context context) {
                return super.createImageView(context);
            }
        };

        public PhotoViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_time);
            imageGrid = (NineGridImageView) itemView.findViewById(R.id.ngl_images);
            imageGrid.setAdapter(imageAdapter);
            photoContainer = (RelativeLayout) itemView.findViewById(R.id.rl_photo_item_post);
        }

        public void bind(BussinessPhoto photo){
            imageGrid.setImagesData(photo.getPictures());
            imageGrid.setFirst(true);
            contentText.setText(photo.getContent());
            timeText.setText(photo.getPublishTime());
            // Content longer than 18 characters gets two lines; for example, a 20-character text
            // is set to 2 lines, while shorter text keeps the layout's setting. Content must not
            // be null, as its length is read directly.
            if(photo.getContent().length() > 18){
                contentText.setLines(2);
            }
        }
    }

}
