/*
 * Shows up to three picture thumbnails in a fixed-height strip and, past three, a count label.
 * setData is the entry point: it resets the slots, hides the strip for an empty list, then calls
 * layoutImages to size the views before loading thumbnails through ViewHelper. Two pictures fill
 * two equal large slots, while one or three and more use one large slot on the left and a column
 * of two small slots on the right. clearImages empties every slot, so a reused view shows nothing
 * until setData runs again.
 */
package com.quavivio.app.car.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.response.Picture;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.CommunityHelper;
import com.quavivio.app.util.DensityUtils;
import com.quavivio.app.util.ViewHelper;
import com.muzhi.camerasdk.view.ThumbnailImageView;

import java.util.ArrayList;

/**
 * 评论、回复等界面上的图片列表
 */
public class PictureView extends LinearLayout {
	private View rightImagesLayout;//图片列表不是两张图片的时候显示
	private ThumbnailImageView bigImage0;// 第一张大图
	private ThumbnailImageView bigImage1;// 第二张大图
	private ThumbnailImageView image;// 第一张小图
	private ThumbnailImageView image2;// 第二张小图
	private TextView imageNumView;// 超过三张图片后，右下角显示的图片张数
	private int pictureCount;// 图片的张数
	private int viewWidth;//列表的宽度
	private int viewHeight;//列表的高度
	
	private float spacing;// 两个图之间的间距
	private float unitWidth;// 右侧小图的宽度，unitWidth=(viewWidth-spacing)/4.76
	/** The width of big image. */
	private int bigImageWidth;// 两张大图或者三张一大两小的图片中左边的大图的宽度
	public PictureView(Context context) {
		super(context);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public PictureView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	public PictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater.from(context).inflate(R.layout.picture_layout, this);
		rightImagesLayout = findViewById(R.id.rightImagesLayout);
		bigImage0 = (ThumbnailImageView) findViewById(R.id.bigImage0);
		bigImage1 = (ThumbnailImageView) findViewById(R.id.bigImage1);
		image = (ThumbnailImageView) findViewById(R.id.img);
		image2 = (ThumbnailImageView) findViewById(R.id.image2);
		imageNumView = (TextView) findViewById(R.id.imageNumView);
	}
	
	/** [双图效果] 可用图片宽度 */
    public int getAvailableWidth() {
        // Falls back to screen width minus CommunityHelper.getPictureSize() while the view has no
        // measured width yet, since getWidth() is 0 before the first layout.
        return getWidth() > 0 ? getWidth() : 
            (CarOnlineApp.screenWidth - CommunityHelper.getPictureSize());
    }
	
	/**
     * [双图效果] 布局图片多图，主要是设置图片的长宽
     * 
     * @param imgCount
     *            图片个数
     */
    private void layoutImages(int imgCount) {
        // Any exception is printed and swallowed, so sizes already applied before it stay in
        // place.
        try {
        	spacing = 4 * DensityUtils.getDensity();
        	//列表宽度
            this.viewWidth = getAvailableWidth();
            // Worked example: with viewWidth 1000 and density 2, spacing is 8, unitWidth is 992 /
            // 4.76 ≈ 208.4 and viewHeight becomes (int)(416.8 + 8) = 424.
            unitWidth = (viewWidth - spacing) / 4.76f ;//unitWidth=(viewWidth-spacing)/4.76
            //列表高度
            this.viewHeight = (int) (unitWidth * 2 + spacing);
            // With the numbers above, each of the two big images gets (1000 - 8) / 2 = 496 pixels,
            // leaving the spacing between them.
            if (imgCount == 2) {
            	rightImagesLayout.setVisibility(View.GONE);
            	bigImage1.setVisibility(View.VISIBLE);
            	//计算第一张和第二张大图的宽度
            	bigImageWidth = (int) ((viewWidth - spacing) / 2);
            	//设置第一张大图的宽度和高度
                ViewGroup.LayoutParams layoutParams = bigImage0.getLayoutParams();
                layoutParams.height = viewHeight;
                layoutParams.width = bigImageWidth;
                bigImage0.setLayoutParams(layoutParams);
              //设置第二张大图的宽度和高度
                ViewGroup.LayoutParams layoutParams1 = bigImage1.getLayoutParams();
                layoutParams1.height = viewHeight;
                layoutParams1.width = bigImageWidth;
                bigImage1.setLayoutParams(layoutParams1);
            } else {// 不是两张图片
            	rightImagesLayout.setVisibility(View.VISIBLE);
            	bigImage1.setVisibility(View.GONE);
            	//大图宽度=unitWidth*(4.76-1)
            	bigImageWidth = (int) ((4.76f - 1) * unitWidth);
                // Here the left image gets (int)(3.76 × 208.4) = 783 and the right column 208, so
                // with spacing 8 the row spans about 999 of the 1000 pixels.
                ViewGroup.LayoutParams layoutParams = bigImage0.getLayoutParams();
                //同样的大图高度也为viewHeight
                layoutParams.height = viewHeight;
                layoutParams.width = bigImageWidth;
                bigImage0.setLayoutParams(layoutParams);

                ViewGroup.LayoutParams layoutParams2 = rightImagesLayout.getLayoutParams();
                layoutParams2.height = viewHeight;
                layoutParams2.width = (int) unitWidth;
                rightImagesLayout.setLayoutParams(layoutParams2);
            }
            // The strip's own height is forced to viewHeight so both branches give the same row
            // height.
            ViewGroup.LayoutParams mainLP = getLayoutParams();
            mainLP.height = viewHeight;
            setLayoutParams(mainLP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	

	public void setData(ArrayList<Picture> pictures) {
		// All slots are reset first because the view may be reused for another item, and
		// setImageType is given null for every slot before any new picture is loaded.
		imageNumView.setVisibility(GONE);
		bigImage0.setImageType(null);
		bigImage1.setImageType(null);
		image.setImageType(null);
		image2.setImageType(null);
		if (pictures == null || pictures.size() == 0) {
			//没有图片的话，列表不显示
			setVisibility(GONE);
			return;
		}

		if (this.getVisibility() != View.VISIBLE) {
			this.setVisibility(VISIBLE);
		}

		pictureCount = pictures.size();
		layoutImages(pictureCount);
		
		bigImage0.setVisibility(View.VISIBLE);
		//加载第一张图片，不管有多上张图片，都显示第一张图片
        ViewHelper.loadPictureThumb(getContext(), bigImage0, pictures.get(0));
		if (pictureCount == 2) {
		    ViewHelper.loadPictureThumb(getContext(), bigImage1, pictures.get(1));
		}
		// With one or two pictures the small slots lose any old drawable; for one picture the
		// right column stays visible from layoutImages but shows nothing.
		if (pictureCount < 3) {
			image.getImageView().setImageDrawable(null);
			image2.getImageView().setImageDrawable(null);
		}
		if (pictureCount >= 3) {
		    ViewHelper.loadPictureThumb(getContext(), image, pictures.get(1));
			ViewHelper.loadPictureThumb(getContext(), image2, pictures.get(2));
			if(pictureCount > 3) {
				// The total is shown only beyond three pictures, e.g. five pictures yield the
				// picture_num string formatted with 5.
				String text = AppUtils.getString(R.string.picture_num, new Object[]{pictureCount});
				imageNumView.setText(text);
				imageNumView.setVisibility(VISIBLE);
				//右下角的"共n张"以"张"为界设置两种文字大小
	        	ViewHelper.setTwoSizeText(imageNumView, imageNumView.getText().toString().indexOf("张"), 11 * DensityUtils.getDensity(), 10 * DensityUtils.getDensity());
			}
		}
	}

	/**
	 * Hides the count label, both big slots and the right column and drops every drawable; setData
	 * and layoutImages make the needed slots visible again on the next call.
	 */
	public void clearImages() {
	    imageNumView.setVisibility(GONE);
		bigImage0.getImageView().setImageDrawable(null);
		bigImage1.getImageView().setImageDrawable(null);
		image.getImageView().setImageDrawable(null);
		image2.getImageView().setImageDrawable(null);

		bigImage0.setVisibility(View.GONE);
		bigImage1.setVisibility(View.GONE);
		rightImagesLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
