/*
 * Backs a grid of chosen photos that ends with an add cell, showing at most maxCount cells. The
 * constructor, appendImages and setImages each finish with ensureAddButton, so the images list
 * ends in a placeholder entry before the grid is notified. Cell taps go to ImageItemClickListener
 * and, in reply mode, a clear button goes to RemoveImageClickListener; both use the
 * package-visible fields directly, and an ImagePickListener launches the resulting intents.
 */
package com.quavivio.app.car.tabinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.response.CommunityImageInfo;
import com.muzhi.camerasdk.model.CameraSdkParameterInfo;
import com.muzhi.camerasdk.view.ThumbnailImageView;

import java.io.File;
import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter{
	
		public interface ImagePickListener {
		public void onPick(Intent intent);
		public void onPreview(Intent intent);
	}
	
	public interface OnCountChangeListener {
		public void onCountChanged(int count);
	}
	
	/**
	 * With the default 9, nine images plus the placeholder make ten entries, but getCount reports
	 * nine, so the add cell is hidden once the grid is full.
	 */
	int maxCount = 9;
	boolean replyMode = false;
	ImagePickListener pickListener;
	CameraSdkParameterInfo cameraParams = new CameraSdkParameterInfo();
	/**
	 * Shared with the click listeners, which index it by cell position.
	 */
	ArrayList<CommunityImageInfo> images = new ArrayList<CommunityImageInfo>();
	Context context;
	OnCountChangeListener listener;
	private int itemSize;
	private LayoutParams itemLayoutParams;
	
	public PhotoGridAdapter(Context context, ImagePickListener listener, ArrayList<CommunityImageInfo> imageInfos, int max, boolean isReplyMode) {
		if (imageInfos != null) {
			images.addAll(imageInfos);
		}
		ensureAddButton();
		this.context = context;
		this.itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.pickListener = listener;
		this.maxCount = max;
		this.itemSize = 300;
		this.replyMode = isReplyMode;
	}
	
	public void setCountListener(OnCountChangeListener l) {
		listener = l;
	}
	
	public void appendImages(ArrayList<CommunityImageInfo> imageInfos) {
		// Drops the trailing placeholder so new images go before it; the list is not empty here
		// because every mutation ends with ensureAddButton.
		if (images.get(images.size() - 1).isAddButton) {
			images.remove(images.size() - 1);
		}
		
		if (imageInfos != null) {
			images.addAll(imageInfos);
		}
		ensureAddButton();
		notifyDataSetChanged();
	}
	
	/**
	 * Returns a copy without the trailing placeholder, so its size is the real image count.
	 */
	public ArrayList<CommunityImageInfo> getSelectedImages() {
		ArrayList<CommunityImageInfo> items = new ArrayList<CommunityImageInfo>();
		if(null != images && images.size() > 0) {
			items.addAll(images);
			if (items.get(items.size() - 1).isAddButton) {
				items.remove(items.size() - 1);
			}
		}
		return items;
	}
	
	public void setImages(ArrayList<CommunityImageInfo> imageInfos) {
		images.clear();
		if (imageInfos != null) {
			images.addAll(imageInfos);
		}
		ensureAddButton();
		notifyDataSetChanged();
	}
	
	// keeps a trailing "add" placeholder item at the end of the list
	private void ensureAddButton() {
		int size = images.size();
		if (size == 0 || !images.get(size - 1).isAddButton) {
			CommunityImageInfo tmp = new CommunityImageInfo();
			tmp.setAddButton(true);
			images.add(tmp);
		}
	}
	
	public void setItemSize(int size) {
		// Only a changed size rebuilds the square params and redraws.
		if (itemSize != size) {
			itemSize = size;
			itemLayoutParams = new LayoutParams(itemSize, itemSize);
			notifyDataSetChanged();
		}
	}
	

	@Override
	public int getCount() {
		// A list holding only the placeholder still yields one add cell.
		if (null == images || images.size() == 0 || ( 1 ==  images.size() && images.get(0).isAddButton)) {
			return 1;
		}
		if (images.size() >= maxCount) {
			return maxCount;
		}
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return getImageInfo(position);
	}

	public CommunityImageInfo getImageInfo(int position) {
		return images.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView imageView;
		ImageView clearView;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_gridview_addtopic, null);
		final ThumbnailImageView imageView =  (ThumbnailImageView) view.findViewById(R.id.item_gridview_addtopic_iv);
		final ImageView clearView = (ImageView) view.findViewById(R.id.item_gridview_addtopic_clear);
		
		LayoutParams params = (LayoutParams) view.getLayoutParams();
		// A view inflated without a parent has no layout params, so the first bind always applies
		// the adapter's params.
		if (params == null || params.height != itemSize) {
			view.setLayoutParams(itemLayoutParams);
		}
		
		// Positions past the list end get a bare cell with no image or listeners.
		if (position > images.size() - 1) {
			return view;
		}
		
	    CommunityImageInfo item = images.get(position);
	    // Null entries are drawn as the add cell; reply mode uses its own add icon.
	    if (item == null || item.isAddButton()) {
	    	if (replyMode) {
	    		imageView.getImageView().setImageResource(R.drawable.reply_add_pic);
			} else {
				imageView.getImageView().setImageResource(R.drawable.sendmsg_addpic);
			}
	    } else {
		    // The local file is loaded resized to itemSize square and center-cropped; exceptions
		    // thrown while starting the load are ignored.
		    if (itemSize > 0) {
		    	imageView.setImageType(item.getSource_image());
			    try {
					File imageFile = new File(item.getSource_image());
					com.bumptech.Glide.with(context)
		    		.load(imageFile)
		    		.placeholder(R.drawable.image_default)
		    		.error(R.drawable.image_default_error)
				    .override(itemSize, itemSize).centerCrop()
				    .into(imageView.getImageView());
				} catch (Exception e) {
				}
		    }
	    }
	    
	    // The listener captures this position; notifyDataSetChanged after any list change rebinds
	    // cells with fresh positions.
	    imageView.setOnClickListener(new ImageItemClickListener(this,position));
	    
	    if (replyMode) {
	    	final int padding = context.getResources().getDimensionPixelSize(R.dimen.space);
	    	imageView.setPadding(padding, padding, padding, padding);
	    	// Only image cells get a visible clear button, which removes this position.
	    	if (images.get(position).isAddButton) {
	    		clearView.setVisibility(View.GONE);
	    		clearView.setOnClickListener(null);
		    } else {
		    	clearView.setVisibility(View.VISIBLE);
		    	clearView.setOnClickListener(new RemoveImageClickListener(this,position));
		    }
		} else {
			imageView.setPadding(0, 0, 0, 0);
			clearView.setVisibility(View.GONE);
	    	clearView.setOnClickListener(null);
		}
		return view;
	}
	
}
