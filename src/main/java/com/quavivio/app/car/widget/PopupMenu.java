/*
 * Drop-down menu with two entries shown below a view of the host activity. The constructor
 * inflates and configures the window, and showAtAnchor places it. onClick turns the tapped entry
 * into a MENUENUM value for the registered PopupMenuListener, then closes the window.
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

public class PopupMenu extends PopupWindow implements View.OnClickListener{
    private Activity activity;
    private View contentView;
    private View newTopicView;
    private View redPacketView;
    private PopupMenuListener listener;

    public PopupMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater menuInflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = menuInflater.inflate(R.layout.menu_new_topic, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable, fully transparent here, is what lets outside touches dismiss the
        // window on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        newTopicView = contentView.findViewById(R.id.ll_new_topic);
        redPacketView = contentView.findViewById(R.id.ll_new_topic_redpacket);
        
        newTopicView.setOnClickListener(this);
        redPacketView.setOnClickListener(this);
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
            case R.id.ll_new_topic:
                menuItem = MENUENUM.TOPIC;
                break;
            case R.id.ll_new_topic_redpacket:
                menuItem = MENUENUM.REDPACKET;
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

    public interface PopupMenuListener {
        public void onMenuItemSelected(MENUENUM item);
    }

    public enum MENUENUM {
        TOPIC, REDPACKET
    }
    
    public void setListener(PopupMenuListener l){
        this.listener = l;
    }
}
