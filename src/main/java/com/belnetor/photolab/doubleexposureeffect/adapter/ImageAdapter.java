/*
 * Shows drawable resource ids as a RecyclerView list of images and reports each tap to a listener,
 * together with this adapter's tag. Each item is inflated from recycler_list_item and loaded by
 * Glide as a centre-cropped 150×150 image, and its lock icon is hidden. The click handler looks up
 * the id at the holder's current adapter position. It passes that position, the id and the tag on,
 * so setListener must be called before any tap.
 */
package com.belnetor.photolab.doubleexposureeffect.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belnetor.photolab.doubleexposureeffect.R;

public class ImageAdapter extends RecyclerView.Adapter {

    private final int[] imageIds;
    public Context context;
    private OnItemClickListener listener;
    /**
     * Returned unchanged with every click, which lets one listener tell which adapter a tap came
     * from.
     */
    String tag;
    SharedPreferences prefs;

    // create constructor to initialize context and ids array
    public ImageAdapter(Context context, int[] imageIds, String tag,SharedPreferences prefs) {
        this.context = context;
        this.imageIds = imageIds;
        this.tag = tag;
        this.prefs=prefs;
    }

    // create an interface
    public interface OnItemClickListener {
        void onItemClick(int position, int imageId, String tag);
    }

    // create a class for your ViewHolder, be sure to extend RecyclerView.ViewHolder
    public class ImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView image, lockIcon;

        public ImageViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.imageView1);
            lockIcon = view.findViewById(R.id.img_lock);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the item's position at the moment of the click, and
                    // the id is read from imageIds at that same index.
                    listener.onItemClick(getAdapterPosition(), imageIds[getAdapterPosition()], tag);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        loadImage((ImageViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // One item per resource id; an empty array gives an empty list.
        return imageIds.length;
    }

    // useful when calling the setListener in your activities to initialize an object instance of OnitemClickListener()
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // loads the image into the holder and hides the lock icon
    public void loadImage(ImageViewHolder holder, int position) {
        // Glide shows a 0.6-scale thumbnail first, then the full image sized to 150×150 and
        // centre-cropped. With disk and memory caching both off, each bind decodes the resource
        // again. no_image is shown while loading and on error.
        Glide.with(context).load(imageIds[position]).thumbnail(0.6f).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().override(150, 150).centerCrop().placeholder(R.drawable.no_image).error(R.drawable.no_image).into(holder.image);
        // The lock icon is hidden for every item, whatever its position.
        holder.lockIcon.setVisibility(View.GONE);


    }

    public ImageViewHolder createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_list_item, parent, false));
    }
}
