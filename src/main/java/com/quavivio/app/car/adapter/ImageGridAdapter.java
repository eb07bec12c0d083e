/*
 * Backs a four-cell image grid whose list always holds at least MAX_IMAGES entries, padded with
 * blank ImageInfo placeholders; the placeholder in the fourth slot is an add button. The
 * constructor, setImages and addImages all pass through fillPlaceholders. removeEmptyImages and
 * getValidImages strip the placeholders again, so callers can get only the real images. getView
 * draws each cell from that list: it loads a local source file through Glide into a
 * DrawableImageTarget or, when there is no such file, a URL built from domain and image path.
 * Loading starts only after setItemSize has given a positive square cell size.
 */
package com.quavivio.app.car.adapter;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.ImageInfo;
import com.muzhi.camerasdk.view.ThumbnailImageView;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {
    /**
     * getCount always reports this many cells, so entries past the fourth stay in the list but are
     * never drawn.
     */
    public static final int MAX_IMAGES = 4;
    private Activity activity;
    private Handler handler = new Handler();
    /**
     * Holds the real images followed by placeholders; getImages returns this list itself.
     */
    private ArrayList<ImageInfo> images = new ArrayList<>();
    private int itemSize;
    private AbsListView.LayoutParams layoutParams;
    private int maxSelectable = 0;

    private class GridViewHolder {
        ImageView clearButton;
        ThumbnailImageView imageView;
    }

    public ImageGridAdapter(Activity activity, ArrayList<ImageInfo> images) {
        if (images != null) {
            this.images.addAll(images);
        }
        fillPlaceholders();
        this.activity = activity;
        // -1 for both dimensions is MATCH_PARENT; setItemSize replaces these params with a square
        // size.
        layoutParams = new AbsListView.LayoutParams(-1, -1);
    }

    /**
     * Placeholders are removed first so the new images follow the existing real ones. For example,
     * one photo plus three placeholders, with two images added, becomes photo, new, new, then one
     * add-button placeholder at index 3. Null or empty input leaves the list and views untouched.
     */
    public void addImages(ArrayList<ImageInfo> addedImages) {
        if (addedImages != null && !addedImages.isEmpty()) {
            removeEmptyImages(this.images);
            this.images.addAll(addedImages);
            fillPlaceholders();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, placeholders included, so changes made by the caller alter the
     * adapter's data directly.
     */
    public ArrayList<ImageInfo> getImages() {
        return this.images;
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Removes in place and advances the index only when nothing was removed, so runs of adjacent
     * empty entries are all caught.
     */
    private void removeEmptyImages(ArrayList<ImageInfo> images) {
        int i = 0;
        while (i < images.size()) {
            if (isEmptyImage(images.get(i))) {
                images.remove(i);
            } else {
                i++;
            }
        }
    }

    /**
     * Works on a copy so the adapter keeps its placeholders; returns an empty list when there are
     * no entries.
     */
    public ArrayList<ImageInfo> getValidImages() {
        ArrayList<ImageInfo> validImages = new ArrayList();
        if (this.images != null && this.images.size() > 0) {
            validImages.addAll(this.images);
            removeEmptyImages(validImages);
        }
        return validImages;
    }

    /**
     * An entry counts as empty when it is null, is the add button, or has no source file, image
     * path or domain.
     */
    public boolean isEmptyImage(ImageInfo image) {
        if (image == null) {
            return true;
        }
        if (image.isAddButton() || (TextUtils.isEmpty(image.getSource_image())
                && TextUtils.isEmpty(image.getImg_path()) && TextUtils.isEmpty(image.getDomain()))) {
            return true;
        }
        return false;
    }

    public void setImages(ArrayList<ImageInfo> images) {
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }
        fillPlaceholders();
        notifyDataSetChanged();
    }

    /**
     * Appends blank entries until there are four, and flags the entry appended while three already
     * exist as the add button. An empty list gets three plain placeholders and an add button at
     * index 3; a list of four or more gets nothing.
     */
    private void fillPlaceholders() {
        while (this.images.size() < MAX_IMAGES) {
            ImageInfo image = new ImageInfo();
            if (this.images.size() == 3) {
                image.setAddButton(true);
            }
            this.images.add(image);
        }
    }

    /**
     * Builds square layout params and redraws only when the size really changes; getView starts
     * image loads only for a size above zero.
     */
    public void setItemSize(int size) {
        if (this.itemSize != size) {
            this.itemSize = size;
            this.layoutParams = new AbsListView.LayoutParams(this.itemSize, this.itemSize);
            notifyDataSetChanged();
        }
    }

    public int getCount() {
        return MAX_IMAGES;
    }

    public Object getItem(int i) {
        return getImageInfo(i);
    }

    public ImageInfo getImageInfo(int i) {
        // Returns null for a negative index or one past the end instead of throwing.
        if (this.images == null || i < 0 || i > this.images.size() - 1) {
            return null;
        }
        return this.images.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    public View getView(int i, View view, ViewGroup v) {
        GridViewHolder viewHolder;
        if (view == null) {
            viewHolder = new GridViewHolder();
            view = LayoutInflater.from(this.activity).inflate(R.layout.item_gridview_addtopic, null);
            viewHolder.imageView = (ThumbnailImageView) view.findViewById(R.id.item_gridview_addtopic_iv);
            viewHolder.clearButton = (ImageView) view.findViewById(R.id.item_gridview_addtopic_clear);
            // A keyed tag needs a resource id as its key; the layout id serves as one.
            view.setTag(R.layout.item_gridview_addtopic, viewHolder);
            // The clear button is hidden when the cell is inflated, and nothing in this adapter
            // shows it again.
            viewHolder.clearButton.setVisibility(View.GONE);
        } else {
            viewHolder = (GridViewHolder) view.getTag(R.layout.item_gridview_addtopic);
        }
        AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
        // Reapplies the shared square params when the view has none or its height differs from the
        // current itemSize.
        if (layoutParams == null || layoutParams.height != this.itemSize) {
            view.setLayoutParams(this.layoutParams);
        }
        ImageInfo image = null;
        if (i < this.images.size()) {
            image = this.images.get(i);
        }
        if (image != null) {
            ImageView imageButton = viewHolder.imageView.getImageView();
            // The add-button check comes before isEmptyImage because that method also counts the
            // add button as empty.
            if (image.isAddButton()) {
                imageButton.setImageResource(R.drawable.act_add_icon);
            } else if (isEmptyImage(image)) {
                imageButton.setImageResource(R.color.transparent);
            } else {
                // Without a positive cell size no load starts, and the view keeps whatever
                // drawable it last had.
                if (this.itemSize > 0) {
                    // A local source file takes precedence over domain and path.
                    if (!TextUtils.isEmpty(image.getSource_image())) {
                        try {
                            File sourceFile = new File(image.getSource_image());
                            viewHolder.imageView.setImageType(image.getSource_image());
                            // The custom target sets the drawable and refreshes the adapter once
                            // the file has loaded.
                            com.bumptech.Glide.with(this.activity).load(sourceFile).placeholder(R.drawable.image_default)
                                    .error(R.drawable.image_default_error).override(this.itemSize, this.itemSize).centerCrop().into(new DrawableImageTarget(this, this.itemSize, this.itemSize, imageButton));
                        } catch (Exception e) {
                        }
                    } else if ((!TextUtils.isEmpty(image.getDomain())) ||
                            (!TextUtils.isEmpty(image.getImg_path()))) {
                        // Null parts become empty strings, so domain alone or path alone still
                        // gives a URL.
                        String imageUrl = (image.getDomain() == null ? "" : image.getDomain()) + (image
                                .getImg_path() == null ? "" : image.getImg_path());
                        viewHolder.imageView.setImageType(imageUrl);
                        com.bumptech.Glide.with(this.activity).load(imageUrl).placeholder(R.drawable.image_default)
                                .error(R.drawable.image_default_error).override(this.itemSize, this.itemSize).centerCrop().into(imageButton);
                    }
                }
            }
        }
        return view;
    }

    public void setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }

    public int getMaxSelectable() {
        return this.maxSelectable;
    }
}
