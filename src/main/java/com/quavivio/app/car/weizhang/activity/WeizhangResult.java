/*
 * Shows one car's violation query. onCreate reads the "carInfo" extra, shows the plate number,
 * sets a waiting summary and starts ResultQueryThread with this activity. queryResult, handler and
 * updateRunnable are package-visible fields, and ResultUpdateRunnable is also built with this
 * activity. refreshView turns queryResult into the summary line and the list.
 */
package com.quavivio.app.car.weizhang.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cheshouye.api.client.json.CarInfo;
import com.cheshouye.api.client.json.WeizhangResponseHistoryJson;
import com.cheshouye.api.client.json.WeizhangResponseJson;
import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;

import java.util.ArrayList;
import java.util.List;

/**
 * The violations of the car passed as "carInfo": queried on ResultQueryThread, shown by
 * refreshView() (2001: the list; otherwise the service's message).
 */
public class WeizhangResult extends BaseActivityY {
    WeizhangResponseJson queryResult;
    /**
     * The Handler is created during construction on the main thread, so anything posted through it
     * runs on the main thread.
     */
    final Handler handler = new Handler();
    final Runnable updateRunnable = new ResultUpdateRunnable(this);
    TextView summaryText;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.csy_activity_result);
        ((TextView) findViewById(R.id.title_text)).setText("违章查询结果");
        ImageButton backBtn = (ImageButton) findViewById(R.id.left_button);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new FinishClickListener(this));
        CarInfo carInfo = (CarInfo) getIntent().getSerializableExtra("carInfo");
        ((TextView) findViewById(R.id.result_chepai)).setText(carInfo.getChepai_no());
        summaryText = (TextView) findViewById(R.id.result_summary);
        summaryText.setText("查询中...");
        listView = (ListView) findViewById(R.id.result_list);
        // The query starts only after every view it will update has been found. refreshView sets
        // views, so it must run on the UI thread.
        new ResultQueryThread(this, carInfo).start();
    }

    /**
     * Three outcomes. A null queryResult shows a failure line. Status 2001 with a history list
     * shows a count, points and fine summary plus the rows. Anything else, including 2001 without
     * a list, shows the service's message over an empty list.
     */
    void refreshView() {
        List<WeizhangResponseHistoryJson> historys = new ArrayList<>();
        if (queryResult == null) {
            summaryText.setText("查询失败，请稍后重试");
        } else if (queryResult.getStatus() == 2001 && queryResult.getHistorys() != null) {
            historys.addAll(queryResult.getHistorys());
            int fen = 0;
            int money = 0;
            // Sums points and fines over all entries. For example, entries (3 points, 200) and (6
            // points, 100) give a summary of 2 violations, 9 points and 300 in fines.
            for (WeizhangResponseHistoryJson h : historys) {
                fen += h.getFen();
                money += h.getMoney();
            }
            summaryText.setText("共" + historys.size() + "条违章，扣" + fen + "分，罚款" + money + "元");
        } else {
            summaryText.setText(queryResult.getMessage());
        }
        // A new adapter is set every time, empty in the failure and message cases, so no old rows
        // remain.
        listView.setAdapter(new HistoryAdapter(historys));
    }

    private class HistoryAdapter extends ArrayAdapter<WeizhangResponseHistoryJson> {
        HistoryAdapter(List<WeizhangResponseHistoryJson> historys) {
            super(WeizhangResult.this, R.layout.csy_result_item, historys);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.csy_result_item, parent, false);
            // Every field of a recycled row is refilled. Only status "Y" gets the first suffix;
            // any other value, null included, gets the second.
            WeizhangResponseHistoryJson h = getItem(position);
            ((TextView) view.findViewById(R.id.result_item_time)).setText(h.getOccur_date());
            ((TextView) view.findViewById(R.id.result_item_addr)).setText(h.getOccur_area());
            ((TextView) view.findViewById(R.id.result_item_info)).setText(h.getInfo());
            ((TextView) view.findViewById(R.id.result_item_score)).setText("扣分：" + h.getFen());
            ((TextView) view.findViewById(R.id.result_item_money)).setText("罚款：" + h.getMoney() + "元"
                    + ("Y".equals(h.getStatus()) ? "（已处理）" : "（未处理）"));
            return view;
        }
    }
}
