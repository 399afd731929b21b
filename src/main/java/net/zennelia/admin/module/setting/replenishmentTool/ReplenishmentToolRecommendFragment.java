/*
 * Shows a replenishment tool promotion image with a buy button and, when the arguments ask for it,
 * a trial button. newInstance packs every setting into arguments, and onViewCreated reads them
 * back. The image always loads, while the trial text, confirm message and call URL are taken only
 * when the show flag is set. Buying opens the package list. A trial asks for confirmation, then
 * has the presenter call the stored URL, and on its result opens ReplenishmentToolActivity.
 */
package net.zennelia.admin.module.setting.replenishmentTool;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseFragment;
import net.zennelia.admin.module.setting.presenter.ReplenishmentToolRecommendPresenter;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.lib.core.bean.Response;

/**
 * 补货包试用
 *
 */
public class ReplenishmentToolRecommendFragment extends MvpBaseFragment<ReplenishmentToolRecommendPresenter> implements ReplenishmentToolRecommendPresenter.ReplenishmentToolRecommendView {
    @BindView(R.id.btn_buy)
    Button btnBuy;
    @BindView(R.id.btn_trial)
    Button btnTrial;
    @BindView(R.id.img)
    FrescoImageView mImg;

    /**
     * msg and callUrl stay null unless the show flag was true, which is also the only case in
     * which btnTrial is made visible here.
     */
    String msg;
    String callUrl;


    /**
     * Settings travel in the arguments Bundle, so the keys written here must match those read in
     * onViewCreated.
     */
    public static ReplenishmentToolRecommendFragment newInstance(boolean showTryBtn,String imgUrl, String buttonTitle, String msg, String callUrl) {
        Bundle args = new Bundle();
        args.putBoolean("show", showTryBtn);
        args.putString("img_url", imgUrl);
        args.putString("btn_title", buttonTitle);
        args.putString("msg", msg);
        args.putString("call_url", callUrl);
        ReplenishmentToolRecommendFragment fragment = new ReplenishmentToolRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_replenishment_tool_recommend;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle bundle = getArguments();

        mImg.loadView(ZenneliaUtil.getFixedImageUri(bundle.getString("img_url"), true));
        // btnTrial's visibility and text change only when the flag is true; otherwise the button
        // keeps what the layout gives it.
        if (bundle.getBoolean("show")) {
            btnTrial.setVisibility(View.VISIBLE);
            btnTrial.setText(bundle.getString("btn_title"));
            msg =bundle.getString("msg");
            callUrl=bundle.getString("call_url");
        }
    }

    @OnClick(R.id.btn_buy)
    public void onBuyClick() {
        Intent intent = new Intent(getContext(), ReplenishmentToolPackagesActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_trial)
    public void onFreeTrialClick() {
        // Shows an empty title and the stored message; Cancel just closes the dialog, while the
        // positive button triggers the call.
        new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage(msg)
                .setNegativeButton(R.string.Cancel, null)
                .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        triggerCallUrl(ReplenishmentToolRecommendFragment.this);
                    }
                })
                .show();

    }

    /**
     * Static entry that forwards to the private callUrl; the dialog's listener uses it.
     */
    public static void triggerCallUrl(ReplenishmentToolRecommendFragment replenishmentToolRecommendFragment) {
        replenishmentToolRecommendFragment.callUrl();
    }

    private void callUrl() {
        // Sends the URL captured in onViewCreated to the presenter, which answers through
        // callUrlResult.
        mPresenter.callUrl(callUrl);
    }

    @Override
    public void callUrlResult(Response response) {
        // Opens the tool screen whatever the response holds; the response is not inspected here.
        startActivity(new Intent(getLifecycleActivity(),ReplenishmentToolActivity.class));
    }

}
