/*
 * Drop-down menu of six community entries with an optional tips marker on the info entry. The
 * constructor inflates and configures the window and sets the marker from the count it receives,
 * and setInfoTipsVisibility updates it later from a new count. onClick maps the tapped entry to a
 * MENUENUM value, hands it to the registered PopupMenuLeftListener and then closes the window.
 * showAtAnchor places the menu below a view of the host activity.
 */
package com.quavivio.app.car.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavivio.app.car.R;

public class PopupMenuLeft extends PopupWindow implements View.OnClickListener{
    private Activity activity;
    private View contentView;
    private View sectionView;
    private View accountView;
    private View personalView;
    private View infoView;
    private View activityView;
    private View walletView;
    private View infoTipsView;
    private PopupMenuLeftListener listener;

    public PopupMenuLeft(Activity activity,int Count) {
        super(activity);
        this.activity = activity;
        LayoutInflater menuInflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = menuInflater.inflate(R.layout.community_menu_left, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable, fully transparent here, is what lets outside touches dismiss the
        // window on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        sectionView = contentView.findViewById(R.id.community_section);
        accountView = contentView.findViewById(R.id.community_account);
        personalView = contentView.findViewById(R.id.community_personal);
        infoView = contentView.findViewById(R.id.community_info);
        activityView = contentView.findViewById(R.id.community_activity);
        walletView = contentView.findViewById(R.id.community_wallet);
        // The marker is looked up inside the info entry rather than the whole content view.
        infoTipsView = infoView.findViewById(R.id.community_info_tips);
        // A positive count shows the marker, while zero or less leaves the visibility declared in
        // the layout, unlike setInfoTipsVisibility, which hides it.
        if(Count>0){
            infoTipsView.setVisibility(View.VISIBLE);
        }
        sectionView.setOnClickListener(this);
        accountView.setOnClickListener(this);
        personalView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        activityView.setOnClickListener(this);
        walletView.setOnClickListener(this);
    }
    
    /**
     * Updates the marker after construction in both directions: a count of 3 shows it and 0 hides
     * it.
     */
    public void setInfoTipsVisibility(int count) {
        if (infoTipsView != null) {
            if (count > 0) {
                infoTipsView.setVisibility(View.VISIBLE);
            } else {
                infoTipsView.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * The id must name a view in the activity's current layout; both offsets convert 0 dp and so
     * are 0.
     */
    public void showAtAnchor(int anchorId) {
        showAsDropDown(activity.findViewById(anchorId), dpToPx(activity, 0),
                dpToPx(activity, 0));
    }
    
    @Override
    public void onClick(View v) {
        // A click from any other view id leaves menuItem null, and the listener receives that
        // null.
        MENUENUM menuItem = null;
        switch (v.getId()) {
            case R.id.community_section:
                menuItem = MENUENUM.SECTION;
                break;
            case R.id.community_account:
                menuItem = MENUENUM.ACCOUNT;
                break;
            case R.id.community_personal:
                menuItem = MENUENUM.PERSONAL;
                break;
            case R.id.community_info:
                menuItem = MENUENUM.INFO;
                break;
            case R.id.community_activity:
                menuItem = MENUENUM.ACTIVITY;
                break;
            case R.id.community_wallet:
                menuItem = MENUENUM.WALLET;
                break;
            default:
        }
        
        if (listener != null) {
            listener.onMenuItemSelected(menuItem);
        }
        // The menu closes after every click, whether or not a listener is set.
        dismiss();
    }

    public int dpToPx(Context context, float dpValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dpValue * dm.density + 0.5f);
    }

    public interface PopupMenuLeftListener {
        public void onMenuItemSelected(MENUENUM item);
    }

    public enum MENUENUM {
        SECTION,ACCOUNT,PERSONAL,INFO,ACTIVITY,WALLET
    }
    
    public void setListener(PopupMenuLeftListener l){
        this.listener = l;
    }
}
