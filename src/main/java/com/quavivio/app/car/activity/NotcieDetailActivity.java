/*
 * Lists notices passed in as a serialized RespNoticeResult in a vertical RecyclerView. Callers use
 * start() to put the response in the intent, and onCreate binds the views with ButterKnife and
 * reads the response back. If the response or its record list is null or empty, the screen shows a
 * toast and finishes. Each row shows a numbered title and the notice content with <br> tags turned
 * into line breaks.
 */
package com.quavivio.app.car.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.car.bean.NoticeBean;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.model.response.RespNoticeResult;
import com.quavivio.app.util.ToastUtil;

import java.util.List;

public class NotcieDetailActivity extends BaseActivity {
    /**
     * Intent key shared by start and onCreate.
     */
    private static final String EXTRA_NOTICE_RESP = "key_notice_resp";
    @BindView(R.id.left_button)
    ImageButton leftButton;
    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.rv_notice_list)
    RecyclerView rvNoticeList;

    /**
     * The response is read back with getSerializableExtra, so it must travel as a Serializable.
     */
    public static void start(Activity context, RespNoticeResult resp) {
        Intent intent = new Intent(context, NotcieDetailActivity.class);
        intent.putExtra(EXTRA_NOTICE_RESP, resp);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notcie_detail);
        // Must follow setContentView so that the annotated fields find their views.
        ButterKnife.bind(this);
        titleText.setText("公告");
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setBackgroundResource(R.drawable.icon_back);
        leftButton.setOnClickListener(new NoticeDetailFinishClickListener(this));

        RespNoticeResult resp = (RespNoticeResult) getIntent().getSerializableExtra(EXTRA_NOTICE_RESP);

        // Each link of the chain is checked in order, so a missing part ends the screen instead of
        // throwing.
        if (resp == null || resp.getData() == null || resp.getData().getRecords() == null || resp.getData().getRecords().isEmpty()) {
            ToastUtil.show(this, "没有数据!");
            finish();
            return;
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        NoticeAdapter adapter = new NoticeAdapter(this, resp.getData().getRecords());
        rvNoticeList.setLayoutManager(layoutManager);
        rvNoticeList.setAdapter(adapter);
    }

    private class NoticeAdapter extends RecyclerView.Adapter<NoticeViewHolder> {

        private LayoutInflater inflater;
        private List<NoticeBean> notices;

        public NoticeAdapter(Context context, List<NoticeBean> notices) {
            this.notices = notices;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_notice_detail, parent, false);
            return new NoticeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(NoticeViewHolder holder, int position) {
            NoticeBean notice = notices.get(position);
            // Titles are numbered from 1, so position 0 shows as notice 1 in the tip_notice_sort
            // format.
            holder.titleView.setText(getString(R.string.tip_notice_sort,position + 1, notice.getOKTitle()));
            // Only the exact lowercase <br> is replaced, and replaceAll treats it as a regular
            // expression.
            holder.contentView.setText(notice.getOKContent().replaceAll("<br>","\n"));
        }

        @Override
        public int getItemCount() {
            return notices.size();
        }
    }

    private class NoticeViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView contentView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_notice_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_notice_content);
        }
    }

}
