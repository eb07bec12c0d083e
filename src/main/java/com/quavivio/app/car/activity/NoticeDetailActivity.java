/*
 * Displays a list of notices handed over in the launching Intent and opens a notice's target when
 * it is tapped. start packs the response as an extra. onCreate reads it back, closes with a toast
 * when there are no records, and otherwise fills a vertical RecyclerView through the inner
 * adapter. Row taps go from the view holder through OnItemClickListener back to the activity,
 * which opens the notice's web page if it has one and otherwise its in-app function.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.NoticeBean;
import com.quavivio.app.car.tabservice.TabServiceManager;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.model.response.RespNoticeResult;
import com.quavivio.app.util.ActivityUtil;
import com.quavivio.app.util.ToastUtil;
import com.garroria.gpns.utils.StringUtils;

import java.util.List;

public class NoticeDetailActivity extends BaseActivity{

    private static final String NOTICE_EXTRA_KEY = "key_notice_resp";

    @BindView(R.id.left_button)
    ImageButton leftButton;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.rv_notice_list)
    RecyclerView rvNoticeList;

    public static void start(Activity context, RespNoticeResult noticeResp) {
        Intent intent = new Intent(context, NoticeDetailActivity.class);
        // Read back with getSerializableExtra under the same key, so the response travels as a
        // Serializable.
        intent.putExtra(NOTICE_EXTRA_KEY, noticeResp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notcie_detail);
        ButterKnife.bind(this);
        titleText.setText("公告");
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.icon_back);
        leftButton.setOnClickListener(this::onBackClick);
        // A null response, missing data, or null or empty records all lead to the same toast and
        // finish. The return keeps the list from being set up on a finishing activity.
        RespNoticeResult noticeResp = (RespNoticeResult) getIntent().getSerializableExtra(NOTICE_EXTRA_KEY);
        if (noticeResp == null || noticeResp.getData() == null
                || noticeResp.getData().getRecords() == null
                || noticeResp.getData().getRecords().isEmpty()) {
            ToastUtil.show(this, "没有数据!");
            finish();
            return;
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        NoticeAdapter adapter = new NoticeAdapter(this,noticeResp.getData().getRecords());
        // The lambda captures noticeResp so that a click can look up the full record by position.
        adapter.setOnItemClickListener(position -> {
            onNoticeItemClick(noticeResp, position);
        });
        rvNoticeList.setLayoutManager(layoutManager);
        rvNoticeList.setAdapter(adapter);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onNoticeItemClick(RespNoticeResult noticeResp, int position) {
        System.out.println("NoticeDetailActivity.onItemClick position: " + position);
        // A web URL takes priority: a notice with both a URL and a function opens only the page,
        // and a notice with neither does nothing on tap.
        NoticeBean item = noticeResp.getData().getRecords().get(position);
        if (!StringUtils.isEmpty(item.getWebUrl())) {
            ActivityUtil.openWebPage(this, item.getWebUrl(), false, false);
        } else if (!StringUtils.isEmpty(item.getFunction())) {
            TabServiceManager.openFunction(this, item.getFunction());
        }
    }


    /**
     * Holds the title, body and indicator views of one row, found once for each inflated item.
     */
    private class NoticeViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView contentView;
        public ImageView indicatorView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_notice_title);
            contentView = itemView.findViewById(R.id.tv_notice_content);
            indicatorView = itemView.findViewById(R.id.item_indicator);
        }
    }

    private class NoticeAdapter extends RecyclerView.Adapter<NoticeViewHolder> {

        private List<NoticeBean> records;
        private LayoutInflater inflater;
        private OnItemClickListener listener;

        public NoticeAdapter(Context context, List<NoticeBean> list) {
            this.records = list;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            NoticeViewHolder viewHolder = new NoticeViewHolder(inflater.inflate(R.layout.item_notice_detail, parent,false));
            // The listener is set once per holder, not on every bind, so it must work out the
            // position when the click happens.
            viewHolder.itemView.setOnClickListener(view -> dispatchItemClick(viewHolder, view));
            return viewHolder;
        }

        private void dispatchItemClick(NoticeViewHolder holder, View v) {
            if (listener != null) {
                // getLayoutPosition gives the row's current position rather than the one it was
                // bound at. With no listener set, the tap is ignored.
                int position = holder.getLayoutPosition();
                listener.onItemClick(position);
            }

        }

        @Override
        public void onBindViewHolder(NoticeViewHolder holder, int position) {
            NoticeBean noticeBean = records.get(position);
            // Rows are numbered from one: position 0 with title "A" fills the tip_notice_sort
            // format with 1 and "A".
            String title = getString(R.string.tip_notice_sort, position + 1, noticeBean.getOKTitle());
            holder.titleView.setText(title);
            String content = noticeBean.getOKContent();
            // Literal "<br>" markers become line breaks because the TextView shows plain text; any
            // other tags stay as written.
            holder.contentView.setText(content.replaceAll("<br>", "\n"));
            //indicator
            boolean hasChange = !StringUtils.isEmpty(noticeBean.getWebUrl())
                    ||!StringUtils.isEmpty(noticeBean.getFunction());
            // Uses the same two fields that onNoticeItemClick checks, so the indicator shows on
            // exactly the rows that do something when tapped.
            holder.indicatorView.setVisibility(hasChange ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            // Counts the list passed to the constructor, which is the response's record list that
            // the activity also indexes on click.
            return records.size();
        }

        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.listener = onItemClickListener;
        }
    }


    /**
     * Reports a tapped row's position to the activity.
     */
    private interface OnItemClickListener {
        void onItemClick(int position);
    }
}
