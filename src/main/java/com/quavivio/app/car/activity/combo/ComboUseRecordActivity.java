/*
 * Lists a user's combo usage records page by page, with a tab for each of two record types. The
 * flow starts when initView calls updateTypeSelection, which calls refreshList. refreshList either
 * fetches from the server through loadRecords when mRecords is empty, or copies mRecords into
 * mDisplayRecords for the adapter. Pulling from the list's end loads the next page, using
 * mLastPointer as the cursor. Switching tabs resets the cursor and records, which starts a fresh
 * load. Tapping a row opens ComboUseDetailActivity with that record and the current type.
 */
package com.quavivio.app.car.activity.combo;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.combo.RespComboRecords;
import com.quavivio.app.util.CommunityViewBinder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ComboUseRecordActivity extends BaseActivity {
  private static final int TYPE_SMS = 7;
  private static final int TYPE_PHONE = 8;

  @BindView(R.id.rl_top)
  RelativeLayout rlTop;
  @BindView(R.id.iamgeViewBack)
  ImageView iamgeViewBack;
  @BindView(R.id.tv_sms_type)
  TextView tvSmsType;
  @BindView(R.id.v_sms_tag)
  View vSmsTag;
  @BindView(R.id.tv_phone_type)
  TextView tvPhoneType;
  @BindView(R.id.v_phone_tag)
  View vPhoneTag;
  @BindView(R.id.combo_recyclerView)
  PullToRefreshRecyclerView mRecyclerViewWrapper;
  private RecyclerView mRecyclerView;
  private RecordAdapter mAdapter;
  /**
   * A paging cursor sent with each request. It only moves forward, to the last_pointer the server
   * returns.
   */
  private int mLastPointer = 0;
  /**
   * mRecords accumulates every page for the current type. mDisplayRecords is the copy the adapter
   * reads, and it is refilled only by refreshList.
   */
  private List<RespComboRecords.ComboRecord> mRecords = new ArrayList<>();
  private List<RespComboRecords.ComboRecord> mDisplayRecords = new ArrayList<>();
  private int mRecordType = TYPE_SMS;
  private View mEmptyLayout;
  private TextView tvEmpty;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_use_combo_record);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    // Pulling from the end, not the start, means a refresh fetches the next page instead of
    // reloading the first.
    mRecyclerViewWrapper.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    CommunityViewBinder.initRefreshView(mRecyclerViewWrapper);
    mRecyclerViewWrapper.setScrollingWhileRefreshingEnabled(true);
    mRecyclerViewWrapper.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
      @Override
      public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        loadRecords();
      }
    });

    mAdapter = new RecordAdapter(this);
    mRecyclerView = mRecyclerViewWrapper.getRefreshableView();
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    mRecyclerView.setAdapter(mAdapter);

    mEmptyLayout = findViewById(R.id.empty_layout);
    tvEmpty = (TextView) findViewById(R.id.empty);
    tvEmpty.setText(R.string.no_data);
    // This call starts the first load, because mRecords is empty at this point.
    updateTypeSelection();
  }

  private void loadRecords() {
    // The type is captured so that a response for the previous tab can be recognised and dropped.
    final int requestType = mRecordType;
    showLoading();
    // Each page asks for 20 records starting at the current cursor.
    addDisposable(ApiClient.getInstance().getComboRecords(UserSession.getInstance().getSessionId(),
        CarOnlineApp.sAccount, CarOnlineApp.sToken.access_token, mLastPointer, 20, mRecordType)
        .compose(RxSchedulers.ioToMain()).compose(RxSchedulers.checkResponse()).subscribeWith(new ResponseSubscriber<RespComboRecords>() {
          @Override
          public void onFailure(ExceptionHandle.ResponeThrowable rt) {
            // A failure leaves the records unchanged, closes the refresh indicator and updates the
            // empty view from whatever is already loaded.
            hideLoadingOnUi();
            if (mRecyclerViewWrapper.isRefreshing()) {
              mRecyclerViewWrapper.onRefreshComplete();
            }
            updateEmptyState();
          }

          @Override
          public void onNext(RespComboRecords o) {
            hideLoadingOnUi();
            // A page is accepted only if the tab has not changed and the cursor has advanced. For
            // example, with mLastPointer at 20, a reply with last_pointer 40 is taken, while a
            // reply with 20 is ignored and the list stays as it is.
            if (requestType == mRecordType && o != null && o.getData() != null
                && o.getData().getLast_pointer() > mLastPointer) {
              mLastPointer = o.getData().getLast_pointer();
              if (o.getData().getRecord() != null) {
                // If an accepted page adds no rows and mRecords is still empty, refreshList calls
                // loadRecords again with the advanced cursor.
                mRecords.addAll(o.getData().getRecord());
                refreshList();
              }
            }
            // The refresh indicator is closed whether or not the page was accepted.
            if (mRecyclerViewWrapper.isRefreshing()) {
              mRecyclerViewWrapper.onRefreshComplete();
            }
            updateEmptyState();
          }
        }));
  }

  @OnClick({R.id.iamgeViewBack, R.id.tv_sms_type, R.id.tv_phone_type})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iamgeViewBack:
        finish();
        break;
      case R.id.tv_sms_type:
        if (mRecordType == TYPE_SMS) {
          return;
        }
        // Resetting the cursor and records before updateTypeSelection makes refreshList start a
        // new load for the new type. mDisplayRecords keeps the old rows until that load returns
        // records.
        mLastPointer = 0;
        mRecords.clear();
        mRecordType = TYPE_SMS;
        updateTypeSelection();
        break;
      case R.id.tv_phone_type:
        if (mRecordType == TYPE_PHONE) {
          return;
        }
        mLastPointer = 0;
        mRecords.clear();
        mRecordType = TYPE_PHONE;
        updateTypeSelection();
        break;
    }
  }

  private void updateTypeSelection() {
    if (TYPE_SMS == mRecordType) {
      tvSmsType.setSelected(true);
      vSmsTag.setVisibility(View.VISIBLE);
      tvPhoneType.setSelected(false);
      vPhoneTag.setVisibility(View.GONE);
    } else {
      tvSmsType.setSelected(false);
      vSmsTag.setVisibility(View.GONE);
      tvPhoneType.setSelected(true);
      vPhoneTag.setVisibility(View.VISIBLE);
    }
    // refreshList either shows what is already loaded or, when mRecords is empty, fetches from the
    // server.
    refreshList();
  }

  private void refreshList() {
    // An empty list triggers a fetch instead of a redraw. The empty view is then updated by the
    // response callbacks.
    if (mRecords.isEmpty()) {
      loadRecords();
    } else {
      try {
        mDisplayRecords.clear();
        mDisplayRecords.addAll(mRecords);
        mAdapter.notifyDataSetChanged();
        updateEmptyState();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void updateEmptyState() {
    // Visibility depends on mRecords, not mDisplayRecords, so the list can be hidden while the
    // adapter still holds rows.
    mRecyclerViewWrapper.setVisibility(mRecords.isEmpty() ? View.GONE : View.VISIBLE);
    mEmptyLayout.setVisibility(mRecords.isEmpty() ? View.VISIBLE : View.GONE);
  }

  private class RecordViewHolder extends RecyclerView.ViewHolder {
    public ImageView imgIcon;
    public TextView tvTitle;
    public TextView tvTime;
    public TextView tvCount;

    public RecordViewHolder(View itemView) {
      super(itemView);
      imgIcon = itemView.findViewById(R.id.item_img);
      tvTitle = itemView.findViewById(R.id.item_title);
      tvTime = itemView.findViewById(R.id.item_time);
      tvCount = itemView.findViewById(R.id.tv_count);
    }
  }

  private class RecordAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;

    public RecordAdapter(Context context) {
      this.context = context;
      inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new RecordViewHolder(inflater.inflate(R.layout.combo_records_item_layout,
          parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final RespComboRecords.ComboRecord record = mDisplayRecords.get(position);
      RecordViewHolder viewHolder = (RecordViewHolder) holder;
      // The icon follows the currently selected tab, not a field of the record itself.
      viewHolder.imgIcon.setImageResource(TYPE_SMS == mRecordType ? R.drawable.icon_sms_combo :
          R.drawable.icon_phone_combo);
      viewHolder.tvTitle.setText(record.getDesc());
      viewHolder.tvTime.setText(record.getTime());
      StringBuilder countTxt = new StringBuilder();
      // A trade type of 0 with money 5 shows "+5" in one color. Any other trade type shows "-5" in
      // a second color.
      if (record.getTrade_type() == 0) { // 收入
        countTxt.append("+");
        viewHolder.tvCount.setTextColor(Color.parseColor("#FF843A"));
      } else { // 支出
        countTxt.append("-");
        viewHolder.tvCount.setTextColor(Color.parseColor("#22262D"));
      }
      countTxt.append(record.getMoney());
      viewHolder.tvCount.setText(countTxt.toString());
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The detail screen receives the current tab's type, which decides the icon it shows.
          ComboUseDetailActivity.start(ComboUseRecordActivity.this, record, mRecordType);
        }
      });
    }

    @Override
    public int getItemCount() {
      return mDisplayRecords.size();
    }
  }
}
