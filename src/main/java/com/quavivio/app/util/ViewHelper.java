/*
 * Static view helpers for the community screens. They start a delayed pull-to-refresh, build
 * colored or two-size text, fill rows of clickable avatars and measure list content. They also
 * load picture thumbnails with Glide and compute picture display sizes as {width, height} pixel
 * arrays. Avatar size and margin are cached in static fields after the first avatar.
 * loadPictureThumb reads and edits the shared CommunityHelper.uploadedPictureUrls map and can
 * rewrite the Picture passed to it.
 */
package com.quavivio.app.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.adapter.ImageGridAdapter2;
import com.quavivio.app.framework.widget.RoundImageView;
import com.quavivio.app.newbusiness.model.response.CommunityReply;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.newbusiness.model.response.Picture;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.muzhi.camerasdk.view.ThumbnailImageView;

import java.io.File;
import java.util.ArrayList;

@SuppressWarnings("rawtypes")
public class ViewHelper {
    
    public static final int DEFAULT_MAX_SIZE = 200;
    /**
     * Side of the square that computeScaledSize returns when the picture is null or has no
     * positive size.
     */
    public static final int DEFAULT_IMAGE_SIZE = 300;
    
    /**
     * Pixel values worked out from the screen density by the first addAvatar call and reused for
     * later avatars.
     */
    private static int avatarSize;
    private static int avatarMargin;
    
    /**
     * Programmatically start the refreshing in 0.3s.
     * 
     * @param view
     *        the view to refresh
     */
    public static void refreshDelayed (PullToRefreshBase view) {
        refreshDelayedMode(view, false);
    }
    
    /**
     * Programmatically start the refreshing in 0.3s.
     * 
     * @param view
     *        the view to refresh
     * @param resetMode
     *        Also switch the view to both modes.
     */
    public static void refreshDelayedMode (PullToRefreshBase view, boolean resetMode) {
        // A null view is ignored. The 300 ms wait runs on a new thread, so the caller is not
        // blocked.
        if (view != null) {
            new DelayedRefreshThread(view, resetMode).start();
        }
    }
    
    /**
     * Copies source and colors the characters from start (inclusive) to end (exclusive). Text
     * later inserted at either edge stays uncolored. setSpan throws if either index is outside the
     * text.
     */
    public static SpannableStringBuilder colorSpan (CharSequence source, int color, int start, int end) {
        SpannableStringBuilder builder = new SpannableStringBuilder(source);
        builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
    
    public static void showReplyText (Context context, CommunityReply reply, TextView view, float maxWidth) {
        CommunityUser replyUser = reply.getReply_user();
        String content = reply.getContent();
        // A reply with no text but at least one picture shows a placeholder string instead.
        if (AppUtils.isEmpty(content)) {
            if ((reply.getPictures() != null) && (reply.getPictures().size() > 0)) {
                content = AppUtils.getString(R.string.reply_pic);
            }
        }
        String all = replyUser.getName() + ":" + content;
        // Coloring starts just after the first colon. For example, "Ann" and "hi" give "Ann:hi",
        // with index 3, so characters 4 to 6 are colored. A colon inside the name would move the
        // start into the name.
        int index = all.indexOf(":");
        SpannableStringBuilder text = colorSpan(all, context.getResources()
                .getColor(R.color.color_text_l), index + 1, all.length());
        ellipsizeText(DisplayUtil.formatText(context, view, text), view, maxWidth);
    }
    
    public static void ellipsizeText (CharSequence source, TextView view, float availWidth) {
        // Measures with the view's own paint, so the cut matches the text size and typeface that
        // are drawn.
        CharSequence dest = TextUtils.ellipsize(source, view.getPaint(), availWidth, TruncateAt.END);
        view.setText(dest);
    }
    
    private static void addAvatar (Context context, ViewGroup layout, CommunityUser user) {
        // The sizes come from 25 dp and 4 dp; at density 2 the avatar is 50 px with an 8 px margin
        // on each side.
        if (avatarSize <= 0 || avatarMargin <= 0) {
            avatarSize = (int) (25 * DensityUtils.getDensity());
            avatarMargin = (int) (4 * DensityUtils.getDensity());
        }
        
        RoundImageView avatar = new RoundImageView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(avatarSize, avatarSize);
        params.setMargins(avatarMargin, avatarMargin, avatarMargin, avatarMargin);
        avatar.setLayoutParams(params);
        avatar.setScaleType(ScaleType.CENTER_CROP);
        
        // The same drawable is shown while the image loads and if loading fails.
        com.bumptech.Glide.with(context).load(user.getImg())
                .override(avatarSize, avatarSize).centerCrop().placeholder(R.drawable.login_icon_praise).error(R.drawable.login_icon_praise)
                .into(avatar);
        avatar.setOnClickListener(new AvatarClickListener(context, user));
        layout.addView(avatar);
    }
    
    public static void showAvatars (Context context, ViewGroup layout, ArrayList<CommunityUser> users, int maxCount) {
        // Old avatars are removed first, then at most maxCount users are added in list order. A
        // maxCount of zero or less leaves the layout empty.
        layout.removeAllViews();
        for (int i = 0; i < users.size() && i < maxCount; i++) {
            addAvatar(context, layout, users.get(i));
        }
    }
    
    /**
     * Returns true when the data rows, their dividers and 30 dp of padding together stay below
     * maxHeight. Returns false when maxHeight is not positive, or as soon as the running row total
     * passes it. Returns true when there is no adapter.
     */
    public static boolean exceedsHeight (int maxHeight, final ListView listView) {
        if (maxHeight <= 0) {
            return false;
        }
        
        final ListAdapter adapter = listView.getAdapter();
        if (null == adapter) {
            return true;
        }
        
        int listPaddingHeight = (int) (30 * DensityUtils.getDensity());
        int totalHeight = 0;
        // Headers and footers count toward the ListView's adapter, so the data rows run from
        // headerCount up to count minus footerCount.
        int headerCount = listView.getHeaderViewsCount();
        int footerCount = listView.getFooterViewsCount();
        int endPosition = adapter.getCount() - footerCount;
        int dividerCount = adapter.getCount() - headerCount - footerCount;
        for (int i = headerCount; i < endPosition; i++) {
            View listItem = adapter.getView(i, null, listView);
            if (null == listItem || listItem.getVisibility() == View.GONE) {
                break;
            }
            // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
            if (totalHeight > maxHeight) {
                return false;
            }
        }
        
        totalHeight += listView.getDividerHeight() * dividerCount;
        return (maxHeight > totalHeight + listPaddingHeight);
    }
    
    /**
     * Adds up the natural heights of the data rows, stopping at the first missing or GONE row,
     * then adds one divider per data row. Returns 0 when there is no adapter. Each row view is
     * built fresh by the adapter.
     */
    public static int listContentHeight (final ListView listView) {
        int totalHeight = 0;
        final ListAdapter adapter = listView.getAdapter();
        if (null != adapter) {
            int headerCount = listView.getHeaderViewsCount();
            int footerCount = listView.getFooterViewsCount();
            int endPosition = adapter.getCount() - footerCount;
            int dividerCount = endPosition - headerCount;
            for (int i = headerCount; i < endPosition; i++) {
                View listItem = adapter.getView(i, null, listView);
                if (null == listItem || listItem.getVisibility() == View.GONE) {
                    break;
                }
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            totalHeight += listView.getDividerHeight() * dividerCount;
        }
        return totalHeight;
    }
    
    /**
     * Sets the list's layout height to its full content height so every row is laid out. The list
     * must already have layout params.
     */
    public static void fitListHeight (final ListView listView) {
        LayoutParams params = listView.getLayoutParams();
        params.height = listContentHeight(listView);
        listView.setLayoutParams(params);
    }
    
    /**
     * Each call adds one more InputTextWatcher to the input.
     */
    public static void addInputWatcher (EditText input, TextView sendBtn, ImageGridAdapter2... adapters) {
        TextWatcher watcher = new InputTextWatcher(adapters, sendBtn);
        input.addTextChangedListener(watcher);
    }
    
    /**
     * Changes nothing when the button is already in the requested state. Enabled gets a blue
     * background and white text; disabled gets a grey background and light text.
     */
    public static void setButtonEnabled (TextView btnView, boolean enabled) {
        if (btnView.isEnabled() != enabled) {
            if (enabled) {
                btnView.setEnabled(true);
                btnView.setBackgroundResource(R.drawable.rounded_corners_bg_blue);
                btnView.setTextColor(AppUtils.getColor(R.color.white));
            } else {
                btnView.setEnabled(false);
                btnView.setBackgroundResource(R.drawable.rounded_corners_tag_grey);
                btnView.setTextColor(AppUtils.getColor(R.color.color_text_l));
            }
        }
    }
    
    /**
     * A point on an edge of the view counts as outside, and a null view always returns false.
     */
    public static boolean isTouchOutside (View view, MotionEvent event) {
        if (null != view) {
            int[] location = { 0, 0 };
            view.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        } else {
            return false;
        }
    }
    
    /**
     * Loads into the thumbnail's inner image view and can update the picture. A non-http path may
     * be replaced by its uploaded URL, and the URL that is loaded is saved as the thumbnail URL.
     * An empty URL only sets the image type.
     */
    public static void loadPictureThumb (Context context, ThumbnailImageView imageView, Picture picture,
            int... sizes) {
        String url = picture.getPicture();
        ImageView imageCover = imageView.getImageView();
        imageView.setImageType(url);
        int width;
        int height;
        // Explicit sizes need at least two values; otherwise the view's current size is used,
        // which is 0 before layout.
        if (null != sizes && sizes.length > 1) {
            width = sizes[0];
            height = sizes[1];
        } else {
            width = imageCover.getWidth();
            height = imageCover.getHeight();
        }
        if (!TextUtils.isEmpty(url)) {
            File file = new File(url);
            
            // A zero side falls back to a third of the screen in each dimension, for example 360 x
            // 640 on a 1080 x 1920 screen.
            if (width == 0 || height == 0) {
                width = CarOnlineApp.screenWidth / 3;
                height = CarOnlineApp.screenHeight / 3;
            }
            if (file.exists() && file.isFile()) {
                com.bumptech.Glide.with(context).load(file).override(width, height)
                        .centerCrop().placeholder(R.drawable.image_default).error(R.drawable.image_default_error).into(imageCover);
            } else {
                // A non-http path that has an entry in uploadedPictureUrls is replaced on the
                // picture by the mapped URL.
                if (!url.startsWith("http")) {
                    if (null != CommunityHelper.uploadedPictureUrls.get(url)) {
                        url = CommunityHelper.uploadedPictureUrls.get(url);
                        picture.setPicture(url);
                        CommunityHelper.uploadedPictureUrls.remove(url);
                    }
                }
                
                // A thumbnail URL is requested only when the target box is smaller than the
                // picture's stored size in either dimension.
                if (width < picture.getWidth() || height < picture.getHeight()) {
                    // create thumbnail
                    url = AppUtils.getThumbnailUrl(url, width, height);
                }
                com.bumptech.Glide.with(context).load(url)
                        .override(width, height).centerCrop().placeholder(R.drawable.image_default)
                        .error(R.drawable.image_default_error).into(imageCover);
                
                // save thumbnail url
                picture.setThumbnailUrl(url);
            }
        }
    }
    
    /**
     * Fits the picture into a maxSize box, with the aspect ratio clamped to between 1:2 and 2:1,
     * then caps each side at the picture's own size. For example, 800 x 200 with maxSize 200 gives
     * ratio 4, clamped to 2, so the result is 200 x 100.
     */
    public static int[] computeScaledSize (Picture pic, int maxSize) {
        if (null != pic && pic.getWidth() > 0 && pic.getHeight() > 0) {
            float ratio = (float) pic.getWidth() / pic.getHeight();
            if (ratio > 2) {
                ratio = 2f;
            } else if (ratio < 0.5f) {
                ratio = 0.5f;
            }
            
            float ideaWidth;
            float ideaHeight;
            if (ratio >= 1) {
                ideaWidth = maxSize;
                ideaHeight = ideaWidth / ratio;
            } else {
                ideaHeight = maxSize;
                ideaWidth = ideaHeight * ratio;
            }
            
            if (ideaWidth > pic.getWidth()) {
                ideaWidth = pic.getWidth();
                ideaHeight = ideaHeight * pic.getWidth() / ideaWidth;
            }
            
            if (ideaHeight > pic.getHeight()) {
                ideaHeight = pic.getHeight();
                ideaWidth = ideaWidth * pic.getHeight() / ideaHeight;
            }
            
            // Only a maxSize of zero or less reaches here; the side then falls back to a third of
            // the screen.
            if (ideaWidth <= 0) {
                ideaWidth = CarOnlineApp.screenWidth / 3;
            }
            if (ideaHeight <= 0) {
                ideaHeight = CarOnlineApp.screenHeight / 3;
            }
            
            int[] sizes = { (int) ideaWidth, (int) ideaHeight };
            return sizes;
        } else {
            int[] sizes = { DEFAULT_IMAGE_SIZE, DEFAULT_IMAGE_SIZE };
            return sizes;
        }
    }
    
    /**
     * Measures the text as a single line against the width inside the padding, so line wrapping is
     * ignored. Before layout the width is 0, so any text with positive width counts as truncated.
     */
    public static boolean isTextTruncated (TextView view) {
        int leftPadding = view.getPaddingLeft();
        int rightPadding = view.getPaddingRight();
        int availWidth = view.getWidth() - leftPadding - rightPadding;
        float textWidth = view.getPaint().measureText(view.getText().toString());
        return textWidth > availWidth;
    }
    
    /**
     * The options must already hold outWidth and outHeight, for example from a bounds-only decode.
     * Returns the smaller of the rounded height and width ratios. Returns 1 when either requested
     * side is 0 or the image already fits. For example, 4000 x 3000 at 1000 x 1000 gives ratios 3
     * and 4, so the result is 3.
     */
    public static final int calculateInSampleSize (BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        
        if (reqWidth != 0 && reqHeight != 0) {
            if (height > reqHeight || width > reqWidth) {
                
                // Calculate ratios of height and width to requested height and
                // width
                final int heightRatio = Math.round((float) height / (float) reqHeight);
                final int widthRatio = Math.round((float) width / (float) reqWidth);
                
                // Choose the smallest ratio as inSampleSize value
                inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
            }
        }
        
        return inSampleSize;
    }
    
    /**
     * Gives characters before splitCharIndex one pixel size and the rest another. For example,
     * "12km" split at 2 sizes "12" and "km" apart. The index must lie within 0..length, or setSpan
     * throws.
     */
    public static void setTwoSizeText (TextView view, int splitCharIndex, float textSizeBefore, float textSizeAfter) {
        String full = view.getText().toString();
        SpannableString textSpan = new SpannableString(full);
        textSpan.setSpan(new AbsoluteSizeSpan((int) textSizeBefore), 0, splitCharIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textSpan.setSpan(new AbsoluteSizeSpan((int) textSizeAfter), splitCharIndex, full.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(textSpan);
    }
    
    /**
     * The (true, false) proxy sets the labels for pulling down to refresh; the (false, true) proxy
     * sets them for pulling up to load more. Both use the same loading text, release text and
     * drawable.
     */
    public static void setupLoadingLabels (PullToRefreshBase pullToRefreshBase) {
        final ILoadingLayout ly = pullToRefreshBase.getLoadingLayoutProxy(true, false);// top
        ly.setPullLabel(AppUtils.getString(R.string.pull_to_refresh));
        ly.setRefreshingLabel(AppUtils.getString(R.string.community_loading));
        ly.setReleaseLabel(AppUtils.getString(R.string.release_to_load));
        ly.setLoadingDrawable(pullToRefreshBase.getResources().getDrawable(R.drawable.loading_drawable));
        
        final ILoadingLayout ly2 = pullToRefreshBase.getLoadingLayoutProxy(false, true);// bottom
        ly2.setPullLabel(AppUtils.getString(R.string.load_more));
        ly2.setRefreshingLabel(AppUtils.getString(R.string.community_loading));
        ly2.setReleaseLabel(AppUtils.getString(R.string.release_to_load));
        ly2.setLoadingDrawable(pullToRefreshBase.getResources().getDrawable(R.drawable.loading_drawable));
    }
    
    /**
     * Scales the picture so that its longer side equals limitSize, keeping the ratio with integer
     * division. A limit of zero or less uses topiclist_content_min; a picture without a size gets
     * a limitSize square. For example, with limit 300, both 100 x 50 and 1200 x 600 become 300 x
     * 150.
     */
    public static int[] computeTopicSize (Context context, Picture image, int limitSize) {
        int[] topicSize;
        if (limitSize <= 0) {
            limitSize = context.getResources().getDimensionPixelSize(R.dimen.topiclist_content_min);
        }
        int width = image.getWidth();
        int height = image.getHeight();
        
        if (width > 0 && height > 0) {
            if (width < limitSize && height < limitSize) {
                if (width > height) {
                    height = (height * limitSize) / width;
                    width = limitSize;
                } else {
                    width = (width * limitSize) / height;
                    height = limitSize;
                }
                
            } else if (width > height) {
                int newWidth = Math.min(width, limitSize);
                height = height * newWidth / width;
                width = newWidth;
            } else {
                int newHeight = Math.min(height, limitSize);
                width = newHeight * width / height;
                height = newHeight;
            }
            
            topicSize = new int[] { width, height };
        } else {
            topicSize = new int[] { limitSize, limitSize };
        }
        return topicSize;
    }
    
    /**
     * When limitSize is not positive, the width limit is four fifths of the screen width. The
     * height limit is screenWidth * limitSize / screenHeight. For example, on a 1080 x 1920 screen
     * the limits are 864 and 486, and a 400 x 800 picture that does not take the d.a branch gets
     * 243 x 486.
     */
    public static int[] computeDetailSize (Context context, Picture pic, int limitSize) {
        if(limitSize<=0){
            limitSize = CarOnlineApp.screenWidth*4/5;
        }
        int[] imageSize = { CarOnlineApp.screenWidth / 2, CarOnlineApp.screenHeight / 3 };
        int limitHeight = CarOnlineApp.screenWidth * limitSize / CarOnlineApp.screenHeight;
        int width = pic.getWidth();
        int height = pic.getHeight();
        if (width > 0 && height > 0) {
            // When d.a(width, height) is true, fixed fractions of the limits are used instead of
            // the picture's ratio.
            if (uk.co.senab.photoview.d.a(width, height)) {
                if (height > width) {
                    imageSize[0] = limitHeight / 5;
                    imageSize[1] = limitHeight;
                } else {
                    imageSize[0] = limitSize ;
                    imageSize[1] = limitHeight / 2;
                }
            } else {
                if (height > width) {
                    imageSize[0] = limitHeight * width / height;
                    imageSize[1] = limitHeight;
                } else {
                    imageSize[0] = limitSize;
                    imageSize[1] = limitSize * height / width;
                }
            }
        } else {
            // A picture without a known size gets half the width limit and two thirds of the
            // height limit.
            imageSize[0] = limitSize / 2;
            imageSize[1] = limitHeight * 2 / 3;
        }
        // If the height passes limitHeight, both sides are rescaled from the picture's ratio;
        // otherwise the same happens if the width passes limitSize.
        if(imageSize[1] > limitHeight ){
            imageSize[0] = width * limitHeight / height;
            imageSize[1] = limitHeight;
        }else  if(imageSize[0] > limitSize){
            imageSize[0] = limitSize;
            imageSize[1] = limitSize * height / width;
        }       
        return imageSize;
    }
}
