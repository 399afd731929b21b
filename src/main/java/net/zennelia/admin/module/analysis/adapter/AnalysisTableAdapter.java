/*
 * Feeds a fixed-header table widget in which row -1 is the header row, column -1 is the name
 * column, rows 0 to size-1 index the objects list, and one extra trailing row is a footer carrying
 * the notice text. getItemViewType sorts every cell into one of five kinds, and getView passes it
 * to a builder that reuses convertView through a holder kept in the view tag. Cell text comes from
 * getItem, which reads Turnover fields by fixed column position or StockInfo fields by matching
 * header text. HEAD_SORT_STATUS keeps a tri-state sort flag per data column; a header click
 * updates it before the listener is told, and isSortDown reads it back.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.analysis.AnalysisActivity;
import net.zennelia.admin.module.analysis.BundleData;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.ResourceUtil;
import net.zennelia.admin.widget.tablefixhead.adapters.BaseTableAdapter;
import net.zennelia.lib.core.bean.StockInfo;
import net.zennelia.lib.core.bean.Turnover;

public class AnalysisTableAdapter extends BaseTableAdapter {
    /**
     * Tri-state sort flag: null shows the neutral icon, false ascending, true descending. The
     * boxed false and true are the shared Boolean constants, so the reference comparison in
     * resetHeadSortStatus behaves like a value check.
     */
    private final static Boolean SORT_NORMAL = null;// 普通状态，什么都不显示
    private final static Boolean SORT_UP = false;
    private final static Boolean SORT_DOWN = true;
    /**
     * headers[0] titles the name column, and data column c uses headers[c + 1], so there are
     * headers.length - 1 data columns.
     */
    private final String[] headers;
    private final float density;
    private AnalysisActivity.OnTableHeadClickListener listener;
    private List<Object> objects;//Turnover or StockInfo
    private LayoutInflater inflater;
    private String action;
    private String notice;// 表格底部的提示文案
    /**
     * One entry per data column, indexed by the same column number the table passes in.
     */
    private Boolean[] HEAD_SORT_STATUS = null;// 每个表头的排序状态

    public AnalysisTableAdapter(Context context, List<Object> objects, BundleData bundleData) {
        this.action = bundleData.getAction();
        this.headers = bundleData.getHeadStr();
        this.notice = bundleData.getNotice();
        this.objects = objects;
        // Sizing depends on headers, so this must run after headers is assigned.
        initHeadSortStatus();
        density = context.getResources().getDisplayMetrics().density;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getRowCount() {
        // The extra row is the footer; the header row is row -1 and is not counted. For example, 3
        // objects give 4 rows, with row 3 as the footer.
        return objects.size() + 1;
    }

    @Override
    public int getColumnCount() {
        return headers.length - 1;//名称占了一列不需要显示
    }

    @Override
    public View getView(int row, int column, View convertView, ViewGroup parent) {
        final View view;
        int type = getItemViewType(row, column);
        switch (type) {
            case 0:// 左上角
                view = getFirstHeader(convertView, parent);
                break;
            case 1:
                view = getHeader(column, convertView, parent);
                break;
            case 2:
                view = getFirstBody(row, convertView, parent);
                break;
            case 3:
                view = getBody(row, column, convertView, parent);
                break;
            case 4:
                view = getFooter(row, column, convertView, parent);
                break;
            default:
                // Types 0 to 4 cover every value getItemViewType returns, so this branch is not
                // reached.
                throw new RuntimeException("wtf?");
        }

        return view;
    }

    @Override
    public int getWidth(int column) {
        // Every column is 120dp wide; at density 2.0 that is 240px.
        return Math.round(120 * density);
    }

    @Override
    public int getHeight(int row) {
        int height;
        // The header is 32dp, the footer is 80dp only for the staffModify.performance action, and
        // every other row is 44dp. For example, 44dp at density 1.5 rounds to 66px.
        if (row == -1) {
            height = 32;
        }// header
        else if (row == getRowCount() - 1 && "staffModify.performance".equals(action)) {
            height = 80;
        }// footer
        else {
            height = 44;
        }// body
        return Math.round(height * density);
    }

    @Override
    public int getItemViewType(int row, int column) {
        // The footer test comes first so that the whole last row, including its name cell at
        // column -1, is drawn as footer rather than as body.
        if (row == getRowCount() - 1) {// footer占用整行
            return 4;
        } else if (row == -1 && column == -1) {
            return 0;
        } else if (row == -1) {
            return 1;
        } else if (column == -1) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values from getItemViewType, 0 to 4, or view recycling
        // would mix layouts.
        return 5;
    }

    /**
     * 底部提示
     */
    private View getFooter(int row, int column, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_table_footer, parent, false);
            view = convertView;
        } else {
            view = convertView;
        }

        TextView textView = view.findViewById(R.id.tv_notice);
        int type = getItemViewType(row, column);
        // Only the footer's name cell carries the notice. Clearing clipping on the parent lets
        // that text draw past the 120dp cell across the row, and the other footer cells stay blank
        // so the text appears once.
        if (type == 4 && column == -1) {
            textView.setText(notice);
            parent.setClipChildren(false);

        } else {
            // Recycled footer views can still hold the notice, so their text is cleared
            // explicitly.
            textView.setText("");
        }
        return view;
    }

    /**
     * 表头
     */
    private View getHeader(int column, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_table_header, parent, false);
            convertView.setTag(new HeadViewHolder(convertView));
            view = convertView;
        } else {
            view = convertView;
        }

        HeadViewHolder headViewHolder = (HeadViewHolder) view.getTag();
        headViewHolder.mTv.setText(headers[column + 1]);
        Drawable drawable;
        // Index c here is the same data column whose title is headers[c + 1].
        Boolean sortStatus = HEAD_SORT_STATUS[column];
        if (sortStatus == null) {
            drawable = ResourceUtil.getDrawable(R.mipmap.ic_sort_unclick);
        } else if (sortStatus) {// 降序
            drawable = ResourceUtil.getDrawable(R.mipmap.ic_sort_down);
        } else {// 升序
            drawable = ResourceUtil.getDrawable(R.mipmap.ic_sort_up);
        }
        // The icon is drawn at two thirds of its natural size using integer division; a 48px
        // minimum width gives (48 / 3) * 2 = 32px.
        drawable.setBounds(0, 0, (drawable.getMinimumWidth() / 3) * 2, (drawable.getMinimumHeight() / 3) * 2);
        headViewHolder.mTv.setCompoundDrawables(null, null, drawable, null);
        // The click handler is attached when the cell is bound, so a listener set later only
        // applies to headers bound afterwards. The sort state is updated before onHeadClick so the
        // listener can read the new direction through isSortDown.
        if (listener != null) {
            view.setOnClickListener(v -> {
                resetHeadSortStatus(column);
                listener.onHeadClick(column);
            });
        }

        return view;
    }

    /**
     * 第一行的第一列
     */
    private View getFirstHeader(View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_table_header_first, parent, false);
            convertView.setTag(new FirstHeadViewHolder(convertView));
            view = convertView;
        } else {
            view = convertView;
        }

        FirstHeadViewHolder headViewHolder = (FirstHeadViewHolder) view.getTag();
        headViewHolder.mTv.setText(headers[0]);
        return view;
    }

    /**
     * 每一行的第一列（当前行代表的名字）
     */
    private View getFirstBody(int row, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_table_first, parent, false);
            convertView.setTag(new FirstBodyViewHolder(convertView));
            view = convertView;
        } else {
            view = convertView;
        }

        FirstBodyViewHolder holder = (FirstBodyViewHolder) view.getTag();
        // Views are recycled, so the background, badge visibility and badge text are reset on
        // every bind before the action-specific branch changes them.
        holder.itemView.setBackgroundResource(R.color.white_f5);
        holder.mTvFirstBodyLeft.setVisibility(View.VISIBLE);
        holder.mTvFirstBodyLeft.setText("");
        Drawable left = null;
        // Staff-modify rows show a person icon as the badge background. Multi-dimension rows hide
        // the badge but keep its space. Other rows show the row tag on a shaped background unless
        // the tag is "-1".
        if ("staffModify.performance".equals(action)) {
            left = ResourceUtil.getDrawable(R.mipmap.ic_analysis_people);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        } else if (TextUtils.equals(action, "multiple.dimensions.analysis")) {
            holder.mTvFirstBodyLeft.setVisibility(View.INVISIBLE);
        } else if (!"-1".equals(getTag(row))) {
            holder.mTvFirstBodyLeft.setText(getTag(row));
            left = ResourceUtil.getDrawable(R.drawable.shape_table_bg);
        }
        // A null drawable clears any background left on a recycled badge.
        holder.mTvFirstBodyLeft.setBackgroundDrawable(left);

        // Column -1 asks getItem for the row's name.
        holder.mTv.setText(getItem(row, -1));
        if (listener != null) {
            view.setOnClickListener(v -> listener.onFirstBodyClick(row));
        }
        return view;
    }

    private String getTag(int row) {
        // A tag is read only for Turnover rows under the staff-performance action and StockInfo
        // rows under the profitability action; everything else yields an empty string.
        Object obj = objects.get(row);
        if ("real.time.sales.staff.performance".equals(action) && obj instanceof Turnover) {
            return ((Turnover) obj).getTag();
        } else if ("profitability.analysis".equals(action) && obj instanceof StockInfo) {
            return ((StockInfo) obj).getTag();
        } else {
            return "";
        }
    }

    /**
     * 中间单元格的实际数据
     */
    private View getBody(int row, int column, View convertView, ViewGroup parent) {
        final View view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_table, parent, false);
            convertView.setTag(new BodyViewHolder(convertView));
            view = convertView;
        } else {
            view = convertView;
        }

        BodyViewHolder holder = (BodyViewHolder) view.getTag();
        // The background is reset on each bind because body cells are recycled.
        holder.itemView.setBackgroundResource(R.color.white_f5);
        holder.mTv.setText(getItem(row, column));
        if (listener != null) {
            view.setOnClickListener(v -> listener.onBodyClick(row));
        }
        return view;
    }

    /**
     * Resolves one cell's text, where row indexes objects and column -1 means the name. Amounts
     * use PRICE precision and counts use QUANTITY precision, with BigDecimal.ZERO passed as the
     * fallback value. Objects that are neither Turnover nor StockInfo give an empty string.
     */
    private String getItem(int row, int column) {
        Object object = objects.get(row);
        if (object instanceof Turnover) {// 营业额
            Turnover turnover = (Turnover) object;
            // Staff-performance columns 0 to 6 map to fixed fields, so the headers for this action
            // may have at most 8 entries. Any higher column throws.
            if ("real.time.sales.staff.performance".equals(action)) {// 营业员业绩
                String cont;
                switch (column) {
                    case 0:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getOrder_price(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
                        break;
                    case 1:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getDoc_income(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
                        break;
                    case 2:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getPayment_income(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
                        break;
                    case 3:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getDocument_sum(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
                        break;
                    case 4:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getGoods_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
                        break;
                    case 5:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getPer_price(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
                        break;
                    case 6:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getPer_num(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
                        break;
                    case -1:// Name
                        cont = turnover.getName();
                        break;
                    default:
                        throw new RuntimeException("wtf?" + column);
                }
                return cont;
            } else {// 营业额分析
                String cont;
                switch (column) {
                    case -1:// Name
                        cont = turnover.getName();
                        break;
                    case 0:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getOrder_price(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
                        break;
                    case 1:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getTurnover_basic(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
                        break;
                    case 2:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getTurnover_exceed(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
                        break;
                    case 3:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getTurnover_piece(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
                        break;
                    case 4:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getDoc_income(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
                        break;
                    case 5:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getPayment_income(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
                        break;
                    case 6:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getDocument_sum(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
                        break;
                    case 7:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getGoods_quantity(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
                        break;
                    case 8:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getPer_price(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
                        break;
                    case 9:
                        cont = PrecisionStrategyHelper.stringToString(turnover.getPer_num(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
                        break;
                    default:
                        throw new RuntimeException("wtf?" + column);

                }
                return cont;
            }
        } else if (object instanceof StockInfo) {// 库存
            StockInfo stockInfo = (StockInfo) object;
            // Stock fields are picked by matching this column's header against the localized key
            // texts, so the column order follows the headers array. For column -1 this reads
            // headers[0], so the name cell shows the stock name only when that title equals the
            // Option_name text.
            String header = headers[column + 1];
            ConstantKeyManager keyManager = ConstantKeyManager.INSTANCE;
            String cont;
            // The first matching key wins; a header matching no key gives an empty cell.
            if (keyManager.getKeyText(R.string.Option_name).equals(header)) {// 名称
                cont = stockInfo.getName();
            } else if (keyManager.getKeyText(R.string.Option_stock_stockTotal).equals(header)) {// 库存总数
                cont = PrecisionStrategyHelper.stringToString(stockInfo.getNum(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
            } else if (keyManager.getKeyText(R.string.positive_num).equals(header)) {// 正库存
                cont = PrecisionStrategyHelper.stringToString(stockInfo.getPositiveNum(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
            } else if (keyManager.getKeyText(R.string.position_stock_value).equals(header)) {// 正库存值
                cont = PrecisionStrategyHelper.stringToString(stockInfo.getPositive_stock_value(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
            } else if (keyManager.getKeyText(R.string.negative_num).equals(header)) {// 负库存数量
                cont = PrecisionStrategyHelper.stringToString(stockInfo.getNegativeNum(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
            } else if (keyManager.getKeyText(R.string.Option_stock_stockMoney).equals(header)) {// 库存金额
                cont = PrecisionStrategyHelper.stringToString(stockInfo.getValue(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
            } else if (keyManager.getKeyText(R.string.Option_stock_stockAprice).equals(header)) {// 库存售价
                cont = PrecisionStrategyHelper.stringToString(stockInfo.getSaleValue(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
            } else if (keyManager.getKeyText(R.string.Product_purchaseNumber).equals(header)) {// 入库数量
                cont = PrecisionStrategyHelper.stringToString(stockInfo.getInNum(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
            } else if (keyManager.getKeyText(R.string.Return_factory_quantity).equals(header)) {// 入库退货数
                cont = PrecisionStrategyHelper.stringToString(stockInfo.getInNumReturn(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
            } else if (keyManager.getKeyText(R.string.Option_stock_saleGoodsNumber).equals(header)) {// 出库数量
                cont = PrecisionStrategyHelper.stringToString(stockInfo.getOutNum(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
            } else if (keyManager.getKeyText(R.string.Option_stock_returnGoodsNumber).equals(header)) {// 出库退货数
                cont = PrecisionStrategyHelper.stringToString(stockInfo.getOutNumReturn(), BigDecimal.ZERO, PrecisionAndStrategy.getQUANTITY(), true);
            } else if (keyManager.getKeyText(R.string.Option_stock_saleMoneyTotal).equals(header)) {// 销售额
                cont = PrecisionStrategyHelper.stringToString(stockInfo.getTurnover(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
            } else if (keyManager.getKeyText(R.string.Option_stock_profit).equals(header)) {// 利润
                cont = PrecisionStrategyHelper.stringToString(stockInfo.getProfit(), BigDecimal.ZERO, PrecisionAndStrategy.getPRICE(), true);
            } else {
                cont = "";
            }
            return cont;
        } else {
            return "";
        }
    }

    public void setListener(AnalysisActivity.OnTableHeadClickListener listener) {
        // Only cells bound after this call get click handlers; cells already on screen keep what
        // they had.
        this.listener = listener;
    }

    /**
     * Each cell kind has its own holder and layout, which the five view types keep apart during
     * recycling.
     */
    public static class BodyViewHolder extends BaseViewHolder {
        @BindView(android.R.id.text1)
        TextView mTv;

        public BodyViewHolder(View view) {
            super(view);
        }
    }

    public static class FirstBodyViewHolder extends BaseViewHolder {
        @BindView(android.R.id.text1)
        TextView mTv;
        @BindView(R.id.tv_first_body_left)
        TextView mTvFirstBodyLeft;

        public FirstBodyViewHolder(View view) {
            super(view);
        }
    }

    public static class HeadViewHolder extends BaseViewHolder {
        @BindView(android.R.id.text1)
        TextView mTv;

        public HeadViewHolder(View view) {
            super(view);
        }
    }

    public static class FirstHeadViewHolder extends BaseViewHolder {
        @BindView(android.R.id.text1)
        TextView mTv;

        public FirstHeadViewHolder(View view) {
            super(view);
        }
    }

    public void setNotice(String notice) {
        // This does not refresh the table; the new notice shows the next time the footer is bound.
        this.notice = notice;
    }

    /**
     * 初始化表头排序状态
     */
    public void initHeadSortStatus() {
        // Puts every data column in the neutral state. Replacing the array does not redraw the
        // headers; callers must refresh the table themselves.
        HEAD_SORT_STATUS = new Boolean[headers.length - 1];
        for (int i = 0; i < HEAD_SORT_STATUS.length; i++) {
            HEAD_SORT_STATUS[i] = SORT_NORMAL;
        }
    }

    /**
     * 初始化表头排序状态-将第一列的表头设为降序
     */
    public void initHeadSortStatusWithFirstColumnSortDown() {
        // For 4 data columns this gives [true, null, null, null], so column 0 starts with the
        // descending icon.
        HEAD_SORT_STATUS = new Boolean[headers.length - 1];
        for (int i = 0; i < HEAD_SORT_STATUS.length; i++) {
            if (i == 0) {
                HEAD_SORT_STATUS[i] = SORT_DOWN;
            } else {
                HEAD_SORT_STATUS[i] = SORT_NORMAL;
            }
        }
    }

    /**
     * 重置每个表头的排序状态
     *
     * @param column 被点击的表头序号
     */
    private void resetHeadSortStatus(int column) {
        // Clicking the active column flips it between descending and ascending. Clicking a neutral
        // column makes it descending and sets all others to neutral; for example, [true, null,
        // null] clicked at 2 becomes [null, null, true], and clicked at 2 again becomes [null,
        // null, false].
        if (HEAD_SORT_STATUS[column] != SORT_NORMAL) {// 只改变当前列的状态：降->升->降->升....
            HEAD_SORT_STATUS[column] = !HEAD_SORT_STATUS[column];
        } else {
            for (int i = 0; i < HEAD_SORT_STATUS.length; i++) {
                if (i != column) {
                    HEAD_SORT_STATUS[i] = SORT_NORMAL;
                } else {
                    HEAD_SORT_STATUS[column] = SORT_DOWN;// 选中状态设为降序，再次点击表头，才会变为升序
                }
            }
        }
    }

    public boolean isSortDown(int column) {
        // Unboxing a neutral (null) entry throws a NullPointerException, so call this only for a
        // column that has a sort direction, such as the one just clicked.
        return HEAD_SORT_STATUS[column];
    }
}
