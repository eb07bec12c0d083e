/*
 * Shows the detail lines of one combo record that another screen passes in through the Intent.
 * start packs the record and a type code as extras. onCreate binds the views, then initView reads
 * the extras and sets up the list, and initData asks the server for the record's details. On
 * success, showDetail sets the icon and title and appends the returned lines to mDetails, which
 * DetailAdapter renders. A failed request closes the screen.
 */
package com.quavivio.app.car.activity.combo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.CarOnlineApp;
import com.quavivio.app.car.R;
import com.quavivio.app.car.UserSession;
import com.quavivio.app.car.widget.MyActionbar;
import com.quavivio.app.framework.app.BaseActivity;
import com.quavivio.app.newbusiness.data.ApiClient;
import com.quavivio.app.newbusiness.data.ExceptionHandle;
import com.quavivio.app.newbusiness.data.ResponseSubscriber;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.combo.RespComboRecordDetail;
import com.quavivio.app.newbusiness.model.response.combo.RespComboRecords;
import com.quavivio.app.util.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class ComboUseDetailActivity extends BaseActivity {
  private static final int TYPE_SMS = 7;
  private static final int TYPE_PHONE = 8;

  /**
   * start writes the record and type under these keys, and initView reads them back.
   */
  public static final String EXTRA_RECORD_TYPE = "extra_combo_record_type";
  public static final String EXTRA_RECORD = "extra_combo_record";

  @BindView(R.id.combo_detail_title)
  MyActionbar mActionbar;
  @BindView(R.id.combo_detail_icon)
  ImageView mIconImg;
  @BindView(R.id.combo_detail_txt1)
  TextView tvTitle;
  @BindView(R.id.rv_combo_detail)
  RecyclerView rvDetail;

  private DetailAdapter mAdapter;
  private int mRecordType = TYPE_SMS;
  private RespComboRecords.ComboRecord mRecord;
  /**
   * The activity owns this list; DetailAdapter reads it directly for both binding and counting
   * rows.
   */
  private List<RespComboRecordDetail.Detail> mDetails = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_use_combo_detail);
    // Binding has to come before initView, because initView calls methods on the bound action bar
    // and RecyclerView.
    ButterKnife.bind(this);
    initView();
    initData();
  }

  /**
   * A null activity or record makes this a no-op. The record is sent as a Serializable extra and
   * the type as an int.
   */
  public static void start(Activity activity, RespComboRecords.ComboRecord record, int comboType) {
    if (activity == null || record == null) {
      return;
    }
    Intent intent = new Intent(activity, ComboUseDetailActivity.class);
    intent.putExtra(EXTRA_RECORD, record);
    intent.putExtra(EXTRA_RECORD_TYPE, comboType);
    activity.startActivity(intent);
  }

  private void initView() {
    mActionbar.initActionbar(true, R.string.combo_use_detail, 0, 0);
    mRecord = (RespComboRecords.ComboRecord) getIntent().getSerializableExtra(EXTRA_RECORD);
    // If the type extra is absent, the screen falls back to TYPE_SMS.
    mRecordType = getIntent().getIntExtra(EXTRA_RECORD_TYPE, TYPE_SMS);

    // Without a record the screen finishes and skips creating the adapter. onCreate still goes on
    // to initData, which is why initData checks for null again.
    if (mRecord == null) {
      finish();
      return;
    }

    mAdapter = new DetailAdapter(this);

    rvDetail.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    rvDetail.setAdapter(mAdapter);
  }

  private void initData() {
    if (mRecord == null) {
      return;
    }
    showLoadingOrToast(getString(R.string.sys_loading));
    // The request sends the session, token and account together with the record's id, money, bid
    // and type. ioToMain brings the callbacks onto the main thread, where they touch views.
    addDisposable(ApiClient.getInstance().getComboRecordDetail(UserSession.getInstance().getSessionId(),
        CarOnlineApp.sToken.access_token, CarOnlineApp.sAccount, mRecord.getId(), mRecord.getMoney(),
        mRecord.getBid(), mRecord.getType())
        .compose(RxSchedulers.ioToMain()).compose(RxSchedulers.checkResponse()).subscribeWith(new ResponseSubscriber<RespComboRecordDetail>() {
          @Override
          public void onFailure(ExceptionHandle.ResponeThrowable rt) {
            hideLoading();
            finish();
          }

          @Override
          public void onNext(RespComboRecordDetail o) {
            hideLoading();
            // A null response only hides the loader, so the list stays empty.
            if (o != null) {
              showDetail(o.getData());
            }
          }
        }));
  }

  private void showDetail(RespComboRecordDetail.RecordDetail data) {
    if (data != null) {
      try {
        // Only a type equal to TYPE_SMS shows the SMS icon. Any other value, such as 8, shows the
        // phone icon.
        mIconImg.setImageResource(TYPE_SMS == mRecordType ? R.drawable.icon_sms_combo_detail :
            R.drawable.icon_phone_combo_detail);
        tvTitle.setText(data.getTitle());
        // Lines are appended, not replaced. If getDetail returns null, addAll throws, and the
        // catch below swallows it, so the title is set but the list stays empty.
        mDetails.addAll(data.getDetail());
        mAdapter.notifyDataSetChanged();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private class DetailViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTitleTag;
    public TextView tvTitleContent;
    public ImageView ivNext;

    public DetailViewHolder(View itemView) {
      super(itemView);
      tvTitleTag = itemView.findViewById(R.id.tv_title_tag);
      tvTitleContent = itemView.findViewById(R.id.tv_title_content);
      ivNext = itemView.findViewById(R.id.iv_next);
    }
  }

  private class DetailAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;

    public DetailAdapter(Context context) {
      this.context = context;
      inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new DetailViewHolder(inflater.inflate(R.layout.combo_records_detail_item_layout,
          parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final RespComboRecordDetail.Detail detail = mDetails.get(position);
      DetailViewHolder viewHolder = (DetailViewHolder) holder;
      viewHolder.tvTitleTag.setText(detail.getField());
      viewHolder.tvTitleContent.setText(detail.getValue());
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The row is looked up again by its adapter position at click time, not by the position
          // captured when it was bound.
          RespComboRecordDetail.Detail detail = mDetails.get(holder.getAdapterPosition());
          // Only a line whose field label contains this fixed text opens a dialog. The dialog uses
          // the field as its title and the value as its message.
          if (detail.getField().contains("播报内容")) {
            new AlertDialogBuilder(ComboUseDetailActivity.this, detail.getValue())
                .setTitle(detail.getField())
                .setButtonText("知道了").show();
          }
        }
      });
    }

    @Override
    public int getItemCount() {
      return mDetails.size();
    }
  }
}
