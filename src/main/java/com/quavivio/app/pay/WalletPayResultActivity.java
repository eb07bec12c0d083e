/*
 * Shows the outcome of a successful renewal payment: the total paid and the list of renewed items.
 * Callers open it through start, which packs the amount and the server's order response into the
 * intent. onCreate binds the views, and initView reads those extras back.
 */
package com.quavivio.app.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavivio.app.car.R;
import com.quavivio.app.newbusiness.model.response.RespRefrshRenewPayOrder;
import com.quavivio.app.newbusiness.ui.platformRecharge.RenewInfoAdapter;
import com.quavivio.app.util.MoneyUtil;

public class WalletPayResultActivity extends AppCompatActivity {
    @BindView(R.id.actionbar)
    protected View actionbar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvTotalMoney)
    TextView tvTotalMoney;

    private RenewInfoAdapter adapter;

    private long amount = 0;

    private RespRefrshRenewPayOrder payOrder;

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * The order response goes in as a Serializable extra, so RespRefrshRenewPayOrder must be
     * Serializable for the cast in initView to work.
     */
    public static void start(Activity activity, long amount, RespRefrshRenewPayOrder payOrder) {
        Intent intent = new Intent(activity, WalletPayResultActivity.class);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_ORDER, payOrder);
        activity.startActivity(intent);
    }

    public static final String EXTRA_AMOUNT = "EXTRA_AMOUNT";
    public static final String EXTRA_ORDER = "EXTRA_ORDER";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plat_recharge_success);
        // Binding must happen before initView, which uses the bound fields.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        actionbar.findViewById(R.id.actionbar_left).setOnClickListener(this::onBackClicked);

        adapter = new RenewInfoAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // A missing extra gives 0; the value is shown with two decimal places after the
        // currency-unit string.
        amount = getIntent().getLongExtra(EXTRA_AMOUNT, 0);
        tvTotalMoney.setText(getString(R.string.money_unit) + MoneyUtil.format(amount, 2));

        payOrder = (RespRefrshRenewPayOrder) getIntent().getSerializableExtra(EXTRA_ORDER);
        // With no order extra the list stays empty; otherwise the order's renew_infos fill the
        // adapter.
        if (payOrder != null) {
            adapter.setData(payOrder.getData().getRenew_infos());
        }
    }
}
