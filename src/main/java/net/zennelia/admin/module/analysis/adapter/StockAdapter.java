/*
 * Binds one list row per color of a goods item, with the color's image, its name and a nested list
 * of that color's stock SKUs. The base adapter holds the color names, and a map from each name to
 * its SKUs supplies the row data. getItemView reads the image and size flag from the first SKU and
 * passes the whole SKU list to a StockItemContentAdapter. The shop id, parsed once in the
 * constructor, picks the per-shop subtotal strings and goes to every nested adapter.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.admin.module.analysis.GoodsAnalysisActivity;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.SixStockSku;

public class StockAdapter extends MBaseAdapter<String, StockAdapter.ViewHolder> {
	/**
	 * Keyed by color name; each color given to the base adapter needs a non-empty list here,
	 * because getItemView reads element 0 without checking.
	 */
	private final HashMap<String, List<SixStockSku>> items;
	private GoodsAnalysisActivity mGoodsAnalysisActivity;
	private Context mContext;

	private long shopId;

	public StockAdapter(Context context, GoodsBean goodsBean, HashMap<String, List<SixStockSku>> items, String shopId, List<String> colorName) {
		super(colorName, context, R.layout.item_listview_stock);
		mContext = context;
		// The context must be a GoodsAnalysisActivity or this cast throws ClassCastException; its
		// screenWidth later caps the color label width.
		mGoodsAnalysisActivity = (GoodsAnalysisActivity) context;
		this.items = items;
		this.shopId = NumberFormatUtils.strToLong(shopId);
	}

	@Override
	public ViewHolder getHolder(View v, int position) {
		return new ViewHolder(v);
	}

	@Override
	public void getItemView(ViewHolder holder, String colorName) {
		List<SixStockSku> stockSkus = items.get(colorName);
		boolean hasSize = false;
		String img = "";
		SixStockSku stock = stockSkus.get(0);
		if (stock != null) {
			img = stock.getImg();
			// Only the first SKU decides the layout: a non-empty size name selects the stacked
			// layout for the whole row.
			hasSize = !TextUtils.isEmpty(stock.getSizeName());
		}
		holder.image.loadView(ZenneliaUtil.getFixedImageUri(img, true), R.mipmap.ic_default);
		holder.colorName.setText(colorName);
		// Caps the label at 23.6% of the screen width, e.g. 1080 px gives (int) 254.88 = 254 px.
		holder.colorName.setMaxWidth((int) (mGoodsAnalysisActivity.screenWidth * .236));
		// 有尺码时图片与颜色名竖排居中，否则横排
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (hasSize) {
			params.gravity = Gravity.CENTER_HORIZONTAL;
			holder.imageLayout.setOrientation(LinearLayout.VERTICAL);
		} else {
			params.gravity = Gravity.CENTER_VERTICAL;
			holder.imageLayout.setOrientation(LinearLayout.HORIZONTAL);
		}
		holder.colorName.setLayoutParams(params);
		holder.totalContent.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
		// A new nested adapter is built on each bind, so a recycled row never shows the previous
		// color's SKUs; nested scrolling is off so the outer list handles scrolling.
		StockItemContentAdapter contentAdapter = new StockItemContentAdapter(mContext, stockSkus, hasSize, shopId);
		holder.totalContent.setAdapter(contentAdapter);
		holder.totalContent.setHasFixedSize(true);
		holder.totalContent.setNestedScrollingEnabled(false);
		// The subtotal row appears only for colors with two or more SKUs; both texts come from the
		// first SKU's per-shop maps, looked up by shopId.
		if (stockSkus.size() > 1) {
			holder.itemSubtotal.setVisibility(View.VISIBLE);
			holder.subtotalSales.setText(stockSkus.get(0).getCurrentColorSkuSalesStr().get(shopId));
			holder.subtotalStock.setText(stockSkus.get(0).getCurrentColorSkuSealableStockStr().get(shopId));
		} else {
			holder.itemSubtotal.setVisibility(View.GONE);
		}
	}

	public static class ViewHolder extends BaseViewHolder {

		@BindView(R.id.image)
		FrescoImageView image;
		@BindView(R.id.sizeLayout)
		LinearLayout sizeLayout;
		@BindView(R.id.colorName)
		TextView colorName;
		@BindView(R.id.imageLayout)
		LinearLayout imageLayout;
		@BindView(R.id.totalContent)
		RecyclerView totalContent;
		@BindView(R.id.itemSubtotal)
		LinearLayout itemSubtotal;
		@BindView(R.id.subtotalStock)
		TextView subtotalStock;
		@BindView(R.id.subtotalSales)
		TextView subtotalSales;

		public ViewHolder(View v) {
			super(v);
		}
	}
}
