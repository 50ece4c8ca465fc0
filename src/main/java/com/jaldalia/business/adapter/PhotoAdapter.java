/*
 * Shows picked image files in a RecyclerView followed by one add tile, never exceeding maxCount
 * cells. Paths live in photoPaths, which either constructor fills and setPhotos or setPhotoInfos
 * replaces. From its size, getItemCount and getItemViewType work out which cells are photos and
 * whether the add tile fits. Tapping a photo's delete icon removes that path and notifies the
 * listener, and tapping the add tile asks the listener to add one, so setListener must be called
 * before the user can tap.
 */
package com.jaldalia.business.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.squareup.picasso.Picasso;
import com.jaldalia.business.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter{

    /**
     * View-type codes returned by getItemViewType; both types use the same layout and differ only
     * in how they are bound.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PHOTO = 0;

    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Upper bound on cells, add tile included, so once the photos reach maxCount the add tile
     * disappears.
     */
    private int maxCount;
    private PhotoActionListener listener;
    private Context context;

    public interface PhotoActionListener{
        void onAddPhoto();
        void onDeletePhoto(int position);
    }

    /**
     * photoPaths must not be null. The paths are copied into the adapter's own list.
     */
    public PhotoAdapter(Context context, ArrayList<String> photoPaths, int maxCount) {
        this.photoPaths.addAll(photoPaths);
        this.context = context;
        this.maxCount = maxCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_published_order, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType( position) == TYPE_PHOTO) {
            // The file is decoded at 150 by 150 pixels in RGB_565, which takes less memory than a
            // full-size ARGB image.
            Picasso.with(context).load(new File(photoPaths.get(position))).config(Bitmap.Config.RGB_565).resize(150,150).into(((PhotoViewHolder)holder).photoView);
            ((PhotoViewHolder)holder).deleteView.setVisibility(View.VISIBLE);
            ((PhotoViewHolder)holder).deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The path is removed before notifying, so the rebind gives each remaining
                    // cell its new position; the listener then receives the index that was
                    // removed.
                    photoPaths.remove(position);
                    notifyDataSetChanged();
                    listener.onDeletePhoto(position);
                }
            });
        } else {
            ((PhotoViewHolder)holder).deleteView.setVisibility(View.GONE);
            ((PhotoViewHolder)holder).photoView.setImageResource(R.drawable.icon_addpic_unfocused);
            ((PhotoViewHolder)holder).photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add tile only asks the listener; new paths come back through setPhotos
                    // or setPhotoInfos.
                    listener.onAddPhoto();
                }
            });
        }
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {

        ImageView photoView;
        ImageView deleteView;

        public PhotoViewHolder(View parent) {
            super(parent);
            photoView = (ImageView) parent.findViewById(R.id.item_grida_image);
            deleteView = (ImageView) parent.findViewById(R.id.iv_delete_image);
        }

    }

    /**
     * Replaces all paths with those in the given list and redraws.
     */
    public void setPhotos(ArrayList<String> photos) {
        photoPaths.clear();
        photoPaths.addAll(photos);
        notifyDataSetChanged();
    }

    /**
     * Same as setPhotos, but each path is taken from a PhotoInfo.
     */
    public void setPhotoInfos(List<PhotoInfo>  photos) {
        photoPaths.clear();
        for (PhotoInfo info : photos) {
            photoPaths.add(info.getPhotoPath());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // one extra slot for the add button, capped at maxCount
        if (photoPaths == null) {
            return 1;
        } else {
            // With maxCount 9, 3 photos give 4 cells, the last being the add tile; 9 photos give 9
            // cells and no add tile.
            return Math.min(maxCount, photoPaths.size()+1);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the last path are the add tile, for example position 3 when there are 3
        // photos.
        if (photoPaths == null || position >= photoPaths.size()) {
            return TYPE_ADD;
        } else {
            return TYPE_PHOTO;
        }
    }

    /**
     * Builds the path list from PhotoInfo objects; photoInfos must not be null.
     */
    public PhotoAdapter(Context context, ArrayList<PhotoInfo> photoInfos, int maxCount, @Nullable String provider) {
        for (PhotoInfo info : photoInfos) {
            photoPaths.add(info.getPhotoPath());
        }
        this.context = context;
        this.maxCount = maxCount;
    }
}
