/*
 * A ViewPager adapter that builds one page per shop for a goods analysis screen. Each page shows a
 * color pie chart and a size pie chart of the goods' breakdown for that shop, or a list of records
 * when neither chart is enabled on the goods bean. instantiateItem inflates the page and picks its
 * sections. showColorChart reads the per-shop JSON breakdown, draws it through setupChart and
 * hands the chart's entries to an ItemContentAdapter list. The host context must be a
 * GoodsAnalysisActivity, which supplies the segment label and handles the header clicks, and from
 * selects which data source and detail handler are used.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.analysis.GoodsAnalysisActivity;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.NumberFormatUtils;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.lib.core.bean.GoodsAnalysisInfoBean;
import net.zennelia.lib.core.bean.GoodsBean;
import net.zennelia.lib.core.bean.Order;
import net.zennelia.lib.core.bean.Shop;

public class GoodsSaleAdapter extends PagerAdapter {
    private Context mContext;
    private List<Shop> mShops;

    private GoodsBean mGoods;
    private List<GoodsAnalysisInfoBean> mInfo;
    private GoodsAnalysisActivity mGoodsAnalysisActivity;
    /**
     * Mode switch read by showColorChart and instantiateItem: 0 uses sale data, 1 uses purchase
     * data, 2 shows only the color section and routes the detail click to onCustomerDetailClick.
     */
    private int from;
    /**
     * Slice colors in order; MPAndroidChart reuses the list cyclically, so a sixteenth slice takes
     * the first color again.
     */
    public static final int[] colorTemplate = {
            Color.rgb(74, 119, 208),
            Color.rgb(142, 188, 224),
            Color.rgb(72, 165, 230),
            Color.rgb(239, 66, 122),
            Color.rgb(110, 110, 138),
            Color.rgb(157, 205, 246),
            Color.rgb(98, 125, 208),
            Color.rgb(123, 107, 214),
            Color.rgb(91, 89, 165),
            Color.rgb(251, 86, 150),
            Color.rgb(143, 142, 181),
            Color.rgb(237, 198, 212),
            Color.rgb(250, 150, 187),
            Color.rgb(134, 175, 191),
            Color.rgb(155, 155, 155)
    };

    public GoodsSaleAdapter(Context context, List<Shop> shops, GoodsBean oneselfGoods, List<GoodsAnalysisInfoBean> infoBeans, int from) {
        this.mContext = context;
        this.mShops = shops;
        this.mGoods = oneselfGoods;
        this.mInfo = infoBeans;
        // Throws ClassCastException unless the context is a GoodsAnalysisActivity, because segment
        // text and click handling go through that activity.
        this.mGoodsAnalysisActivity = (GoodsAnalysisActivity) context;
        this.from = from;
    }

    /**
     * Leaves from at its default 0, so pages built this way read sale data and open the sale
     * detail.
     */
    public GoodsSaleAdapter(Context context, List<Shop> shops, GoodsBean oneselfGoods, List<GoodsAnalysisInfoBean> infoBeans) {
        this.mContext = context;
        this.mShops = shops;
        this.mGoods = oneselfGoods;
        this.mInfo = infoBeans;
        this.mGoodsAnalysisActivity = (GoodsAnalysisActivity) context;
    }

    @Override
    public int getCount() {
        // One page per shop, so mShops must be non-null and its order is the page order.
        return mShops.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages are keyed by their own root view, since instantiateItem returns the view it adds.
        return view == object;
    }


    /**
     * 饼状图
     *
     * @param view      父view
     * @param shop      shop
     * @param isClorSku true表示颜色图，false表示尺码图
     */
    private void showColorChart(View view, Shop shop, boolean isClorSku) {
        TextView segment = view.findViewById(R.id.segment);
        segment.setText(mGoodsAnalysisActivity.getSegment());
        segment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGoodsAnalysisActivity.onSegmentClick();
            }
        });

        TextView detail = view.findViewById(R.id.detail);
        detail.setText(R.string.Product_detailData);
        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any from value other than 0, 1 or 2 makes the detail link do nothing.
                if (from == 0) {
                    mGoodsAnalysisActivity.onGoodsSaleDetailClick();
                } else if (from == 1) {
                    mGoodsAnalysisActivity.onGoodPurchaseClick();
                } else if (from == 2) {
                    mGoodsAnalysisActivity.onCustomerDetailClick();
                }
            }
        });

        PieChart pieChart = view.findViewById(R.id.pieChart);
        ArrayList<PieEntry> list = new ArrayList<>();

        JsonElement colorsJsonObj = null;

        // The chart source depends on both chart kind and from; from 2 matches neither branch, so
        // colorsJsonObj stays null and the section is hidden.
        if (isClorSku) {
            if (from == 0) {
                colorsJsonObj = mGoods.getColorChartList();
            } else if (from == 1) {
                colorsJsonObj = mGoods.getPurchaseColorChartList();
            }
        } else {
            if (from == 0) {
                colorsJsonObj = mGoods.getSizeChartListBean();
            } else if (from == 1) {
                colorsJsonObj = mGoods.getPurchaseSizeChartList();
            }
        }

        if (colorsJsonObj == null || !colorsJsonObj.isJsonObject()) {
            view.setVisibility(View.GONE);
        } else {
            // The breakdown is keyed by the shop id as a string, so shop 12 reads the object under
            // "12"; a missing or non-object entry hides the section.
            JsonElement colorBean = colorsJsonObj.getAsJsonObject().get(String.valueOf(shop.getId()));
            if (colorBean == null || !colorBean.isJsonObject()) {
                view.setVisibility(View.GONE);
            } else {
                // The shop object must carry abs_total_num; it becomes the total handed to
                // ItemContentAdapter.
                int totalNumber = colorBean.getAsJsonObject().get("abs_total_num").getAsInt();
                for (Map.Entry<String, JsonElement> entry : colorBean.getAsJsonObject().entrySet()) {
                    // Only the remaining keys, the color or size names, become slices.
                    if (entry.getKey().equals("total_num") || entry.getKey().equals("abs_total_num")) {
                        continue;
                    }
                    // The slice size is the absolute count so negative counts still draw, while
                    // the signed count is kept as the entry data; {"Red": -3} gives a slice of 3
                    // labelled "Red" with data -3.
                    PieEntry pieEntry = new PieEntry(Math.abs(entry.getValue().getAsInt()), entry.getKey(), entry.getValue().getAsInt());
                    list.add(pieEntry);
                }

                // setupChart sets no data when the list is empty, which is what makes isEmpty
                // below true.
                setupChart(pieChart, list, mGoodsAnalysisActivity.getSegment(), ConstantKeyManager.INSTANCE.getKeyText(R.string.Client_noTransactionRecords));

                if (!pieChart.isEmpty()) {
                    // Entries are read back from the chart's data set so list rows line up with
                    // slice indexes and colors.
                    IPieDataSet dataSet = pieChart.getData().getDataSet();
                    List<PieEntry> pieEntries = new ArrayList<>();
                    for (int i = 0; i < dataSet.getEntryCount(); i++) {
                        pieEntries.add(dataSet.getEntryForIndex(i));
                    }
                    RecyclerView recyclerView = view.findViewById(R.id.itemContentRV);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    recyclerView.addItemDecoration(new LineDivider(mContext, LinearLayoutManager.VERTICAL));
                    // The cast holds because pieEntries was created as an ArrayList.
                    recyclerView.setAdapter(new ItemContentAdapter(mContext, (ArrayList<PieEntry>) pieEntries, dataSet, totalNumber, isClorSku, from));
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Configures a donut chart without labels, values, legend or rotation, tap highlighting
     * enabled. Data is attached only when there is at least one entry; otherwise the chart shows
     * the no-data text in gray.
     */
    public void setupChart(PieChart mChart, ArrayList<PieEntry> pieEntries, String segmentValue, String noTransactionRecords) {

        int textColor = Color.rgb(155, 155, 155);
        mChart.setUsePercentValues(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraOffsets(0, 0, 0, 0);

        //设置中间文字
        mChart.setCenterText(segmentValue);

        //设置pie 设置空心pie
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);

        //设置半透明圆环
        mChart.setTransparentCircleColor(Color.WHITE);
        mChart.setTransparentCircleAlpha(128);

        //设置圆环大小
        mChart.setHoleRadius(58f);
        // A hole at 58% of the radius with a half-transparent white circle at 61% leaves a thin
        // pale band around the center text.
        mChart.setTransparentCircleRadius(61f);

        //设置中间文字显示
        mChart.setDrawCenterText(true);

        //初始旋转角度
        mChart.setRotationAngle(0);
        //不让转动
        mChart.setRotationEnabled(false);
        //设置点击
        mChart.setHighlightPerTapEnabled(true);

        //设置数据 并修改部分属性
        PieDataSet dataSet = new PieDataSet(pieEntries, "");
        dataSet.setDrawValues(false);

        dataSet.setSliceSpace(0f);//间隔
        dataSet.setSelectionShift(5f);//高亮度

        //颜色模板
        ArrayList<Integer> colors = new ArrayList<>();
        for (int c : colorTemplate) {
            colors.add(c);
        }

        dataSet.setColors(colors);

        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(11f);
        pieData.setValueTextColor(Color.WHITE);
        // With no entries the chart keeps no data, so it draws noTransactionRecords and reports
        // itself empty to showColorChart.
        if (dataSet.getEntryCount() > 0) {
            mChart.setData(pieData);
        }

        // Clears any highlight left from earlier data.
        mChart.highlightValues(null);
        mChart.setDrawEntryLabels(false);//不绘制标签
        mChart.setNoDataText(noTransactionRecords);
        mChart.setNoDataTextColor(textColor);

        mChart.invalidate();
        // Slices grow in vertically over 1400 ms.
        mChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend legend = mChart.getLegend();
        legend.setEnabled(false);

        mChart.setEntryLabelColor(Color.WHITE);
        mChart.setEntryLabelTextSize(12f);

    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Shop shop = mShops.get(position);
        // With a null parent the root's layout attributes are ignored, and the ViewPager sizes the
        // page itself.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.page_adapter_goods_sale, null);
        View colorChartContent = view.findViewById(R.id.colorChartContent);
        // Customer mode shows only the color section and skips the size chart and record list.
        if (from==2){
            showColorChart(colorChartContent, shop, true);
            container.addView(view);
            return view;
        }
        boolean isColorSaleGoods = mGoods.isColorChartShow();
        if (isColorSaleGoods) {
            showColorChart(colorChartContent, shop, true);
        }

        boolean isSizeSaleGoods = mGoods.isSizeChartShow();
        View sizeChartContent = view.findViewById(R.id.sizeChartContent);
        if (isSizeSaleGoods) {
            // The spacer appears only if the color section stayed visible; showColorChart hides it
            // when that shop has no data.
            if (colorChartContent.getVisibility() == View.VISIBLE) {
                View spaceMiddle = view.findViewById(R.id.space_middle);
                spaceMiddle.setVisibility(View.VISIBLE);
            }

            showColorChart(sizeChartContent, shop, false);
        }
        // Fallback when the goods has neither chart: list the info records for this shop.
        if (!isColorSaleGoods && !isSizeSaleGoods) {

            View headView = view.findViewById(R.id.head);
            headView.setVisibility(View.VISIBLE);
            // Filtering works on a copy, so mInfo stays whole for the other pages.
            List<GoodsAnalysisInfoBean> array = new ArrayList<>();
            if (mInfo != null) {
                for (GoodsAnalysisInfoBean o : mInfo) {
                    array.add(o);
                }
            }
            // Shop id 0 keeps every record; any other id keeps only records whose shopId parses to
            // it, so shop 5 keeps records with shopId "5".
            if (shop.getId() != 0) {
                for (Iterator<GoodsAnalysisInfoBean> it = array.iterator(); it.hasNext(); ) {
                    GoodsAnalysisInfoBean info = it.next();
                    if (NumberFormatUtils.strToLong(info.getShopId()) != shop.getId()) {
                        it.remove();
                    }
                }
            }
            if (array.size() > 0) {
                ListView listView = view.findViewById(R.id.listView);
                listView.setVisibility(View.VISIBLE);
                InfoAdapter mAdapter = new InfoAdapter(array, mContext);
                listView.setAdapter(mAdapter);
                listView.setDividerHeight(0);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The list adapter was built from this same list, so the clicked position
                        // indexes it directly.
                        GoodsAnalysisInfoBean goods = array.get(position);


                        // Opens the order view for the record's document id.
                        Intent intent = NWebActivity.viewOrder(mContext, new Order(goods.getDocId()));
                        mContext.startActivity(intent);
                    }
                });
            } else {
                TextView tvNotice = view.findViewById(R.id.emptyView);
                tvNotice.setVisibility(View.VISIBLE);
            }
        }
        // The page must be added to the container before it is returned as the key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the page view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }


}
