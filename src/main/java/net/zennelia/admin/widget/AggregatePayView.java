/*
 * Compound view that inflates the view_aggregate_pay layout into itself and binds its child views
 * with ButterKnife. Its setters forward the amount text, the visibility of the two payment icons
 * and the refund button, and a refund click listener to those children.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.zennelia.admin.R;

public class AggregatePayView extends RelativeLayout {
    public AggregatePayView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs once.
        this(context, null);
    }

    public AggregatePayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AggregatePayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * These fields are filled by ButterKnife.bind in initView and are null until then.
     */
    @BindView(R.id.tv_aggregate_price)
    TextView tvAggregatePrice;
    @BindView(R.id.btn_refund)
    StateButton btnRefund;
    @BindView(R.id.aggregate_pay_wechat)
    ImageView wechatImageView;
    @BindView(R.id.aggregate_pay_alipay)
    ImageView alipayImageView;
    @BindView(R.id.layout_aggregate)
    RelativeLayout layoutAggregate;

    private void initView() {
        View.inflate(getContext(), R.layout.view_aggregate_pay, this);
        // This must follow the inflate, since the ids are looked up among the children it just
        // added.
        ButterKnife.bind(this);
    }

    public void setAlipayVisibility(int visibility) {
        alipayImageView.setVisibility(visibility);
    }


    public void setPayMoney(String payMoney) {
        tvAggregatePrice.setText(payMoney);
    }

    public void setRefundVisibility(int refundVisibility) {
        btnRefund.setVisibility(refundVisibility);
    }

    public void setWechatVisibility(int visibility) {
        wechatImageView.setVisibility(visibility);
    }

    public void setonRefundClickListener(View.OnClickListener listener) {
        btnRefund.setOnClickListener(listener);
    }
}
