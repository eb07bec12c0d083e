/*
 * Renders one reply: its text, prefixed with a colored reply label naming the target user when
 * there is one, then either a red packet or a grid of its pictures. setData picks the branch and,
 * for pictures, the column count and grid width. ReplyPictureAdapter then sizes each cell and
 * loads local files or remote thumbnails with Glide. Spacing, grid width and cell size are
 * computed lazily and cached in fields, with 0 meaning not yet computed, so setGridViewWidth or
 * setImageSize must run before setData for their values to take effect.
 */
package com.quavivio.app.car.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.Glide;
import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.CommunityMark;
import com.quavivio.app.newbusiness.model.response.CommunityReply;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.newbusiness.model.response.Picture;
import com.quavivio.app.redpacket.util.RedPacketInfo;
import com.quavivio.app.redpacket.widget.RedPacketTopicView;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.CommunityHelper;
import com.quavivio.app.util.DensityUtils;
import com.quavivio.app.util.DisplayUtil;
import com.quavivio.app.util.ViewHelper;
import com.muzhi.camerasdk.view.ThumbnailImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * 评论、回复或转发里面的内容，多数情况下展示了有回复内容和图片列表的例子
 */
public class ReplyContentView extends LinearLayout {
	public TextView contentView;// 回复内容
	private RedPacketTopicView redPacketView;// 回复中的红包
	private CommunityGridView imagesGrid;// 回复中带的图片列表
	private LinearLayout rootLayout;
	Context context;
	private CommunityReply reply;
	private int spacing;// 图片之间的空隙，spacing=2 * DensityUtils.getDensity()
	private int doubleSpacing;// 两个spacing
	private int gridWidth;// 图片列表区域的宽度
	private int imageSize;// 列表里飞面单个图片的尺寸大小，默认为宽度的1/3
	/**
	 * Lazily converts 2 dp to pixels with rounding and caches the result, e.g. density 3 gives
	 * (int)(6 + 0.5) = 6.
	 */
	private int getSpacing() {
	    if (spacing == 0) {
	        //两个图片之间的默认间距
	        spacing = (int) (2 * DensityUtils.getDensity() + 0.5f);
	    }
	    return spacing;
	}
	/**
	 * Cached twice the spacing, the total gap between three columns.
	 */
	private  int getDoubleSpacing() {
	    if (doubleSpacing == 0) {
	        doubleSpacing = 2 * getSpacing();
	    }
	    return doubleSpacing;
	}
	/**
	 * 设置列表里面单个图片的尺寸
	 * @param imageSize
	 */
	public void setImageSize(int imageSize) {
		this.imageSize = imageSize;
	}
	/** 图片列表中默认的单个图片的长宽尺寸*/
	private int getImageSize() {
		// Integer division of the width left after two gaps: a 960 pixel grid with spacing 6 gives
		// (960 - 12) / 3 = 316.
		if (imageSize == 0) {
			imageSize = (getGridWidth() - getDoubleSpacing()) / 3;
		}
		return imageSize;
	}


	private int getGridWidth() {
	    // The grid's horizontal and vertical spacing are applied only on this lazy path, the first
	    // time the width is computed here.
	    if (gridWidth == 0) {
	        gridWidth = CarOnlineApp.screenWidth - CommunityHelper.getPictureSize();
	        //列表中水平和垂直方向上，两个图片之间的间隔置数
	        imagesGrid.setHorizontalSpacing(getSpacing());
	        imagesGrid.setVerticalSpacing(getSpacing());
	    }
	    return gridWidth;
	}

	/**
	 * 设置列表的宽度
	 * @param width
	 */
    public void setGridViewWidth (int width) {
        // Non-positive widths are ignored. Example: width 1000 with 10 padding on each side gives
        // gridWidth 980 and, with double spacing 12, imageSize (int)(968 / 3 + 0.5) = 323, which
        // is rounded where getImageSize truncates.
        if(width > 0) {
            //减去两侧的padding
            gridWidth = width - getHorizontalPadding();
            // 图片尺寸等于（列表宽度 - 两个图片之间的间距*2）/ 3
            imageSize = (int) ((gridWidth - getDoubleSpacing()) / 3.0f + 0.5f);
        }
    }

	/**
	 * 列表区域 两个 padding 之和
	 * 
	 * @return
	 */
	private int getHorizontalPadding() {
		return getPaddingLeft() + getPaddingRight();
	}

	public ReplyContentView(Context context) {
		super(context);
		initViews(context);
	}

	
	public ReplyContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	@SuppressLint("NewApi")
	public ReplyContentView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews(context);
	}

	private void initViews(Context context) {
		this.context = context;
		// Inflating with this view as root attaches the layout and returns this view, so the
		// lookups below search the view itself.
		rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.view_reply_content, this);
		contentView = (TextView)rootLayout.findViewById(R.id.content);
		redPacketView = (RedPacketTopicView) rootLayout.findViewById(R.id.reply_redpacket);
		imagesGrid = (CommunityGridView) rootLayout.findViewById(R.id.totpic_images);
	}

	public void setOnContentListener(OnClickListener listener) {
		contentView.setOnClickListener(listener);
		//用以增加评论区点击响应，点击图片周围的间隙，响应回复内容被点击的回调函数，跳转到回复详情页面
		imagesGrid.setOnClickBlankPositionListener(listener);
	}

	public void setOnContentLongClickListener(OnLongClickListener listener) {
		contentView.setOnLongClickListener(listener);
	}

	/**
	 * The reply must not be null, since its fields are read at once.
	 */
	public void setData(CommunityReply reply) {
		this.reply = reply;
		CommunityUser to_user = reply.getTo_user();
		CharSequence content = null;
		if (to_user != null) {
			StringBuilder builder = new StringBuilder();
			// The label is the reply string, a space, the target's name and a colon; the positions
			// of that space and colon in the label are passed to colorSpan as the colored range,
			// and the reply text follows after the colon.
			builder.append(context.getString(R.string.reply)).append(" ").append(to_user.getName()).append(":");
			//回复某人，返回一个SpannableStringBuilder对象
			content = ViewHelper.colorSpan(builder.toString() + reply.getContent(), AppUtils.getColor(R.color.color_text_l),
			        builder.indexOf(" "), builder.indexOf(":"));
		} else {
			content = reply.getContent();
		}

		if(!TextUtils.isEmpty(content)) {
			contentView.setVisibility(View.VISIBLE);
			// contentView is cast to MTextView, so the content view in view_reply_content must be
			// one; the text is formatted by DisplayUtil first and shown with no line limit.
			MTextView mContentView = ((MTextView)contentView);
			CharSequence text = DisplayUtil.formatText(context, contentView, content);
			mContentView.setMText(text, Integer.MAX_VALUE);
		} else {
			// Clearing before hiding keeps a reused view from holding a previous reply's text.
			contentView.setText("");
			contentView.setVisibility(View.GONE);
		}
		
		CommunityMark addWithMark = reply.getMark();
		RedPacketInfo redPacketInfo = reply.getRedPacketInfo();
		//如果回复中有发红包，则显示回复中的内容和发的红包
		if(addWithMark != null && addWithMark.getRedpacket() == 1) {
			redPacketView.setVisibility(View.VISIBLE);
			redPacketView.setData(redPacketInfo);
			// A red packet reply hides the grid even when it carries pictures.
			imagesGrid.setVisibility(View.GONE);
		}else{
			// just hide
			redPacketView.setVisibility(View.GONE);
			//多张图片的url链接
			ArrayList<Picture> pictures = reply.getPictures();
			if (pictures == null || pictures.size() == 0) {
				imagesGrid.setVisibility(View.GONE);
			} else {
				imagesGrid.setVisibility(View.VISIBLE);

				ViewGroup.LayoutParams lp = imagesGrid.getLayoutParams();
				// Column choice by count: 1 picture uses one column sized by the cell itself, 2 or
				// 4 use two columns, and 3 or 5 and more use three. With cell 316 and spacing 6,
				// two columns span 638 pixels and three span 960.
				if (pictures.size() == 1) {
					imagesGrid.setNumColumns(1);
					lp.height = LayoutParams.WRAP_CONTENT;
					lp.width = LayoutParams.WRAP_CONTENT;
				} else if (pictures.size() == 2 || pictures.size() == 4) {
					imagesGrid.setNumColumns(2);
					lp.height = LayoutParams.WRAP_CONTENT;
					//两张图片，总宽度等于两倍的尺寸加上一份间隔置数
					lp.width = (int) (2 * getImageSize() + 1 * getSpacing());
				} else if (pictures.size() > 0) {
					//3张或者3张以上，图片列表三列显示
					imagesGrid.setNumColumns(3);
					lp.height = LayoutParams.WRAP_CONTENT;
					//列表的宽度等于三个图片的宽度再加上两份间隔置数
					lp.width = (int) (3 * getImageSize() + 2 * getSpacing());
				}
				imagesGrid.setLayoutParams(lp);

				// A new adapter and item click listener are created on every call, bound to this
				// reply's picture list.
				ReplyPictureAdapter imageAdapter = new ReplyPictureAdapter(pictures);

				imagesGrid.setAdapter(imageAdapter);
				imagesGrid.setOnItemClickListener(new ReplyItemClickListener(this,pictures));
				
			}
		
		}
	}

	long lastClickTime= 0L;

	public class ReplyPictureAdapter extends BaseAdapter {
		private ArrayList<Picture> pictures;
		public ReplyPictureAdapter(ArrayList<Picture>pictures) {
            super();
            this.pictures = pictures;
        }
		

		@Override
		public Object getItem(int position) {
			return getPicture(position);
		}

		public int getCount() {
			return pictures != null?pictures.size():-1;
		}
		
		/**
		 * Returns null for positions past the end instead of throwing.
		 */
		public Picture getPicture(int position){
			return pictures != null && pictures.size()>position? pictures.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		class ViewHolder{
			private ThumbnailImageView thumbnailView;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(pictures!=null && pictures.size()>position){
			Picture pic = pictures.get(position);
			ViewHolder h;
			if (convertView == null) {
				h=new ViewHolder();
				h.thumbnailView = new ThumbnailImageView(context);
				h.thumbnailView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
				convertView = h.thumbnailView;
				// The holder is stored under the R.layout.view_reply_content key, so the view's
				// plain tag stays free.
				convertView.setTag(R.layout.view_reply_content, h);
			}else{
				h=(ViewHolder) convertView.getTag(R.layout.view_reply_content);
			}
			int finalWidth = 0;
			int finalHeight = 0;
            // Grid cells are squares of getImageSize(), while a single picture gets its size from
            // ViewHelper.computeDetailSize, based on screen width minus twice
            // topic_horizon_padding.
            if(pictures.size() > 1) {
                finalWidth = finalHeight = getImageSize();
                h.thumbnailView.setLayoutParams(new AbsListView.LayoutParams(getImageSize(), getImageSize()));
            } else {
                //单张图片，按可用宽度计算显示尺寸 {宽  ， 高}
                int currentWidth = CarOnlineApp.screenWidth
                        - getContext().getResources().getDimensionPixelSize(R.dimen.topic_horizon_padding) * 2;
                int	[] finalWidthAndHeight = ViewHelper.computeDetailSize(context, pictures.get(0), currentWidth);
                finalWidth =  finalWidthAndHeight[0];
                finalHeight = finalWidthAndHeight[1];
                h.thumbnailView.setLayoutParams(new AbsListView.LayoutParams(finalWidth, finalHeight));
            }
			
			
			String url = pic.getPicture();
			h.thumbnailView.setImageType(url);
			if(!TextUtils.isEmpty(url)){
				File f = new File(url);
				// An existing local file is loaded directly; otherwise the string is treated as a
				// remote address.
				if(f.exists() && f.isFile()){
                    //尺寸无效时使用默认值
                    if(finalWidth == 0 || finalHeight == 0) {
                        finalWidth = CarOnlineApp.screenWidth / 3;
                        finalHeight = CarOnlineApp.screenHeight / 3;
                    }
                    Glide.with(context).load(f).override(finalWidth, finalHeight).centerCrop().placeholder(R.drawable.image_default).error(R.drawable.image_default_error)
                    .into(h.thumbnailView.getImageView());

                }else{
					// A value not starting with http is swapped for its entry in
					// CommunityHelper.uploadedPictureUrls when one exists, and the picture object
					// is updated to the new address.
					if(!url.startsWith("http")){
						if(CommunityHelper.uploadedPictureUrls.get(url) != null){
							url = CommunityHelper.uploadedPictureUrls.get(url);
							pic.setPicture(url);
							CommunityHelper.uploadedPictureUrls.remove(url);
						}
					}
                    //尺寸无效时使用默认值
                    if(finalWidth == 0 || finalHeight == 0) {
                        finalWidth = CarOnlineApp.screenWidth / 3;
                        finalHeight = CarOnlineApp.screenHeight / 3;
                    }
                    //裁剪网络图片，期望的大小
					int requestWidth = 0;
					int requestHeight = 0;
					// Grid pictures request a square of a third of the screen width, e.g. 360 on a
					// 1080 pixel screen, while a single picture requests the size
					// computeScaledSize gives for three quarters of the screen width.
					if (pictures.size() > 1) {
						// 宫格的图片，就裁剪为较小的预览图
						requestWidth = CarOnlineApp.screenWidth / 3;
						requestHeight = requestWidth;
					} else {
						// 单图，仍然裁剪为较大的图
						int[] finaWidthAndtHeight = ViewHelper.computeScaledSize(pic, CarOnlineApp.screenWidth * 3 / 4);
						requestWidth = finaWidthAndtHeight[0];
						requestHeight = finaWidthAndtHeight[1];
					}
					
					//如果服务器的图片宽<预览图宽，则显示原图; 如果服务器的图片宽>预览图宽，则显示裁剪的压缩图
					if (requestWidth >= pic.getWidth() && requestHeight >= pic.getHeight()) {
						finalWidth = pic.getWidth();
						finalHeight = pic.getHeight();
					} else {
						url = AppUtils.getThumbnailUrl(url, requestWidth, requestHeight);
					}
					
					//finalWidth和finalHeight最终都要有值
					if(finalWidth <= 0 || finalHeight <= 0) {
						finalWidth = CarOnlineApp.screenWidth / 3;
						finalHeight = CarOnlineApp.screenHeight / 3;
					}
					Glide.with(context).load(url).override(finalWidth, finalHeight).centerCrop().placeholder(R.drawable.image_default).error(R.drawable.image_default_error)
					.into(h.thumbnailView.getImageView());
					// The address actually loaded, original or thumbnail, is stored on the
					// picture.
					pic.setThumbnailUrl(url);
				}
				
			}
			}
			return convertView;
		}

	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
 
}
