/*
 * Lets the user add points to or subtract points from a customer's balance, shows the resulting
 * balance as they type, and submits the signed change with a remark through the presenter. The
 * caller passes the customer id and current points as intent extras, which onCreate reads. The
 * fields mCurrentPoint, editPoint and plusOrMins are shared by the radio-group listener, the text
 * watcher, the save handler and the success callback, and each of these computes the new balance
 * as current plus or minus the edit amount. On success the new balance is set as the activity
 * result and the screen closes.
 */
package net.zennelia.admin.module.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import info.hoang8f.android.segmented.SegmentedGroup;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.config.ConfigCenterManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.customer.presenter.EditPointPresenter;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Response;

/**
 * 编辑积分
 */

public class EditPointActivity extends MvpBaseActivity<EditPointPresenter> implements EditPointPresenter.EditPointView {
    @BindView(R.id.tv_current_point)
    TextView tvCurrentPoint;
    @BindView(R.id.btn_plus)
    RadioButton btnPlus;
    @BindView(R.id.btn_mins)
    RadioButton btnMins;
    @BindView(R.id.seg_group)
    SegmentedGroup segGroup;
    @BindView(R.id.et_num)
    EditText etNum;
    @BindView(R.id.tv_after_point)
    TextView tvAfterPoint;
    @BindView(R.id.et_remark)
    EditText etRemark;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    private long customerId;
    private int mCurrentPoint = 0;
    private int editPoint = 0;
    private boolean plusOrMins = true;//true为加，false为减

    /**
     * The extra keys written here must match the ones onCreate reads.
     */
    public static void getInstance(Context context, long id, int point) {
        Intent intent = new Intent(context, EditPointActivity.class);
        intent.putExtra("customer_id", id);
        intent.putExtra("POINT", point);
        context.startActivity(intent);
    }

    private void initToolbar() {
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_point;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        // Falls back to -1 when no customer id was passed.
        customerId = getIntent().getLongExtra("customer_id", -1);
        mCurrentPoint = getIntent().getIntExtra("POINT", 0);
        tvCurrentPoint.setText(String.valueOf(mCurrentPoint));
        tvAfterPoint.setText(String.valueOf(mCurrentPoint));

        segGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Uses the last parsed amount, so switching sign updates the preview at once; for
                // example, current 100 and amount 30 show 130 for plus and 70 for minus.
                plusOrMins = btnPlus.isChecked();
                tvAfterPoint.setText(String.valueOf(mCurrentPoint + (plusOrMins ? editPoint : -editPoint)));
            }
        });

        // Without this permission the field is disabled and no watcher is attached, so editPoint
        // stays 0 and saving only shows the unmodified-point dialog.
        if (ConfigCenterManager.INSTANCE.getPermission().isEditClientPointEnable()) {
            etNum.setEnabled(true);
            etNum.setSelectAllOnFocus(true);
            etNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String num = etNum.getText().toString().trim();
                    if (!num.isEmpty()) {
                        int tempNum = 0;
                        try {
                            // Text that does not parse as an int leaves tempNum at 0, so for
                            // example "abc" or an out-of-range number counts as no change.
                            tempNum = Integer.parseInt(num);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        editPoint = tempNum;
                        tvAfterPoint.setText(String.valueOf(mCurrentPoint + (plusOrMins ? editPoint : -editPoint)));
                    } else {
                        editPoint = 0;
                        tvAfterPoint.setText(String.valueOf(mCurrentPoint));
                    }
                }
            });

            // The keyboard is shown after a 100 ms delay instead of directly.
            etNum.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.showKeyBoard(etNum);
                }
            }, 100);
        } else {
            etNum.setTextColor(Color.GRAY);
            etNum.setEnabled(false);
        }
        // Runs after the watcher is registered, so the watcher fires once and resets editPoint and
        // the preview. Select-all-on-focus lets the first keystroke replace this "0".
        etNum.setText("0");

    }


    /**
     * The response body is not read; the returned balance is recomputed from the current fields.
     */
    @Override
    public void customerEditPoint(Response response) {
        Intent intent = new Intent();
        intent.putExtra("POINT", mCurrentPoint + (plusOrMins ? editPoint : -editPoint));
        setResult(RESULT_OK, intent);
        finish();
    }

    public void onSaveClick() {
        // A zero amount is never sent and only produces an alert.
        if (editPoint == 0) {
            new AlertDialog.Builder(this).setMessage(R.string.un_modify_point).setPositiveButton(R.string.Option_QR_sure, null).show();
        } else {
            // The value is signed by mode; for example, minus mode with amount 30 sends -30.
            mPresenter.customerEditPoint(new ParamsBuilder().put("client_id", customerId).put("value", plusOrMins ? editPoint : -editPoint).put("remark", etRemark.getText().toString()).build());
        }
    }

    @Override
    public void finish() {
        // Hides the keyboard for both editable fields before the window closes.
        AndroidUtil.hideKeyBoard(etNum);
        AndroidUtil.hideKeyBoard(etRemark);
        super.finish();
    }
}
