/*
 * Backs a three-column picture grid for a post. Each row is either the trailing add tile or one
 * LocalMediaEntity, and both are built from gv_filter_image. The item list, maxCount, the add-tile
 * flag and the uploading flag are set through plain setters that notify nothing, and the adapter
 * reads them only at bind time, so a notify call must follow any change. Add and delete taps go
 * out through OnPictureActionListener. Picture and overlay taps use listener objects built on each
 * bind from this adapter and the holder.
 */
package com.privetix.medialibrary.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.privetix.medialibrary.R;
import com.privetix.skeleton.SkeletonLocator;
import com.privetix.skeleton.module.media.picture.selector.entity.LocalMediaEntity;
import com.privetix.skeleton.utils.DensityUtils;
import com.privetix.skeleton.utils.imagedefaults.ImageRequestFactory;
import com.luck.picture.lib.config.PictureMimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义选择图片的 Adapter
 */

public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.PictureViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    protected OnItemClickListener itemListener;
    /**
     * Starts as an empty list, so before setItems the grid shows only the add tile (if enabled) or
     * nothing.
     */
    List<LocalMediaEntity> items = new ArrayList<>();
    /**
     * Once the item count reaches maxCount, the add tile is no longer shown.
     */
    private int maxCount = 9;
    /**
     * Off by default: until it is enabled, getItemCount equals the number of items and no add tile
     * is bound.
     */
    private boolean addButtonEnabled = false;
    OnPictureActionListener actionListener;
    /**
     * Tile side in pixels, computed once in the constructor from the screen width and never
     * recomputed.
     */
    private int itemSize = 0;
    /**
     * Read only in the picture branch of onBindViewHolder, so the add tile never shows the
     * uploading overlay.
     */
    private boolean uploading=false;

    public GridImageAdapter(Context c, OnPictureActionListener actionListener) {
        this.context = c;
        this.inflater = LayoutInflater.from(c);
        this.actionListener = actionListener;
        // Three columns after 25dp on each side. For example, a 1080px screen at density 3 gives
        // (1080 - 2*75) / 3 = 310px per tile, before the 5dp margins added on bind.
        itemSize=(DensityUtils.getScreenWidth(c)- DensityUtils.dip2px(c,25)*2)/3;
    }

    /**
     * A limit below the current item count hides the add tile but still shows every item.
     */
    public void setMaxCount(int count) {
        this.maxCount = count;
    }

    public void setItems(List<LocalMediaEntity> items) {
        // The list is kept by reference, not copied. DeleteClickListener removes from it, so the
        // caller's list shrinks too. Nothing is notified here.
        this.items = items;
    }

    public void setAddButtonEnabled(boolean enabled) {
        this.addButtonEnabled = enabled;
    }

    public void setUploading(boolean uploading) {
        this.uploading = uploading;
    }

    @Override
    public int getItemCount() {
        // With maxCount 9, 3 items and the add tile enabled, there are 4 rows. With 9 items there
        // are 9 rows and no add tile.
        return items.size()<maxCount&&addButtonEnabled?items.size() + 1: items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the add tile and type 2 is a picture. Both use the same layout.
        return isAddPosition(position) ? 1 : 2;
    }

    @Override
    public PictureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both view types; onBindViewHolder decides which of its views show.
        View contentView = inflater.inflate(R.layout.gv_filter_image, parent, false);
        PictureViewHolder viewHolder = new PictureViewHolder(contentView);
        return viewHolder;
    }

    private boolean isAddPosition(int position) {
        // The add tile sits just after the last picture, at items.size(), which is 0 for an empty
        // list.
        return position == (items.size()==0?0:items.size()) && addButtonEnabled;
    }

    @Override
    public void onBindViewHolder(PictureViewHolder holder, int position) {
        // Holders are recycled between the add tile and picture rows, so size, margins and the
        // uploading overlay are reset on every bind.
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(itemSize, itemSize);
        ((FrameLayout.LayoutParams) params).setMargins(DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5),
                DensityUtils.dip2px(context, 5), DensityUtils.dip2px(context, 5));
        // The same params object sizes both the picture and its overlay, so the overlay matches
        // the tile's size and margins exactly.
        holder.imageView.setLayoutParams(params);
        holder.uploadingLayout.setLayoutParams(params);
        holder.uploadingLayout.setVisibility(View.GONE);
        if (getItemViewType(position) == 1) {
            holder.imageView.setImageResource(R.drawable.icon_publish_picture_add_pic);
            // A new listener is made on each bind. The add tile only forwards to onAddClick and
            // carries no position.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    actionListener.onAddClick();
                }
            });
            // INVISIBLE keeps the icons' space, so the add tile lines up with the pictures.
            holder.deleteButton.setVisibility(View.INVISIBLE);
            holder.gifIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The delete listener is rebuilt from this adapter and the holder on every bind, so
            // none is left over from the holder's previous row.
            holder.deleteButton.setOnClickListener(DeleteClickListener.create(this, holder));
            // Picture positions run from 0 to items.size() - 1, because the add tile, when
            // present, only ever takes index items.size().
            LocalMediaEntity media = items.get(position);
            // mimeType is only compared with ofAudio below; the GIF check uses getPictureType
            // instead.
            int mimeType = media.getMimeType();
            String path = "";
            // The compressed path is used whenever the item is compressed. The cut path is used
            // only when the item is cut and not compressed. Otherwise the original path is used.
            if (media.isCut() && !media.isCompressed()) {
                // 裁剪过
                path = media.getCutPath();
            } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
                path = media.getCompressPath();
            } else {
                // 原图
                path = media.getPath();
            }
            if (media.isCompressed()) {
                // This is integer division: 150000 bytes logs "146k".
                Log.i("compress image result:", new File(media.getCompressPath()).length() / 1024 + "k");
                Log.i("压缩地址::", media.getCompressPath());
            }

            Log.i("原图地址::", media.getPath()==null?"":media.getPath());

            PictureMimeType.isPictureType(media.getPictureType());
            if (media.isCut()) {
                Log.i("裁剪地址::", media.getCutPath());
            }
            // Audio items show a placeholder instead of loading the path.
            if (mimeType == PictureMimeType.ofAudio()) {
                holder.imageView.setImageResource(R.drawable.audio_placeholder);
            } else {
                if (PictureMimeType.isGif(media.getPictureType())){
                    holder.gifIcon.setVisibility(View.VISIBLE);
                }else {
                    holder.gifIcon.setVisibility(View.INVISIBLE);
                }
                // Non-audio rows, GIFs included, load the path chosen above, so a cut or
                // compressed file is shown rather than the original.
                SkeletonLocator.getImageLoader().displayImageWithOptions(path, holder.imageView, ImageRequestFactory.forAllStates(R.drawable.ic_placeholder).setAnimated(false));
            }
            // When uploading is set, every picture tile shows the overlay. Changing the flag takes
            // a notify call to redraw.
            if (uploading){
                holder.uploadingLayout.setVisibility(View.VISIBLE);
            }
            // Tap listeners are attached only if itemListener is already set when the row is
            // bound.
            if (itemListener!=null){
                // The overlay gets a listener of its own, so taps that land on it are handled by
                // the UploadClickListener instance rather than the row's.
                holder.uploadingLayout.setOnClickListener(UploadClickListener.create(this, holder));
                holder.itemView.setOnClickListener(ItemClickListener.create(this, holder));
            }
        }
    }


    /**
     * Looks up the row's four views once per inflation; as an inner class, each holder keeps a
     * reference to its adapter.
     */
    public class PictureViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageView deleteButton;
        ImageView gifIcon;
        ViewGroup uploadingLayout;

        public PictureViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.fiv);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_pub_delete);
            gifIcon=(ImageView) itemView.findViewById(R.id.iv_isGif);
            uploadingLayout=(ViewGroup)itemView.findViewById(R.id.layout_business_uploading);
        }
    }

    /**
     * onItemDeleted gets the index and media after the list has dropped them. onAllRemoved follows
     * when the list becomes empty.
     */
    public interface OnPictureActionListener {
        void onAddClick();

        void onItemDeleted(int position, LocalMediaEntity media);

        void onAllRemoved();
    }

    public interface OnItemClickListener{
        void onItemClick(int position, View v);
    }

    /**
     * Set this before rows bind. Rows already bound get tap listeners only when they are bound
     * again.
     */
    public void setItemListener(OnItemClickListener listener){
        this.itemListener=listener;
    }
}
