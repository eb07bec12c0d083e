/*
 * Profile header that shows a user's avatar, name and label over a blurred background picture, and
 * that can be dragged down to stretch. Dragging grows the layout height and passes the extra
 * height to applyBlur, which weakens the blur and lifts the darkening color filter. Lifting the
 * finger restores full blur and darkening but keeps the height. The header also registers with the
 * shared DeviceService as a result callback and reports the follow request whose id matches
 * pendingRequestId. detachService removes that registration.
 */
package com.quavivio.app.car.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.quavivio.app.car.R;
import com.quavivio.app.car.service.DeviceService;
import com.quavivio.app.framework.app.Result;
import com.quavivio.app.newbusiness.model.response.CommunityUser;
import com.quavivio.app.newbusiness.model.response.Picture;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.BlurUtil;

public class UserHeadView extends RelativeLayout implements View.OnClickListener,DeviceService.ResultCallback {

    /**
     * Outcome callbacks handed to setBackground along with the Glide load.
     */
    public static interface BackgroundLoadListener {
        void onLoaded();
        void onFailed();
    }

    private TextView nameText;
    private TextView labelText;
    /**
     * Becomes 1 after a successful follow result.
     */
    private int rightFlag = 0;
    private CommunityUser user;
    private Context context;
    private Bitmap sourceBitmap;

    /**
     * Drag tracking: touchStartY at or below 0 means no move baseline is set yet.
     */
    private float touchStartX;
    private float touchStartY;
    private float deltaX;
    private float deltaY;
    public DeviceService dataService;

    /**
     * Radius of the last blur, so a move that yields the same radius skips blurring again. It is
     * set to -1 on finger up.
     */
    private int lastBlurRadius = 0;


    private ImageView backImage;
    private ImageView moreImage;
    private ImageView iconImage;
    public ImageView backgroundImage;

    /**
     * Compared with the action in callback; it starts at -1.
     */
    private int pendingRequestId = -1;
    private int blurRadius;

    private Bitmap blurredBitmap = null;
    /**
     * Radius used when there is no stretch.
     */
    final int maxBlurRadius = 20;

    private ViewGroup rootView1;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_ATTENTION = 1;
    public static final int MODE_EXPANDED = 2;
    //for scroll down expand
    int minHeight;
    /**
     * Color offset at rest: -10 darkens each RGB channel by 10 out of 255.
     */
    private int baseOffset =-10;

    public UserHeadView(Context context) {
        super(context);
        init(context);
    }

    public UserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    private void init(Context context) {
        this.context = context;
        // Registers as a callback before the views are inflated. The service is obtained with the
        // application context rather than this view's context.
        dataService = initService(context);
        rootView1 = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.head_user, this);
        backgroundImage = (ImageView) findViewById(R.id.background);
        backImage = (ImageView) findViewById(R.id.head_user_back);
        moreImage = (ImageView) findViewById(R.id.head_user_more);
        iconImage = (ImageView) findViewById(R.id.head_user_icon);
        nameText = (TextView) findViewById(R.id.head_user_name);
        labelText = (TextView) findViewById(R.id.head_user_label);
        // Shows the default picture blurred before any user arrives. This calls applyBlur(0), so
        // backgroundImage must already be found.
        setSourceBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.personal_top_default_bg));
        getViewTreeObserver().addOnGlobalLayoutListener(new HeadLayoutListener(this));
    }

    public void setRightFlag(int flag) {
        rightFlag = flag;
    }

    public void setIconAction(OnClickListener listener) {
        iconImage.setOnClickListener(listener);
    }

    public void setBackAction(OnClickListener listener) {
        backImage.setOnClickListener(listener);
    }

    /**
     * Only the first id is used; with none given, only the listener changes.
     */
    public void setBackImage(OnClickListener listener, int... ids) {
        if (ids != null && ids.length > 0) {
            backImage.setImageResource(ids[0]);
        }
        backImage.setOnClickListener(listener);
    }

    public void setBackImage(int backrid, OnClickListener listener) {
        backImage.setImageResource(backrid);
        backImage.setOnClickListener(listener);
    }

    public void setMoreVisibility(int visibility) {
        moreImage.setVisibility(visibility);
    }

    public void setMoreListener(OnClickListener listener) {
        moreImage.setOnClickListener(listener);
    }

    /**
     * Null data clears the text and hides the more button but keeps the previous user, avatar and
     * background. Otherwise an empty label falls back to the default string, the avatar loads at
     * the configured dimension, and the background fetch starts.
     */
    public void setData(CommunityUser data) {
        if (data == null) {
            nameText.setText("");
            labelText.setText("");
            moreImage.setVisibility(View.GONE);
            return;
        }
        user = data;
        nameText.setText(user.getName());
        labelText.setText(!AppUtils.isEmpty(user.getLabel()) ? user.getLabel():getResources().getString(R.string.community_default_label));
        int size = getResources().getDimensionPixelSize(R.dimen.community_personal_head_icon);
        com.bumptech.Glide.with(context)
                .load(user.getImg()).override(size,size)
                .placeholder(R.drawable.head_user_icon)
                .error(R.drawable.head_user_icon)
                .into(iconImage);
        applyBackground();
    }

    /**
     * Fetches only the first picture in the user's background list. Without a user or with an
     * empty list nothing is loaded, and the listener is never called.
     */
    public void setBackground(final BackgroundLoadListener listener) {
        if (user != null && user.getBackground() != null && user.getBackground().size() != 0) {
            final Picture backgroundPic = user.getBackground().get(0);
            com.bumptech.Glide.with(context)
                    .load(backgroundPic.getPicture())
                    .listener(new HeadGlideListener(this, listener)).submit();
        }
    }

    private void applyBackground(){
        setBackground(new EmptyHeadImageCallback(this));
    }

    /**
     * Stores the bitmap and redraws it at full blur. Failures are printed, and any failure other
     * than a NullPointerException, such as running out of memory, also asks the VM to collect
     * garbage.
     */
    void setSourceBitmap(Bitmap bitmap) {
        try {
            sourceBitmap = bitmap;
            applyBlur(0);
        }catch (NullPointerException e){
            ThrowableExtension.printStackTrace(e);
        }catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            System.gc();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    private DeviceService initService(Context context) {
        DeviceService gproxy = DeviceService
                .getInstance(context.getApplicationContext());
        gproxy.registerCallback(this);
        return gproxy;
    }

    public void detachService() {
        if (dataService != null) {
            dataService.unregisterCallback(this);
        }
    }

    /**
     * A status code of -10 shows a network-error toast for any action. After that, only the
     * pending request with api code 2539 is handled: success marks the user as followed and sets
     * rightFlag to 1. Exceptions thrown here are ignored.
     */
    @Override
    public void callback(int action, Result result) {
        try {
            if (result.statusCode == -10) {
                AppUtils.showToast(context.getResources().getString(
                        R.string.network_error));
            }
            // 关注 : 2539
            if (pendingRequestId == action && 2539 == result.apiCode) {
                if (result != null && result.success) {
                    // 关注成功
                    user.setListen(1);
                    AppUtils.showToast(context.getString(R.string.attention_success));
                    setRightFlag(1);
                } else { // 失败
                    AppUtils.showToast(context.getString(R.string.attention_failed));
                }
            }
        } catch (Exception e) {
        }
    }

    public void setBackgroundImage(ImageView backgroundImage){
        this.backgroundImage = backgroundImage;
    }

    /**
     * DOWN records the start point. Each MOVE that has a baseline measures the step since the
     * previous event. A mostly vertical step changes the height by half its length, so a 40px step
     * down adds 20px. A step that would drop the height below minHeight is not consumed. UP clears
     * the baseline and restores the resting look. It consumes the event only for a mostly vertical
     * downward move of more than 5px from the last recorded point.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                touchStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastBlurRadius=-1;
                deltaX = event.getX() - touchStartX;
                deltaY = event.getY() - touchStartY;
                touchStartY = 0.0f;
                applyColorOffset(backgroundImage,0);
                applyBlur(0);
                if(deltaY > 5 && Math.abs(deltaY) > Math.abs(deltaX)){
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // With no baseline, the first move only sets one and is consumed.
                if(touchStartY<=0) {
                    touchStartY = event.getY();
                    touchStartX = event.getX();
                    return true;
                }
                deltaX = event.getX() - touchStartX;
                deltaY = event.getY() - touchStartY;
                touchStartX = event.getX();
                touchStartY = event.getY();
                if(Math.abs(deltaY) > Math.abs(deltaX)) {
                    // This cast requires the parent to be a LinearLayout.
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)getLayoutParams();
                    int newHeight = (int) (lp.height + deltaY/2.0f);
                if(newHeight >= minHeight) {
                    lp.height = newHeight;
                    setLayoutParams(lp);
                    // The blur follows the stretch beyond the resting height.
                    applyBlur(lp.height-minHeight);
                }else{
                    return false;
                }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    // the further the header is stretched, the weaker the blur
    private void applyBlur(int offsetHeight){
        // The radius is 20 minus offset/20, with a floor of 1. An offset of 0 gives 20, 200px
        // gives 10, and from 380px on the radius is 1 and the unblurred source is shown. Negative
        // offsets do nothing. A repeated radius is blurred again only when it is the maximum.
        if(offsetHeight >= 0) {
            if (sourceBitmap == null)
                sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.personal_top_default_bg);

            blurRadius = maxBlurRadius - (offsetHeight / 20);

            if (blurRadius < 1)
                blurRadius = 1;

            if (blurRadius > 1) {
                if (lastBlurRadius != blurRadius || blurRadius == maxBlurRadius) {
                    blurredBitmap = BlurUtil.blur(sourceBitmap, 1f, blurRadius);
                }
            } else {
                blurredBitmap = sourceBitmap;
            }
            lastBlurRadius = blurRadius;
            backgroundImage.setImageBitmap(blurredBitmap);
            applyColorOffset(backgroundImage,offsetHeight);
        }
    }

    private void applyColorOffset(ImageView drawableView,int extraOffset){
        // The offset is added to R, G and B and capped at 0, so it can only darken. At rest it is
        // -10, and from 10px of extra stretch onward the image is shown undimmed.
        int offset = extraOffset + baseOffset;
        if(offset>0) offset =0;
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0});
        drawableView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

}
