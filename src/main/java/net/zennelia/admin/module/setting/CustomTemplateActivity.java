/*
 * Lets the user reorder template rows in a drag-sort list that a divider row splits in two, with
 * summed row sizes held within a budget of 59. onCreate parses the "json" (used) and "json1"
 * (unused) extras, dataPrepare joins them around a divider row, and initViews binds the list and
 * shows the free space. drop moves a row, finds the divider again and zeroes the size of every row
 * below it. onBackPressed returns the rows as two JSON lists again, split by size rather than by
 * side of the divider.
 */
package net.zennelia.admin.module.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.solriro.zennelia.common.utils.L;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.module.setting.adapter.CustomTemplateDataAdapter;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.widget.draglistview.DragSortListView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.ProductsRow;

public class CustomTemplateActivity extends BaseActivity implements DragSortListView.DropListener {
    /**
     * checkSize accepts a total of at most 59, since it tests total < MAX + 1.
     */
    private static final int MAX = 59;//总长60
    @BindView(R.id.list)
    DragSortListView list;
    @BindView(R.id.number)
    TextView number;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;

    private CustomTemplateDataAdapter adapter;

    private List<ProductsRow> productsRowArray;
    private List<ProductsRow> unuseProductsRowArray;

    /**
     * Appends the divider row and then every unused row to the used list in place, so the list
     * reads used rows, divider, unused rows. It must run before initViews, which reads the joined
     * list.
     */
    private void dataPrepare(List<ProductsRow> productsRowArray, List<ProductsRow> unuseProductsRowArray) {
        ProductsRow productsRow = new ProductsRow("","",0,0,"",getString(R.string.Option_boardNoPrintList));
        productsRowArray.add(productsRow);
        productsRowArray.addAll(unuseProductsRowArray);
    }

    /**
     * The first row with a non-null subtitle counts as the divider. When no row has one the result
     * is 0, which puts the split at the top.
     */
    private int getDividePosition(List<ProductsRow> productsRowArray) {
        for (ProductsRow productsRow : productsRowArray) {
            if (productsRow.getSubTitleText() != null) {
                return productsRowArray.indexOf(productsRow);
            }
        }
        return 0;
    }


    /**
     * Sums every row, the divider and the unused rows included, so an unused row counts until drop
     * zeroes its size.
     */
    private int getTotal() {
        int sum = 0;
        for (ProductsRow productsRow : productsRowArray) {
            sum += productsRow.getSize();
        }
        return sum;
    }


    private void initViews() {
        mDKToolbar.setLeftIconListener((v) -> onBackPressed());
        refreshFreeSpace();
        // The adapter gets the same list that drop changes in place, so those changes show after
        // notifyDataSetChanged.
        adapter = new CustomTemplateDataAdapter(mContext, productsRowArray);
        adapter.setDividePosition(getDividePosition(productsRowArray));
        list.setAdapter(adapter);
        list.setDropListener(this);
    }

    /**
     * 检查修改当前栏的大小是否超限，但是并不同时设置新的大小
     *
     * @param size 是修改前栏的大小
     * @param s    是修改后的大小 例如  p1.size() = 23    p2.size() = 27    剩余 59 - （23 +27）= 9  设置p1的大小为 26  则用法如下
     *             checkSize(23,26) 返回 true
     *             <p>
     *             此例中p2不变，不用检测
     * @return
     */
    public boolean checkSize(int size, int s) {
        // Example: total 57 and a row changed from 10 to 13 gives 60, which is not below 60, so
        // the result is false.
        int total = getTotal();
        total = total - size + s;
        return total < (MAX + 1);
    }

    @Override
    public void drop(int from, int to) {
        // Dropping a row back on its own position changes nothing, so nothing is refreshed.
        if (from == to) return;

        // 移到分隔行之后（未使用区域）时，该栏大小清零
        ProductsRow productsRow = productsRowArray.remove(from);
        productsRowArray.add(to, productsRow);
        // The divider index is found again first, because the move may shift the divider or may be
        // the divider itself.
        adapter.setDividePosition(getDividePosition(productsRowArray));
        L.i("drop " + from + "  " + to + "   " + adapter.getDividePosition());
        // Example: [A, B, divider, C] with drop(0, 3) gives [B, divider, C, A]. The divider is at
        // 1 and 3 >= 1, so C and A get size 0 and the free space rises by A's old size. The loop
        // starts after the divider, so the divider's own size is left as it is.
        if (to >= adapter.getDividePosition()) {
            for (int i = adapter.getDividePosition() + 1; i < productsRowArray.size(); i++) {
                productsRowArray.get(i).setSize(0);
            }
            // Only a move into the unused area, or of the divider itself, changes the total.
            // Reordering inside the used area leaves the free space as it was.
            refreshFreeSpace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_template;
    }


    public int getNumber() {
        // Reads back the text written by refreshFreeSpace. parseInt accepts a leading minus, so an
        // over-budget "-3" parses, but non-numeric text throws NumberFormatException.
        return Integer.parseInt(number.getText().toString());
    }

    @Override
    public void onBackPressed() {
        // The list is null when onCreate returned early; the screen then closes without setting a
        // result.
        if (productsRowArray == null) {
            super.onBackPressed();
            return;
        }
        Intent intent = new Intent();
        List<ProductsRow> usedRows = new ArrayList<>();
        List<ProductsRow> unusedRows = new ArrayList<>();
        for (ProductsRow productsRow : productsRowArray) {
            // The divider row is left out of both lists. The other rows go to used or unused by
            // whether their size is zero, keeping their order.
            if (productsRow.getSubTitleText() == null) {
                if (productsRow.getSize() != 0) {
                    usedRows.add(productsRow);
                } else {
                    unusedRows.add(productsRow);
                }
            }
        }
        // The keys match the ones onCreate reads, so the caller can pass the result straight back
        // in.
        intent.putExtra("json", GsonUtils.getInstance().beanToJson(usedRows));
        intent.putExtra("json1", GsonUtils.getInstance().beanToJson(unusedRows));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("json");
        String json1 = getIntent().getStringExtra("json1");

        Type type = new TypeToken<List<ProductsRow>>() {
        }.getType();
        productsRowArray = (List<ProductsRow>) SimpleGson.getInstance().fromJson(json, type);
        unuseProductsRowArray = (List<ProductsRow>) SimpleGson.getInstance().fromJson(json1, type);

        // If either list is missing, onCreate returns before any adapter is set or free space is
        // shown.
        if (productsRowArray == null || unuseProductsRowArray == null) {
            return;
        }

        dataPrepare(productsRowArray, unuseProductsRowArray);

        initViews();
    }


    public void refreshFreeSpace() {
        number.setText(String.valueOf(MAX - getTotal()));
    }
}
