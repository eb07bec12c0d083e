package com.quavivio.app.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.ImageInfo;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.muzhi.camerasdk.view.ThumbnailImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid adapter for picked images that keeps an add-button placeholder as the last entry of its
 * list. The constructor, setImages and addImages all end in ensureAddButton, and getImages strips
 * the placeholder for callers. getCount caps the visible cells at maxCount, which hides the add
 * button once the limit is reached. Cell clicks go to ImageClickListener and delete clicks to
 * DeleteClickListener, and both read and change this adapter's package-level fields directly.
 */
public class ImageGridAdapter2 extends BaseAdapter {
	Context context;
	OnDeleteListener deleteListener;
	OnImageActionListener actionListener;
	CameraSdkParameterInfo cameraParams = new CameraSdkParameterInfo();
	int maxCount = 9;
	boolean replyMode = false;
	private int imageSize;
	private ImageInfo imageInfo = new ImageInfo();
	private AbsListView.LayoutParams itemLayoutParams;
	/**
	 * Holds the images plus the add-button placeholder as the last entry.
	 */
	ArrayList<CommunityImageInfo> images = new ArrayList<>();

	public ImageGridAdapter2(Context context, OnImageActionListener actionListener, ArrayList<CommunityImageInfo> images, int maxCount, boolean replyMode) {
		if(images != null) {
			this.images.addAll(images);
		}
		ensureAddButton();
		this.context = context;
		itemLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
		this.actionListener = actionListener;
		this.maxCount = maxCount;
		// Starts at 300 while itemLayoutParams still match the parent; setImageSize replaces both.
		imageSize = 300;
		this.replyMode = replyMode;
	}

	public void setOnDeleteListener(OnDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}

	public void addImages(ArrayList<CommunityImageInfo> images) {
		// Relies on the list never being empty, which ensureAddButton keeps true. Taking off the
		// trailing placeholder first lets the new images go before it.
		if(this.images.get(this.images.size()-1).isAddButton) {
			this.images.remove(this.images.size() -1);
		}
		if(images != null) {
			this.images.addAll(images);
		}
		ensureAddButton();
		notifyDataSetChanged();
	}

	public ArrayList<CommunityImageInfo> getImages() {
		// Returns a copy, so callers cannot change the grid's list through it.
		ArrayList<CommunityImageInfo> results = new ArrayList<CommunityImageInfo>();
		if (images != null && images.size() > 0) {
			results.addAll(images);
			if(results.get(results.size()-1).isAddButton) {
				results.remove(results.size()-1);
			}
		}
		return results;
	}

	public void setImages(ArrayList<CommunityImageInfo> images) {
		this.images.clear();
		if(images != null) {
			this.images.addAll(images);
		}
		ensureAddButton();
		notifyDataSetChanged();
	}

	private void ensureAddButton(){
		int size = this.images.size();
		// Adds the placeholder only when the list is empty or its last entry is not one, so
		// repeated calls never stack it.
		if(size != 0 && this.images.get(size-1).isAddButton)
			return;
		CommunityImageInfo addInfo = new CommunityImageInfo();
		addInfo.setAddButton(true);
		images.add(addInfo);
	}

	public void setImageSize(int imageSize) {
		if (this.imageSize == imageSize) {
			return;
		}
		this.imageSize = imageSize;
		itemLayoutParams = new AbsListView.LayoutParams(this.imageSize,
				this.imageSize);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = 0;
		// With maxCount 9, 3 images plus the add button give 4 cells, while 9 images plus the add
		// button give 9 cells and leave the add button out of the grid.
		if(images == null || images.size() == 0 || (images.size()==1 && images.get(0).isAddButton)){
			size = 1;
		}else if(images.size() >= maxCount){
			size = maxCount;
		}else{
			size = images.size();
		}
		return size;
	}

	public CommunityImageInfo getImage(int position) {
		return images.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getImage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call; convertView is not reused.
		View retval = LayoutInflater.from(context).inflate(
				R.layout.item_gridview_addtopic, null);
		ThumbnailImageView thumbnailImageView = (ThumbnailImageView) retval
				.findViewById(R.id.item_gridview_addtopic_iv);
		ImageView del = (ImageView) retval
				.findViewById(R.id.item_gridview_addtopic_clear);

		AbsListView.LayoutParams params = (AbsListView.LayoutParams) retval
				.getLayoutParams();
		// Puts in the shared layout params when the row has none or its height differs from
		// imageSize.
		if (params == null || params.height != imageSize) {
			retval.setLayoutParams(itemLayoutParams);
		}
		// Positions past the end of the list return the bare inflated row.
		if(position <= images.size()-1){
			CommunityImageInfo imageInfo = images.get(position);
			// True for a null entry or the add button, and both show the add icon.
			if (!(imageInfo != null && !imageInfo.isAddButton())) {
				if (replyMode) {
					thumbnailImageView.getImageView().setImageResource(
							R.drawable.reply_add_pic);
				} else {
					thumbnailImageView.getImageView().setImageResource(
							R.drawable.sendmsg_addpic);
				}
			} else {
				if (imageSize > 0) {
					thumbnailImageView.setImageType(imageInfo.getSource_image());
					try {
						File file = new File(imageInfo.getSource_image());
						com.bumptech.Glide.with(context).load(file)
								.placeholder(R.drawable.image_default)
								.error(R.drawable.image_default_error)
								.override(imageSize, imageSize).centerCrop()
								.into(thumbnailImageView.getImageView());
					} catch (Exception e) {
					}
				}
			}
			thumbnailImageView.setOnClickListener(new ImageClickListener(ImageGridAdapter2.this,position));
			// The delete button and padding appear only in reply mode, and the delete button only
			// on real images.
			if (replyMode) {
				int interval = context.getResources().getDimensionPixelSize(R.dimen.space);
				thumbnailImageView.setPadding(interval, interval, interval, interval);
				if (images.get(position).isAddButton) {
					del.setVisibility(View.GONE);
					del.setOnClickListener(null);
				} else {
					del.setVisibility(View.VISIBLE);
					del.setOnClickListener(new DeleteClickListener(ImageGridAdapter2.this,position));
				}
			} else {
				thumbnailImageView.setPadding(0, 0, 0, 0);
				del.setVisibility(View.GONE);
				del.setOnClickListener(null);
			}
		}
		return retval;
	}

	/**
	 * Checks the adapter's own imageInfo field, not any grid entry: true only when it is not an
	 * add button and has a non-empty source path.
	 */
	public boolean hasSourceImage() {
		if (imageInfo != null && !imageInfo.isAddButton
				&& !TextUtils.isEmpty(imageInfo.getSource_image())) {
			return true;
		} else {
			return false;
		}
	}

	public interface OnDeleteListener {
		void onDelete(int position);
	}

	public interface OnImageActionListener {
		void onOpenPicker(Intent intent);
		void onOpenPreview(Intent intent);
	}

	class ViewHolder {
		ImageView imageView;
		ImageView deleteView;
	}
}
