/*
 * Scans barcodes with the camera and assigns them to a list of (size, barcode) rows built from the
 * fragment arguments. Scan results are handed to the adapter, which starts on the selected row
 * from the arguments. On back, the current barcodes are sent to the hosting CommonActivity,
 * together with the colour id and position received on start. The visible finder frame is set in
 * onViewCreated, and initCropRect maps it to mCropRect offset by the action bar height.
 */
package net.zennelia.admin.module.goods;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.CommonActivity;
import net.zennelia.admin.module.goods.adapter.BarCodeAdapter;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.widget.BaseCameraFragment;
import net.zennelia.admin.widget.DividerItemDecoration;
import net.zennelia.admin.widget.ViewfinderView;

public class ProductBarCodeFragmentBase extends BaseCameraFragment {

    @BindView(R.id.barcode_scanner) DecoratedBarcodeView barcodeView;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.viewfinder_view) ViewfinderView mFinderView;
    @BindView(R.id.layout) RelativeLayout layout;

    /**
     * Each tuple is (size, barcode). The list is built once in onViewCreated and shared with the
     * adapter.
     */
    List<Tuple2<String, String>> list;
    BarCodeAdapter adapter;

    /**
     * Both values are copied from the arguments and echoed back unchanged in the result intent.
     */
    private long colorId;
    private int position;
    private int selectPosition;

    public static ProductBarCodeFragmentBase newInstance(Bundle bundle) {
        ProductBarCodeFragmentBase fragment = new ProductBarCodeFragmentBase();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public DecoratedBarcodeView getBarCodeView() {
        return barcodeView;
    }

    /**
     * Reads the second element of each adapter item, keeping the adapter's order and count, so the
     * array is aligned with the sizes.
     */
    public String[] getBarCodes() {
        List<Tuple2<String, String>> list = adapter.getList();
        int size = adapter.getItemCount();
        String[] result = new String[size];
        for (int i = 0; i < size; i++) {
            result[i] = list.get(i)._2;
        }
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_barcode;
    }

    @Override
    public void initCropRect() {
        // The action bar height in pixels, read from the theme attribute.
        int toolbar = (int) AndroidUtil.getAttrValues(getContext(), android.R.attr.actionBarSize);

        Rect rect = mFinderView.getFrame();
        // The frame is shifted down by the toolbar height on both top and bottom, which keeps its
        // size and moves its position.
        mCropRect.set(rect.left, rect.top + toolbar, rect.right, rect.bottom + toolbar);
    }

    @Override
    public boolean onActivityBackPressed() {
        super.onActivityBackPressed();
        Intent intent = new Intent();
        intent.putExtra("SKU_BARCODE", getBarCodes());
        intent.putExtra("EXTRA_COLORID", colorId);
        intent.putExtra("EXTRA_POSITION", position);
        // The result is sent only when hosted by a CommonActivity, and any other host gets
        // nothing.
        if (getLifecycleActivity() instanceof CommonActivity)
            ((CommonActivity) getLifecycleActivity()).sendResult(true, intent);

        // Returns false after sending the result.
        return false;
    }

    @Override
    public void onResult(String result) {
        adapter.setBarcode(result);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getLifecycleActivity() instanceof CommonActivity) {
            ((CommonActivity) getLifecycleActivity()).setContentBehindToolbar();
        }

        // Frame example at 3x density on a 1080-pixel-wide screen: left and top are 45, right is
        // 1080-45-1 = 1034, and bottom is 285dp = 855.
        int width = AndroidUtil.getScreenWidth(getContext());
        int left = (int) AndroidUtil.dip2px(getContext(), 15);
        int top = (int) AndroidUtil.dip2px(getContext(), 15);
        int bottom = (int) AndroidUtil.dip2px(getContext(), (180 + 105));

        //设置扫描框
        Rect rect = new Rect(left, top, width - left - 1, bottom);
        mFinderView.setFrame(rect);

        mFinderView.setMaskColor(Color.DKGRAY);

        list = new ArrayList<>();
        Bundle bundle = getArguments();
        ArrayList<String> sku_size = null, sku_barcode = null;
        if (bundle != null) {
            position = bundle.getInt("EXTRA_POSITION");
            colorId = bundle.getLong("EXTRA_COLORID");
            selectPosition = bundle.getInt("EXTRA_SELECT_POSITION");
            sku_size = bundle.getStringArrayList("SKU_SIZE");
            sku_barcode = bundle.getStringArrayList("SKU_BARCODE");
        }

        if (sku_size != null) {
            // A null or empty barcode list gives a count of 0, so every row starts with "". A
            // non-empty list must hold at least as many entries as sizes.
            int count = sku_barcode == null ? 0 : sku_barcode.size();
            for (int i = 0; i < sku_size.size(); i++) {
                String size = sku_size.get(i);
                String barcode = count == 0 ? "" : sku_barcode.get(i);
                Tuple2<String, String> tuple = new Tuple2<>(size, barcode);
                list.add(tuple);
            }

        }

        adapter = new BarCodeAdapter(mContext, list);
        // Must run before setAdapter so the first layout shows the selected row.
        adapter.initSelection(selectPosition);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(DividerItemDecoration.VERTICAL_LIST, 1, ContextCompat.getColor(mContext, R.color.line)));
    }
}
