/*
 * Shows the signed-in user's transaction records as a list grouped by month under sticky headers,
 * paging through the server by a read position. initView binds the views and installs the refresh
 * listener and adapter, then starts the first load. loadRecords sends the current Readpos pointer
 * with a page size of 30. handleRecords stores the returned Readpos for the next request and
 * appends records to the shared records list that the adapter reads directly. contentView and
 * contentViewGone swap between the list and an empty-state message.
 */
package com.quavivio.app.newbusiness.ui.wallet;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.car.R;
import com.quavivio.app.car.SessionManager;
import com.quavivio.app.car.bean.Readpos;
import com.quavivio.app.car.widget.PullToRefreshStickyHeaderList;
import com.quavivio.app.newbusiness.data.DataRepository;
import com.quavivio.app.newbusiness.data.RxSchedulers;
import com.quavivio.app.newbusiness.model.response.TransactionRecord;
import com.quavivio.app.newbusiness.model.response.TransactionRecords;
import com.quavivio.app.newbusiness.ui.base.BaseActivityY;
import com.quavivio.app.util.AppUtils;
import com.quavivio.app.util.PullToRefreshUtil;
import com.quavivio.app.util.DateUtil2;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 交易记录列表
 */
public class TradeHistoryActivity extends BaseActivityY implements
    View.OnClickListener {
  protected ImageView headerBackButton;
  protected TextView headerTitle;
  protected TextView headerOptionText;
  protected ImageView headerOptionIcon;
  PullToRefreshStickyHeaderList recordList;
  /**
   * Read directly by the adapter; handleRecords appends each received page here.
   */
  List<TransactionRecord> records = new ArrayList<>();
  private TransactionRecordAdapter adapter;
  protected View contentView;
  protected View contentViewGone;
  protected TextView contentViewGoneTv;
  protected ProgressBar contentViewGoneProgress;
  /**
   * Read position supplied by the server. Its pointer is sent with every request, so it must be
   * non-null before loadRecords runs.
   */
  private Readpos readpos;
  private static final int PAGE_SIZE = 30;
  private int pageIndex = 0;
  private String unusedLabel;
  private int unusedCount;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_trade_history);
    initView();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.header_back:
        this.onBackPressed();
        break;
    }
  }

  private void initView() {
    headerBackButton = (ImageView) findViewById(R.id.header_back);
    headerTitle = (TextView) findViewById(R.id.header_title);
    headerOptionText = (TextView) findViewById(R.id.header_option);
    headerOptionIcon = (ImageView) findViewById(R.id.header_option_icon);
    headerBackButton.setOnClickListener(this);
    headerOptionText.setOnClickListener(this);
    headerOptionIcon.setOnClickListener(this);
    headerTitle.setText(R.string.wallet_transaction_records);
    cancelToast();

    recordList = (PullToRefreshStickyHeaderList) findViewById(R.id.transaction_records_list);
    // Only a pull from the bottom of the list starts a refresh.
    recordList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    setupLoadingLayout();
    recordList.setOnRefreshListener(new TradeHistoryRefreshListener(this));
    // The adapter is built while records is still empty, and its section arrays are computed from
    // the list as it is at this moment.
    adapter = new TransactionRecordAdapter(this);
    recordList.getRefreshableView().setAdapter(adapter);

    Drawable drawable = getResources().getDrawable(R.drawable.transaction_record_divider);
    recordList.getRefreshableView().setDivider(drawable);

    loadInitialPage();
  }

  /**
   * Binds the list container and the empty-state placeholder views used by showContent and
   * showMessage. Tapping the placeholder goes to TradeHistoryClickListener.
   */
  protected final void cancelToast() {
    contentView = findViewById(R.id.contentView);
    contentViewGone = findViewById(R.id.contentView_gone);
    contentViewGoneProgress = (ProgressBar) findViewById(R.id.contentView_gone_progress);
    contentViewGoneTv = (TextView) findViewById(R.id.contentView_gone_tv);
    contentViewGone.setOnClickListener(new TradeHistoryClickListener(this));
  }

  /**
   * Requests the page at pageIndex, starting after readpos's pointer, PAGE_SIZE records, with the
   * session token. The subscription is tracked through addDisposable and the result goes to a
   * TradeHistorySubscriber.
   */
  final void loadRecords() {
    addDisposable(DataRepository.getInstance()
        .loadTransactionRecords(SessionManager.getInstance().getToken(), pageIndex, readpos.getPointer(), PAGE_SIZE)
        .compose(RxSchedulers.applySchedulers())
        .compose(RxSchedulers.handleResponse())
        .subscribeWith(new TradeHistorySubscriber(this, this)));
  }

  private void setupLoadingLayout() {
    // The arguments (false, true) select the end-side loading layout, the only one in use with
    // PULL_FROM_END.
    ILoadingLayout refreshingLabels = recordList.getLoadingLayoutProxy(false, true);
    refreshingLabels.setPullLabel(AppUtils.getResString(R.string.load_more));
    refreshingLabels.setRefreshingLabel(AppUtils.getResString(R.string.loading));
    refreshingLabels.setReleaseLabel(AppUtils.getResString(R.string.release_to_load));
    refreshingLabels.setLoadingDrawable(recordList.getResources().getDrawable(R.drawable.loading));
  }

  /**
   * Creates a default Readpos only when none exists yet. A Readpos kept from an earlier response
   * is reused, so the request continues after it.
   */
  private void loadInitialPage() {

    if (readpos == null) {
      readpos = new Readpos();
    }

    loadRecords();
  }

  /**
   * Same guard as loadInitialPage: loadRecords needs a non-null readpos.
   */
  final void refreshRecords() {

    if (readpos == null) {
      readpos = new Readpos();
    }

    loadRecords();
  }

  private void fillTestRecords() {
    TransactionRecord r1 = new TransactionRecord(1, 123456L, 1487979000L, "", "红包-来自测试QAQ", 0, 2000L, "");
    records = new ArrayList<>();
    for (int i = 0; i < 5; i++) {
      records.add(r1);
    }
    TransactionRecord r2 = new TransactionRecord(2, 123456L, 1485273600L, "", "活动-东西冲穿越", 1, 20020L, "已全额退款");
    for (int i = 0; i < 8; i++) {
      records.add(r2);
    }
    TransactionRecord r3 = new TransactionRecord(1, 123456L, 1482595200L, "", "红包-东西冲穿越", 1, 2020L, "");
    for (int i = 0; i < 4; i++) {
      records.add(r3);
    }
    TransactionRecord r4 = new TransactionRecord(2, 123456L, 1480003200L, "", "活动-东西冲穿越222", 1, 4020L,
        "已全额退款");
    for (int i = 0; i < 10; i++) {
      records.add(r4);
    }
  }

  /**
   * Stores the response's Readpos first, so the next loadRecords continues from it. A null list
   * shows the empty state. A non-empty page is appended and the adapter notified.
   */
  void handleRecords(TransactionRecords data) {

    this.readpos = data.getReadpos();
    List<TransactionRecord> list = data.getTrade_records();
    if (list != null) {
      // An empty page with pointer 0 means nothing was ever read, so the empty state shows. With a
      // non-zero pointer, a no-more-data toast appears and the list's refresh mode is switched
      // through PullToRefreshUtil.
      if (list.size() == 0) {
        // 没有新数据了
        if (this.readpos.getPointer() == 0) {
          showNoRecords();
        } else {
          Toast.makeText(this, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
          PullToRefreshUtil.toggleRefreshMode(recordList);
        }
      } else {
        records.addAll(list);
        adapter.notifyDataSetChanged();
      }
    } else {
      // 什么数据都没收到
      showNoRecords();
    }
  }

  protected final void showContent() {
    contentView.setVisibility(View.VISIBLE);
    contentViewGone.setVisibility(View.GONE);
  }

  /**
   * Hides the list and shows the placeholder with its text and the icon drawn above the text. The
   * progress bar is hidden so only the message remains.
   */
  protected final void showMessage(int iconDrawable, String str) {
    contentView.setVisibility(View.GONE);
    contentViewGone.setVisibility(View.VISIBLE);
    contentViewGoneTv.setVisibility(View.VISIBLE);
    contentViewGoneProgress.setVisibility(View.GONE);
    contentViewGoneTv.setText(str);
    contentViewGoneTv.setCompoundDrawablesWithIntrinsicBounds(0, iconDrawable, 0, 0);
  }

  private void showNoRecords() {
    int emptyIcon = R.drawable.history_timetable_null_table;
    String emptyTip = getString(R.string.transaction_records_none);
    showMessage(emptyIcon, emptyTip);
  }

  /**
   * 交易记录列表的Adapter
   */
  private class TransactionRecordAdapter extends BaseAdapter implements SectionIndexer,
      StickyListHeadersAdapter {
    Context context;
    LayoutInflater inflater = null;
    /**
     * Start index in records of each month section, with the matching titles. Both are computed
     * once in the constructor and are not rebuilt by notifyDataSetChanged.
     */
    private int[] sectionPositions;
    private String[] sectionTitles;

    @Override
    public Object getItem(int position) {
      return getRecord(position);
    }

    TransactionRecordAdapter(Context context) {
      this.context = context;
      inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // Positions must be built first, because buildSectionTitles reads sectionPositions.
      sectionPositions = buildSectionPositions();
      sectionTitles = buildSectionTitles();
    }

    /**
     * Returns null when records is empty or its first record is null. Otherwise index 0 starts a
     * section, null records are skipped, and each later index whose "yyyy年M月" string differs from
     * that of record 0 is added.
     */
    private int[] buildSectionPositions() {
      List<Integer> positions = new ArrayList<>();
      if (records == null || records.size() <= 0) {
        return null;
      }

      TransactionRecord curItem = records.get(0);
      if (curItem == null) {
        return null;
      }

      String curDate = DateUtil2.formatMillis(curItem.getTimestamp() * 1000L, "yyyy年M月");

      positions.add(0);
      for (int i = 1; i < records.size(); i++) {
        curItem = records.get(i);
        if (curItem == null) {
          continue;
        }

        String date = DateUtil2.formatMillis(curItem.getTimestamp() * 1000L, "yyyy年M月");
        if (!date.equals(curDate)) {
          positions.add(i);
        }
      }

      int[] sectionPositions = new int[positions.size()];
      for (int i = 0; i < positions.size(); i++) {
        sectionPositions[i] = positions.get(i);
      }

      return sectionPositions;
    }

    /**
     * Each title is the month string of the record at the section's start index. The result is
     * null when there are no positions.
     */
    private String[] buildSectionTitles() {
      String[] sectionTitles = null;
      if (sectionPositions != null && sectionPositions.length > 0) {
        sectionTitles = new String[sectionPositions.length];
        for (int i = 0; i < sectionPositions.length; i++) {
          TransactionRecord curItem = records.get(sectionPositions[i]);
          sectionTitles[i] = DateUtil2
              .formatMillis(curItem.getTimestamp() * 1000L, "yyyy年M月");
        }
      }
      return sectionTitles;
    }

    @Override
    public int getCount() {
      return records == null ? 0 : records.size();
    }

    public TransactionRecord getRecord(int position) {
      TransactionRecord ret = records == null ? null : records.get(position);
      return ret;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Reuses a recycled header view and its holder when one is given. The year part, up to and
     * including 年, is colored color_text_m. The text is set only when 年 appears after index 0;
     * otherwise a recycled view keeps its previous text.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
      HeaderHolder holder;
      if (convertView == null) {
        holder = new HeaderHolder();
        convertView = inflater.inflate(R.layout.transaction_record_header,
            parent, false);
        holder.timeText = (TextView) convertView.findViewById(R.id.header_time);
        convertView.setTag(holder);
      } else {
        holder = (HeaderHolder) convertView.getTag();
      }

      if (records != null) {
        TransactionRecord curItem = records.get(position);
        if (curItem == null) {
          return convertView;
        }

        String s = DateUtil2.formatMillis(curItem.getTimestamp() * 1000L, "yyyy年M月");

        int index = s.indexOf("年");
        SpannableString spanStr = new SpannableString(s);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_text_m));
        if (index > 0) {
          spanStr.setSpan(colorSpan, 0, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
          holder.timeText.setText(spanStr);
        }
      }
      return convertView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      RecordItemHolder holder;

      if (null == convertView) {
        holder = new RecordItemHolder();
        convertView = inflater.inflate(R.layout.transaction_record_item, null);
        holder.icon = (ImageView) convertView.findViewById(R.id.record_item_image);
        holder.nameText = (TextView) convertView.findViewById(R.id.record_item_name);
        holder.moneyText = (TextView) convertView.findViewById(R.id.record_item_money);
        holder.timeText = (TextView) convertView.findViewById(R.id.record_item_time);
        holder.tipText = (TextView) convertView.findViewById(R.id.record_item_tip);
        convertView.setTag(holder);
      } else {
        holder = (RecordItemHolder) convertView.getTag();
      }

      if (records != null) {
        TransactionRecord curItem = records.get(position);
        if (curItem == null) {
          return convertView;
        }

        // Type 1 uses the fixed red-packet icon. Any other type loads the record's URL with Glide,
        // using placeholder and error images and resizing to a space_9x square.
        if (curItem.getType() == 1) {
          holder.icon.setImageResource(R.drawable.transaction_records_redpacket);
        } else {
          // 默认为活动
          int defSize = getResources().getDimensionPixelSize(R.dimen.space_9x);
          com.bumptech.Glide.with(TradeHistoryActivity.this).load(curItem.getUrl()).placeholder(
              R.drawable.image_default).error(
              R.drawable.image_default_error).override(defSize, defSize).into(holder.icon);
        }

        holder.nameText.setText(curItem.getDesc());

        // Money type 0 shows as "+amount" in orange and type 1 as "-amount" in color_text_h, with
        // 2 decimals from AppUtils.formatAmount. Any other type leaves a recycled row's text and
        // color unchanged.
        if (curItem.getMoney_type() == 0) {
          holder.moneyText.setText(
              "+" + AppUtils.formatAmount(curItem.getMoney(), 2));
          holder.moneyText.setTextColor(
              getResources().getColor(R.color.orange));
        } else if (curItem.getMoney_type() == 1) {
          holder.moneyText.setText(
              "-" + AppUtils.formatAmount(curItem.getMoney(), 2));
          holder.moneyText.setTextColor(
              getResources().getColor(R.color.color_text_h));
        }

        // Timestamps are in seconds and are multiplied by 1000 to get milliseconds.
        holder.timeText.setText(DateUtil2.formatMillis(
            curItem.getTimestamp() * 1000L, "MM月dd日 HH:mm"));

        // Visibility is set on every bind because rows are recycled and the previous record may
        // have had a tip.
        if (AppUtils.isBlank(curItem.getTips())) {
          holder.tipText.setVisibility(View.GONE);
        } else {
          holder.tipText.setVisibility(View.VISIBLE);
          holder.tipText.setText(curItem.getTips());
        }
      }
      return convertView;
    }

    /**
     * Records in the same month share a header id, the hash of their month string, so the sticky
     * list groups them under one header. A null record gives -1.
     */
    @Override
    public long getHeaderId(int i) {
      if (records != null) {
        TransactionRecord curItem = records.get(i);
        if (curItem == null) {
          return -1;
        }

        String s = DateUtil2.formatMillis(curItem.getTimestamp() * 1000L, "yyyy年M月");

        return s.hashCode();
      }
      return -1;
    }

    @Override
    public Object[] getSections() {
      return sectionTitles;
    }

    /**
     * Clamps the section index into range. With positions [0, 5, 13], section 7 becomes 2 and
     * returns 13, and section -1 becomes 0 and returns 0.
     */
    @Override
    public int getPositionForSection(int section) {
      if (section >= sectionPositions.length) {
        section = sectionPositions.length - 1;
      } else if (section < 0) {
        section = 0;
      }
      return sectionPositions[section];
    }

    /**
     * Returns the last section starting at or before position. With positions [0, 5, 13], position
     * 7 first falls below 13 and returns 1, while position 20 passes every start and returns 2.
     */
    @Override
    public int getSectionForPosition(int position) {

      for (int i = 0; i < sectionPositions.length; i++) {
        if (position < sectionPositions[i]) {
          return i - 1;
        }
      }
      return sectionPositions.length - 1;
    }

    private class HeaderHolder {
      TextView timeText;
    }

    /**
     * Caches one row's views so getView skips the findViewById calls on recycled rows.
     */
    private class RecordItemHolder {
      ImageView icon;
      TextView nameText;
      TextView moneyText;
      TextView timeText;
      TextView tipText;
    }
  }
}
