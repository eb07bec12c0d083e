/*
 * Builds the service grid from two preference keys: PREF_SERVICE_LIST holds the server's last
 * service list as JSON, and PREF_SERVICE_SHOWN holds the services the user kept, in their order.
 * onCreate shows the cached list first, then asks the server; each successful reply is shown and
 * cached again. showServices rebuilds allItems and shownItems, and the adapter and grid hold
 * shownItems itself. Edit mode starts on onProgress(1), ends through the done button or back, and
 * finishEdit writes the adapter's remaining cells to PREF_SERVICE_SHOWN.
 */
package com.quavivio.app.car.tabservice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavivio.app.car.R;
import com.quavivio.app.car.activity.ThirdServiceActivity;
import com.quavivio.app.car.callback.ResultCallback;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.framework.app.TransferListener;
import com.quavivio.app.framework.util.PreferenceUtils;
import com.quavivio.app.newbusiness.model.response.RespServiceList;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务: the service tab of TabActionActivity. A grid of the account's services (from the server,
 * kept for the next start); a tap opens the service's page, a long press lets the user reorder and
 * remove services, the last cell brings all services back.
 */
public class TabServiceActivity extends BaseActivity implements TransferListener, AdapterView.OnItemClickListener {
    static final String PREF_SERVICE_LIST = "tab_service_list";
    static final String PREF_SERVICE_SHOWN = "tab_service_shown";
    private static final int COLUMNS = 4;

    DragGridView gridView;
    ServiceGridAdapter adapter;
    TextView editDoneView;
    /** every service of the account, and the cells shown (the services kept, then the fixed last cell) */
    final List<GridViewItem> allItems = new ArrayList<>();
    /**
     * The same list object is given to the adapter and the grid; it is cleared and refilled in
     * place, never replaced.
     */
    final List<GridViewItem> shownItems = new ArrayList<>();
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_service_activity_layout);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.tab_service_title);
        editDoneView = (TextView) findViewById(R.id.tv_service_edit_done);
        editDoneView.setOnClickListener(v -> finishEdit());
        gridView = (DragGridView) findViewById(R.id.gv_service);
        gridView.setNumColumns(COLUMNS);
        adapter = new ServiceGridAdapter(this, this, shownItems, COLUMNS, false);
        gridView.setAdapter(adapter);
        // the grid's cells are the shown ones: only their last, fixed cell can't be lifted
        gridView.setItemLists(shownItems, shownItems);
        gridView.setOnItemClickListener(this);

        // The cache shows at once; a later server reply replaces it.
        List<TabServiceItem> cached = readList(PREF_SERVICE_LIST);
        if (cached != null) {
            showServices(cached);
        }
        TabServiceRequester.getInstance().reload(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<TabServiceItem> list = ((RespServiceList) result).getData();
                if (list != null) {
                    showServices(list);
                    // The cache is written only after showServices has read the old one; writing
                    // first would make every new service look known and keep it hidden.
                    PreferenceUtils.putString(PREF_SERVICE_LIST, gson.toJson(list));
                }
            }

            @Override
            public void onFailure(String msg) {
                showToast(msg);
            }
        });
    }

    private List<TabServiceItem> readList(String key) {
        String json = PreferenceUtils.getString(key, null);
        // Missing or empty JSON gives null, which callers read as "no saved list".
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, new TabServiceListToken(this).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Titles identify services throughout; TextUtils.equals treats two nulls as equal.
     */
    private static boolean containsTitle(List<TabServiceItem> list, String title) {
        for (TabServiceItem si : list) {
            if (TextUtils.equals(si.getTitle(), title)) {
                return true;
            }
        }
        return false;
    }

    /** shows the services in the user's order (the titles kept at the last edit), new ones after */
    void showServices(List<TabServiceItem> services) {
        allItems.clear();
        shownItems.clear();
        for (TabServiceItem si : services) {
            allItems.add(new GridViewItem(si));
        }
        List<TabServiceItem> shown = readList(PREF_SERVICE_SHOWN);
        // Never edited, or reset by the last cell: every service shows, in server order.
        if (shown == null) {
            shownItems.addAll(allItems);
        } else {
            // Kept titles set the order; a kept service the server no longer sends is skipped, and
            // a title repeated in the server list matches its first item only.
            for (TabServiceItem kept : shown) {
                for (GridViewItem item : allItems) {
                    if (TextUtils.equals(kept.getTitle(), item.getSi().getTitle())) {
                        shownItems.add(item);
                        break;
                    }
                }
            }
            List<TabServiceItem> known = readList(PREF_SERVICE_LIST);
            if (known != null) {
                for (GridViewItem item : allItems) {
                    String title = item.getSi().getTitle();
                    // A service is appended when it is neither kept nor in the cached server list,
                    // that is, new since the last cache; one the user removed is still cached and
                    // stays hidden. E.g. kept [A,C], cache [A,B,C] and server [A,B,C,D] show A, C,
                    // D.
                    if (!containsTitle(shown, title) && !containsTitle(known, title)) {
                        shownItems.add(item);
                        shown.add(item.getSi());
                        // Saved at once, so on the next build the new service counts as kept.
                        PreferenceUtils.putString(PREF_SERVICE_SHOWN, gson.toJson(shown));
                    }
                }
            }
        }
        // The fixed cell, with no si, always goes last; onItemClick and the grid's onMove depend
        // on that.
        shownItems.add(new GridViewItem(getString(R.string.tab_service_all), R.drawable.tab_service_all));
        adapter.setItems(shownItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored while the delete badges show.
        if (adapter.isShowDelete()) {
            return;
        }
        GridViewItem item = adapter.getItemAt(position);
        if (item == null) {
            return;
        }
        if (item.getSi() == null) {
            // the fixed last cell: every service again
            PreferenceUtils.putString(PREF_SERVICE_SHOWN, "");
            List<TabServiceItem> all = new ArrayList<>();
            // Rebuilt from allItems, the services of the last build.
            for (GridViewItem g : allItems) {
                all.add(g.getSi());
            }
            showServices(all);
            return;
        }
        // A service without a link does nothing on tap.
        if (!TextUtils.isEmpty(item.getSi().getLinkUrl())) {
            Intent intent = new Intent(this, ThirdServiceActivity.class);
            intent.putExtra("url", item.getSi().getLinkUrl());
            intent.putExtra("name", item.getSi().getTitle());
            startActivity(intent);
        }
    }

    /** leaves the edit mode and keeps the order and the services left */
    void finishEdit() {
        adapter.setShowDelete(false);
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        editDoneView.setVisibility(View.GONE);
        List<TabServiceItem> kept = new ArrayList<>();
        // The fixed cell has no si and is not saved; showServices adds it again.
        for (GridViewItem item : adapter.getItems()) {
            if (item.getSi() != null) {
                kept.add(item.getSi());
            }
        }
        PreferenceUtils.putString(PREF_SERVICE_SHOWN, gson.toJson(kept));
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode; only a second back closes the screen.
        if (adapter != null && adapter.isShowDelete()) {
            finishEdit();
        } else {
            super.onBackPressed();
        }
    }

    /** 1: a cell was lifted, the grid is in edit mode */
    @Override
    public void onProgress(int percent) {
        if (percent == 1) {
            adapter.setEditMode(true);
            editDoneView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onCancel() {
    }
}
