/*
 * Renders a list of MineBean rows whose getType value picks one of seven layouts: header, spacer,
 * two kinds of normal item, short and full dividers, and a progress row. Each interactive layout
 * gets a BaseHolder subclass stored as the view's tag and rebound on recycling. Each holder passes
 * taps, with itself and its bean, to the MineItemClickListener. Whether a bean is clickable
 * decides both how its row looks and whether its taps are passed on. The list given to the
 * constructor is kept by reference, not copied.
 */
package com.quavivio.app.car.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.LoginActivity;
import com.quavivio.app.car.bean.MineBean;

import java.util.List;

public class MineListAdapter extends BaseAdapter {
    private Context context;
    private List<MineBean> items;
    private MineItemClickListener itemClickListener;
    /**
     * Colour for the titles of non-clickable rows, read once in the constructor.
     */
    private int nonClickableTextColor;
    private int clickableTextColor;

    /**
     * Pixel width of the left block in short dividers.
     */
    private int shortLength;


    public void setItemClickListener(MineItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Colours and the divider indent are read once here, so bind uses stored values for every row.
     */
    public MineListAdapter(Context context, List<MineBean> items) {
        this.context = context;
        this.items = items;
        Resources resources = context.getResources();
        shortLength = resources.getDimensionPixelSize(R.dimen.mine_item_short_length);
        clickableTextColor = resources.getColor(R.color.item_clickable_text_color);
        nonClickableTextColor = resources.getColor(R.color.item_non_clickable_text_color);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the bean.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must exceed every type a bean can report; getView handles types 1 to 7.
        return 20;
    }

    @Override
    public int getItemViewType(int position) {
        // A type with no case in getView's switch gets no view inflated there, so beans must use 1
        // to 7.
        return items.get(position).getType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        MineBean itemBean = items.get(position);
        switch (type) {
            case 1: // header
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .tab_activity_mine_item_header, null);
                    HeaderHolder headerHolder = new HeaderHolder(convertView, itemBean);
                    convertView.setTag(headerHolder);
                    headerHolder.bind();
                } else {
                    Object tag = convertView.getTag();
                    if (tag != null && tag instanceof HeaderHolder) {
                        HeaderHolder headerHolder = (HeaderHolder) tag;
                        headerHolder.bind();
                    }
                }
                break;
            case 2: // empty spacer
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .tab_activity_mine_item_empty, null);
                }
                break;
            case 3: // normal item, rebound to the current bean
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .tab_activity_mine_item_normal, null);
                    NormalItemHolder mineItemHolder = new NormalItemHolder(convertView, itemBean);
                    convertView.setTag(mineItemHolder);
                    mineItemHolder.bind();
                } else {
                    Object tag = convertView.getTag();
                    if (tag != null && tag instanceof NormalItemHolder) {
                        NormalItemHolder mineItemHolder = (NormalItemHolder) tag;
                        mineItemHolder.bean = itemBean;
                        mineItemHolder.bind();
                    }
                }
                break;
            // Type 4 is handled exactly like type 3, with the same layout and holder, though
            // ListView recycles views only within the same type.
            case 4: // normal item, rebound to the current bean
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout
                            .tab_activity_mine_item_normal, null);
                    NormalItemHolder mineItemHolder = new NormalItemHolder(convertView, itemBean);
                    convertView.setTag(mineItemHolder);
                    mineItemHolder.bind();
                } else {
                    Object tag = convertView.getTag();
                    if (tag != null && tag instanceof NormalItemHolder) {
                        NormalItemHolder mineItemHolder = (NormalItemHolder) tag;
                        mineItemHolder.bean = itemBean;
                        mineItemHolder.bind();
                    }
                }
                break;
            case 5: // short divider
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_short_divider, null);
                    // The holder sets the divider indent once for each inflated view.
                    convertView.setTag(new ShortDividerHolder(convertView));
                }
                break;
            case 6: // full divider
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.list_item_full_divider, null);
                }
                break;
            case 7: // progress
                // A recycled progress row is not rebound, so it keeps the bean and spinner state
                // from when it was inflated.
                if(convertView == null){
                    convertView = LayoutInflater.from(context).inflate(R.layout.error_layout, null);
                    ProgressHolder progressHolder = new ProgressHolder(convertView, itemBean);
                    progressHolder.bind();
                    convertView.setTag(progressHolder);
                }
                break;
        }
        return convertView;
    }


    /**
     * Common type passed to MineItemClickListener, so the listener can tell which kind of row was
     * tapped.
     */
    public abstract class BaseHolder {
        public abstract void bind();
    }

    public class ProgressHolder extends BaseHolder implements View.OnClickListener {
        private View progressView;
        private MineBean bean;

        public ProgressHolder(View convertView, MineBean bean){
            convertView.setOnClickListener(this);
            this.progressView = convertView.findViewById(android.R.id.progress);
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while the bean is not clickable, which is while the progress
            // indicator shows.
            if (itemClickListener != null && bean.isClickable()) {
                itemClickListener.onItemClick(ProgressHolder.this, bean);
            }
        }

        @Override
        public void bind() {
            // Spinner visibility is the inverse of clickability: shown while not clickable, hidden
            // once clickable.
            if(bean.isClickable()){
                progressView.setVisibility(View.GONE);
            }else{
                progressView.setVisibility(View.VISIBLE);
            }
        }
    }

    public class NormalItemHolder extends BaseHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView iconView;
        private View itemView;
        private TextView countView;
        private MineBean bean;
        private View indicatorView;

        public NormalItemHolder(View convertView, MineBean bean) {
            // The whole row is the click target, and the holder reads its current bean when
            // tapped.
            convertView.setOnClickListener(this);
            this.itemView = convertView;
            iconView = (ImageView) convertView.findViewById(R.id.item_icon);
            titleView = (TextView) convertView.findViewById(R.id.item_title);
            countView = (TextView) convertView.findViewById(R.id.item_notify_count);
            indicatorView = convertView.findViewById(R.id.item_indicator);
            this.bean = bean;
        }

        @Override
        public void bind() {
            // Clickable beans get the normal icon, the clickable colour, a visible indicator and
            // the selector background; other beans get the non-clickable icon and colour, no
            // indicator and a plain white background.
            if (bean.isClickable()) {
                iconView.setImageResource(bean.getIconResId());
                titleView.setTextColor(clickableTextColor);
                indicatorView.setVisibility(View.VISIBLE);
                itemView.setBackgroundResource(R.drawable.bottom_action_bar_item_bg_selector);
            } else {
                iconView.setImageResource(bean.getNonIconResId());
                titleView.setTextColor(nonClickableTextColor);
                indicatorView.setVisibility(View.GONE);
                itemView.setBackgroundResource(R.drawable.white);
            }
            titleView.setText(bean.getTitle());

            // The badge shows only positive counts: 3 shows as "3", while 0 or a negative count
            // hides it.
            int notifyCount = bean.getNotifyCount();
            if (notifyCount <= 0) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(notifyCount));
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null && bean.isClickable()) {
                itemClickListener.onItemClick(NormalItemHolder.this, bean);
            }
        }
    }

    public class HeaderHolder extends BaseHolder implements View.OnClickListener {
        private TextView loginButton;

        private MineBean bean;
        private View indicatorView;

        /**
         * Both the whole header and its login button call this onClick, so either tap takes the
         * same path.
         */
        public HeaderHolder(View convertView, MineBean bean) {
            convertView.setOnClickListener(this);
            loginButton = (TextView) convertView.findViewById(R.id.expLogin);
            loginButton.setOnClickListener(this);
            indicatorView = convertView.findViewById(R.id.item_indicator);
            this.bean = bean;
        }

        @Override
        public void bind() {
            // The login button shows, and the indicator hides, only when the token's name is
            // non-empty and equals the fixed literal; any other name shows the indicator instead.
            if (!TextUtils.isEmpty(CarOnlineApp.sToken.name) && CarOnlineApp.sToken.name.equals
                    ("体验用户")) {
                loginButton.setVisibility(View.VISIBLE);
                indicatorView.setVisibility(View.GONE);
            } else {
                loginButton.setVisibility(View.GONE);
                indicatorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            // With no listener set, header taps do nothing, including the login path below.
            if (itemClickListener != null) {
                if (!TextUtils.isEmpty(CarOnlineApp.sToken.name) && CarOnlineApp.sToken.name.equals
                        ("体验用户")) {
                    // For that account name the tap opens LoginActivity with fromBoot false
                    // instead of reaching the listener.
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("fromBoot", false);
                    context.startActivity(intent);
                } else {
                    itemClickListener.onItemClick(HeaderHolder.this, bean);
                }
            }
        }
    }

    public class ShortDividerHolder extends BaseHolder {

        private View leftView;

        /**
         * Sets the left block to shortLength pixels; the cast requires that block to sit in a
         * LinearLayout.
         */
        public ShortDividerHolder(View convertView) {
            leftView = convertView.findViewById(R.id.item_short_left);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) leftView.getLayoutParams();
            layoutParams.width = shortLength;
            leftView.setLayoutParams(layoutParams);
        }

        @Override
        public void bind() {

        }
    }

    public interface MineItemClickListener {
        /**
         * HeaderHolder, NormalItemHolder and ProgressHolder call this with themselves and the bean
         * they hold.
         */
        void onItemClick(BaseHolder baseHolder, MineBean bean);
    }

    /** a row tapped, or a tab chosen, on a screen that shows the "mine" items (SellWebActivity) */
    public interface OnMineItemClickListener {
        void onMineItemClick(BaseHolder holder, MineBean bean);

        void onTabSelected(int position);
    }

}
