/*
 * Shows a three-page tabbed editor for a device's positioning mode, built from the DevMode and
 * DeviceInfo passed in the launching intent. The pages are alarm, week and track fragments in that
 * order, and titles, the icon arrays and titleIds are all indexed by the same page position.
 * onCreate reads the extras, builds the pager and custom tabs, opens the page that matches the
 * current mode, and then listens for an "action_change_word" broadcast whose text decides whether
 * the confirm button is enabled. Pressing confirm passes the current page's title id to that page
 * if the page implements ModeSubmitter.
 */
package com.quavivio.app.car.activity.devmode;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.DevMode;
import com.quavivio.app.car.bean.DeviceInfo;
import com.quavivio.app.car.widget.DevViewPager;
import com.quavivio.app.framework.app.BaseActivity;
import android.support.design.widget.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class DevTimeActivity extends BaseActivity {


    /**
     * Mode codes stored in DevMode.mode. They are not page positions: week mode 2 opens page 1,
     * and track mode 1 opens page 2.
     */
    public static final int ALARM_MODE = 0; //闹钟模式
    public static final int TRACK_MODE = 1; //追踪模式
    public static final int WEEK_MODE = 2; //周模式
    public static final int MODE_3 = 3;
    public static final int MODE_4 = 4;

    /**
     * Intent key for the DevMode. DevTimeSettingActivity writes the same literal "dev_mode".
     */
    public static final String DEV_MODE_EXTRA = "dev_mode";
    @BindView(R.id.icon_next_btn)
    Button okBtn;
    @BindView(R.id.tab)
    TabLayout tab;
    @BindView(R.id.vp)
    public ViewPager vp;
    /**
     * Tab titles by page position, read by getPageTitle. They must stay in the same order as the
     * fragments list.
     */
    String[] titles = {"每天定位", "每周定位", "实时定位"};
    DevMode devMode;

    private List<Fragment> fragments = new ArrayList<>();
    private DeviceInfo deviceInfo;
    private Bitmap trackIcon;
    private TrackFragment trackFragment;

    /**
     * Icon ids by page position. Only entries 0 and 1 are swapped on selection. normalIcons[2] is
     * decoded once into trackIcon, and selectedIcons[2] is never read.
     */
    public int[] selectedIcons = new int[]{R.drawable.mode_alarm_selected, R.drawable.mode_week_selected, R.drawable.mode_track_selected};
    public int[] normalIcons = new int[]{R.drawable.mode_alarm_normal, R.drawable.mode_week_normal, R.drawable.mode_track_normal};
    /**
     * String ids passed to ModeSubmitter.submit for the page at the same position.
     */
    private int[] titleIds = new int[]{R.string.title_mode_alarm, R.string.title_mode_week, R.string.title_mode_track};

    /**
     * Both objects are read back with getSerializable under these keys, so the keys here and in
     * readIntentExtras must match.
     */
    public static void start(Activity activity, DevMode devMode,DeviceInfo deviceInfo) {
        Intent starter = new Intent(activity, DevTimeActivity.class);
        starter.putExtra(DEV_MODE_EXTRA, devMode);
        starter.putExtra("device_data", deviceInfo);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_time);
        ButterKnife.bind(this);
        // Extras are read before initView because the fragments and the starting page are built
        // from devMode and deviceInfo.
        readIntentExtras();
        initView();
        // An empty string never counts as changed text. So this call enables the button only for
        // modes 1, 4 or 7 whose stored content is empty.
        updateOkButton("");
        registerChangeReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(changeWordReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {

        // Added in page order alarm, week, track. Every position 0 to 2 used in this class depends
        // on this order.
        AlarmFragment alarmFragment = AlarmFragment.newInstance(devMode,deviceInfo);
        fragments.add(alarmFragment);
        WeekFragment weekFragment = WeekFragment.newInstance(devMode,deviceInfo);
        fragments.add(weekFragment);
        trackFragment = TrackFragment.newInstance(devMode, deviceInfo);
        fragments.add(trackFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(pagerAdapter);

        // setNoScroll is applied only when the layout supplies the DevViewPager subclass.
        if (vp instanceof DevViewPager) {
            ((DevViewPager) vp).setNoScroll(true);
        }

        // setupWithViewPager rebuilds the tabs from the adapter's page titles. That is why the
        // custom tab views are attached after it, in the loop below.
        tab.setupWithViewPager(vp);
        tab.addOnTabSelectedListener(tabSelectedListener);

        // Decoded before the tab views are created, because createTabView puts this bitmap on the
        // track tab.
        trackIcon = BitmapFactory.decodeResource(getResources(), normalIcons[2]);

        for (int i = 0; i < tab.getTabCount(); i++) {
            TabLayout.Tab tabItem = tab.getTabAt(i);
            if (tabItem != null) {
                tabItem.setCustomView(pagerAdapter.createTabView(i));
            }
        }

        // Picks the start page from the mode code. For example, mode 2 opens page 1 (week), and
        // modes 1, 4 and 7 open page 2 (track). Any other code, or a missing devMode, opens page
        // 0. updateTabIcon sets the selected icon directly, so the icon is right even when the
        // page is already current and no selection event fires.
        if (devMode != null) {
            switch (devMode.mode) {
                case 0:
                    vp.setCurrentItem(0);
                    updateTabIcon(0);
                    break;
                case 1:
                case 4:
                case 7:
                    vp.setCurrentItem(2);
                    updateTabIcon(2);
                    break;
                case 2:
                    vp.setCurrentItem(1);
                    updateTabIcon(1);
                    break;
                default:
                    vp.setCurrentItem(0);
                    updateTabIcon(0);
                    break;
            }
        }else {
            vp.setCurrentItem(0);
            updateTabIcon(0);
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the visible page is submitted. A page that does not implement ModeSubmitter
                // ignores the press.
                int position = vp.getCurrentItem();
                Fragment fragment = fragments.get(position);
                if (fragment instanceof ModeSubmitter) {
                    ((ModeSubmitter) fragment).submit(titleIds[position]);
                }
            }
        });
    }


    /**
     * Leaves devMode and deviceInfo null when there are no extras. The rest of the class then
     * opens page 0 and keeps the confirm button disabled.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        devMode = (DevMode) bundle.getSerializable(DEV_MODE_EXTRA);
        deviceInfo = (DeviceInfo) bundle.getSerializable("device_data");
    }


    /**
     * Serves the shared fragments list and titles array, so getCount reflects whatever initView
     * has added.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * Inflated with a null root, so layout attributes on the item's root element are not
         * applied.
         */
        public View createTabView(int position) {
            //初始化item
            View itemView = LayoutInflater.from(DevTimeActivity.this).inflate(R.layout.item_dev_time, null);
            //初始化item的图标和标题
            ImageView icon = itemView.findViewById(R.id.icon);
            TextView title = itemView.findViewById(R.id.title);

            // The track tab always shows trackIcon, and selection only adds or removes the
            // modify_grid_item_bg background. The other tabs start with their normal icon and get
            // the selected one from the listener or from updateTabIcon.
            if (position == 2) {
                TabLayout.Tab tabItem = tab.getTabAt(position);
                if (tabItem != null && tabItem.isSelected()) {
                    icon.setBackgroundResource(R.drawable.modify_grid_item_bg);
                    icon.setImageBitmap(trackIcon);
                } else {
                    icon.setBackground(null);
                    icon.setImageBitmap(trackIcon);
                }
            } else {
                icon.setBackground(null);
                icon.setImageResource(normalIcons[position]);
            }

            title.setText(getPageTitle(position));
            return itemView;
        }
    }

    private void noOp() {

    }

    /**
     * When an "action_change_word" broadcast arrives, passes its "action_change_word_temp" extra
     * to updateOkButton as the candidate text.
     */
    private BroadcastReceiver changeWordReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.equals(action, "action_change_word")) {
                String temp = intent.getStringExtra("action_change_word_temp");
                updateOkButton(temp);
            }
        }
    };

    /**
     * Starts disabled and enables in two cases: non-empty text that differs from devMode.content,
     * or a mode of 1, 4 or 7 whose stored content is empty. For example, with stored content "a",
     * the text "b" enables the button, while "a" or "" leaves it disabled unless the second case
     * holds.
     */
    private void updateOkButton(String content) {
        okBtn.setEnabled(false);
        if (devMode != null) {
            if (!TextUtils.isEmpty(content) && !devMode.content.equals(content)) {
                okBtn.setEnabled(true);
            }

            if ((devMode.mode == TRACK_MODE
                    || devMode.mode == 4
                    || devMode.mode == 7)
                    && TextUtils.isEmpty(devMode.content)) {
                okBtn.setEnabled(true);
            }
        }
    }

    private TabPagerAdapter pagerAdapter;


    private void registerChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_change_word");
        registerReceiver(changeWordReceiver, filter);
    }

    /**
     * Keeps the pager in step with the chosen tab and swaps icons between selected and normal.
     * Position 2 only toggles its background, because its icon is the same bitmap in both states.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            vp.setCurrentItem(tab.getPosition());
            View selView = tab.getCustomView();
            if (selView == null) {
                return;
            }
            ImageView icon = selView.findViewById(R.id.icon);
            if (tab.getPosition() == 2) {
                icon.setBackgroundResource(R.drawable.modify_grid_item_bg);
                icon.setImageBitmap(trackIcon);
            } else {
                icon.setImageResource(selectedIcons[tab.getPosition()]);
            }

        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View selView = tab.getCustomView();
            if (selView == null) {
                return;
            }
            ImageView icon = selView.findViewById(R.id.icon);
            if (tab.getPosition() == 2) {
                icon.setBackground(null);
                icon.setImageBitmap(trackIcon);
            } else {
                icon.setImageResource(normalIcons[tab.getPosition()]);
            }

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };


    /**
     * Gives the tab at position its selected look without changing the selection. Any exception is
     * printed and the remaining steps are skipped.
     */
    private void updateTabIcon(int position) {
        try {
            TabLayout.Tab tabItem = tab.getTabAt(position);
            if (tabItem == null) {
                return;
            }
            View selView = tabItem.getCustomView();
            if (selView == null) {
                return;
            }
            ImageView icon = selView.findViewById(R.id.icon);

            if (position == 2) {
                icon.setBackgroundResource(R.drawable.modify_grid_item_bg);
                icon.setImageBitmap(trackIcon);
            } else {
                icon.setImageResource(selectedIcons[position]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
