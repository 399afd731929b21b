/*
 * Shows the barcodes for one color of a product, either as a single editable field or as a row of
 * barcode icons with one slot per size. setBarcode picks the mode from skuSize and rebuilds
 * hashMap, which maps a size name (null in single mode) to its barcode in insertion order. In
 * single mode, edits and scans write back into the map and notify the listener. In row mode, each
 * icon opens the barcode-entry screen for a result, passing the map's sizes and barcodes. Icons
 * come from recyclerBin, and recyclerView hands them back before each rebuild.
 */
package net.zennelia.admin.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.CommonActivity;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.helper.DKScanHelper;
import net.zennelia.admin.helper.ScanResultCallback;
import net.zennelia.admin.module.goods.GoodsEditActivity;
import net.zennelia.admin.util.AndroidUtil;

public class BarcodeLayout extends LinearLayout {
    private int dividerWidth = 0;
    private LinearLayout multiBarcode;
    private RelativeLayout singleBarcode;
    private int screenWidth = 0;
    private RecyclerBin recyclerBin;
    private int barcodeHeight;
    private LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();

    /**
     * Returns the live map rather than a copy, so callers see later edits and can change it.
     */
    public static LinkedHashMap getHashMap(BarcodeLayout view) {
        return view.hashMap;
    }

    public BarcodeLayout(Context context) {
        this(context, null);
    }

    public BarcodeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        screenWidth = AndroidUtil.getScreenWidth(getContext());
        // The divider is one pixel per unit of density, truncated, so density 2.75 gives 2 px.
        dividerWidth = (int) getResources().getDisplayMetrics().density;
        barcodeHeight = (int) AndroidUtil.dip2px(getContext(), 15);
        setUpBarcode();
    }

    /**
     * Linear search with TextUtils.equals that returns the first matching index or -1; for skuSize
     * {S, M} and M it returns 1.
     */
    private int findSizeListPosition(String skuSize, String[] barcode) {
        for (int i = 0; i < barcode.length; i++) {
            if (TextUtils.equals(skuSize, barcode[i])) {
                return i;
            }
        }
        return -1;
    }

    private void addImageView(Long colorId, int position, int sizeListPosition, int length, String barcode) {
        ImageView imageView = (ImageView) recyclerBin.obtain();
        // Empty or null barcodes draw at 40% alpha, and set ones draw at full alpha.
        if (TextUtils.isEmpty(barcode)) {
            imageView.setAlpha(0.4f);
        } else {
            imageView.setAlpha(1f);
        }
        imageView.setVisibility(VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Weight 1, with the same params as the placeholders, spreads the leftover row width
        // across all slots, so each size keeps a comparable column.
        layoutParams.weight = 1;
        layoutParams.height = barcodeHeight;
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), CommonActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("COMMON_FRAGMENT_ID", 67);
                bundle.putString("COMMON_TITLE", ConstantKeyManager.INSTANCE.getKeyText(R.string.bar_code_entry));
                bundle.putInt("EXTRA_POSITION", position);
                bundle.putInt("EXTRA_SELECT_POSITION", sizeListPosition);
                bundle.putLong("EXTRA_COLORID", colorId);
                // The keySet and values of a LinkedHashMap iterate in the same insertion order, so
                // the two lists stay index-aligned. They are copied at click time, so they reflect
                // any later map changes.
                bundle.putStringArrayList("SKU_SIZE", new ArrayList<>(getHashMap(BarcodeLayout.this).keySet()));
                bundle.putStringArrayList("SKU_BARCODE", new ArrayList<>(getHashMap(BarcodeLayout.this).values()));
                intent.putExtra("EXTRA_BUNDLE", bundle);
                // Only a GoodsEditActivity host starts the screen, with request code 67; in any
                // other context the click does nothing.
                if (getContext() instanceof GoodsEditActivity) {
                    ((GoodsEditActivity) getContext()).startActivityForResult(intent, 67);
                }
            }
        });
        multiBarcode.addView(imageView);
    }

    private void addEmptyView() {
        ImageView imageView = (ImageView) recyclerBin.obtain();
        // INVISIBLE rather than GONE keeps the slot's space, so later icons stay aligned with
        // their size in sizeList.
        imageView.setVisibility(INVISIBLE);
        LinearLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.weight = 1;
        layoutParams.height = barcodeHeight;
        layoutParams.gravity = Gravity.CENTER;
        imageView.setLayoutParams(layoutParams);
        multiBarcode.addView(imageView);
    }

    private void addDivider(int i, int length) {
        // Dividers go between slots only, so four slots get three dividers.
        if (i != length - 1) {
            View view = new View(getContext());
            view.setLayoutParams(new LinearLayoutCompat.LayoutParams(dividerWidth, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
            view.setBackgroundResource(R.color.gray_ee);
            multiBarcode.addView(view);
        }
    }

    private void setUpBarcode() {
        View rootView = inflate(getContext(), R.layout.view_barcode, this);
        singleBarcode = rootView.findViewById(R.id.single_barcode_layout);
        multiBarcode = rootView.findViewById(R.id.multi_barcode_layout);
        recyclerBin = new RecyclerBin() {
            @Override
            public ImageView makeView() {
                LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                ImageView imageView = new ImageView(BarcodeLayout.this.getContext());
                imageView.setImageResource(R.mipmap.ic_barcode);
                imageView.setLayoutParams(layoutParams);
                return imageView;
            }
        };
    }

    /**
     * Only ImageView children go to the bin; dividers are plain Views and are discarded by
     * removeAllViews.
     */
    public void recyclerView() {
        for (int i = 0; i < multiBarcode.getChildCount(); i++) {
            if (multiBarcode.getChildAt(i) instanceof ImageView) {
                recyclerBin.Recycling(multiBarcode.getChildAt(i));
            }
        }
        multiBarcode.removeAllViews();
    }

    public void setBarcode(final Context context, final long colorId, final int position, String[] skuSize, String[] skuBarcode, List<JsonElement> sizeList) {
        //清空数据
        hashMap.clear();
        //单个商品条形码
        if ((skuSize == null || skuSize.length == 0)) {
            String repeatBarcode = "";
            if (skuBarcode != null && skuBarcode.length > 0) {
                repeatBarcode = skuBarcode[0];
            }
            singleBarcode.setVisibility(VISIBLE);
            multiBarcode.setVisibility(GONE);
            hashMap.put(null, repeatBarcode);
            final TextWatcherEditText editText = singleBarcode.findViewById(R.id.single_barcode);
            // This runs before setText, and the watcher below is attached only afterwards, so the
            // initial text does not reach it.
            editText.removeAllTextChangedListener();
            editText.setText(repeatBarcode);
            editText.setSelection(editText.getText().toString().length());
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes under the same null key used above, then reports the change with this
                    // call's colorId.
                    getHashMap(BarcodeLayout.this).put(null, s.toString());
                    if (listener != null) listener.onChange(colorId, s.toString());
                }
            });
            ImageView icBarcode = singleBarcode.findViewById(R.id.sing_barcode_image);
            icBarcode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    DKScanHelper.INSTANCE.scanWithAskPermission(context, new ScanResultCallback() {
                        @Override
                        public void scanResult(@NonNull String scan) {
                            // Setting the text fires the watcher above, so a scan updates the map
                            // and the listener just as typing does.
                            editText.setText(scan);
                        }
                    });
                }
            });
        } else {
            // Returns with the map already cleared but the previous row and visibility left
            // unchanged.
            if (sizeList == null || sizeList.size() <= 0) {
                return;
            }
            recyclerView();
            singleBarcode.setVisibility(GONE);
            multiBarcode.setVisibility(VISIBLE);

            // keeps the last found barcode when skuBarcode is shorter than skuSize
            String repeatBarcode = "";
            for (int j = 0; j < sizeList.size(); j++) {
                String sizeName = "";
                //father sku_sizeList
                try {
                    // A non-object entry or a missing or null size_name leaves sizeName empty,
                    // which matches only an empty string in skuSize.
                    sizeName = sizeList.get(j).getAsJsonObject().get("size_name").getAsString();
                } catch (Exception ignore) {

                }
                //son skuSize
                int sizeListPosition = findSizeListPosition(sizeName, skuSize);
                //不存在 占位
                if (sizeListPosition == -1) {
                    addEmptyView();
                } else {
                    // With sizeList S, M, L, skuSize {S, M, L} and skuBarcode {111, 222}, L has
                    // index 2, beyond the array, so it reuses 222 from M.
                    if (skuBarcode != null && skuBarcode.length > sizeListPosition)
                        repeatBarcode = skuBarcode[sizeListPosition];
                    // A size that appears twice in sizeList overwrites its map entry but adds a
                    // second icon.
                    hashMap.put(skuSize[sizeListPosition], repeatBarcode);
                    // Passes the index within skuSize, not the sizeList index j.
                    addImageView(colorId, position, sizeListPosition, sizeList.size(), repeatBarcode);
                }

                addDivider(j, sizeList.size());
            }
        }
    }

    OnSingleBarcodeChangeListener listener;

    /**
     * The watchers read this field when the text changes, so it may be set before or after
     * setBarcode.
     */
    public void setSingleBarcodeChangeListener(OnSingleBarcodeChangeListener listener) {
        this.listener = listener;
    }

    public interface OnSingleBarcodeChangeListener {
        void onChange(Long colorId, String barcode);
    }
}
