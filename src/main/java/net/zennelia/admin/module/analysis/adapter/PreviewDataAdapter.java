/*
 * A ListView adapter showing one row per Goods: its image, item reference, color and a quantity
 * figure. getView recycles rows through a ButterKnife-bound ViewHolder kept in the view tag, then
 * fills it from the item at that position.
 */
package net.zennelia.admin.module.analysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.BigDecimalUtils;

import java.math.BigDecimal;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.module.helper.PrecisionAndStrategy;
import net.zennelia.admin.module.helper.PrecisionStrategyHelper;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.lib.core.bean.Goods;

public class PreviewDataAdapter extends BaseAdapter {

    private List<Goods> data;

    private LayoutInflater inflater;

    public PreviewDataAdapter(List<Goods> data, Context context) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Goods getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they are stable only while the list is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a new row is inflated and bound; a recycled row already carries its holder in the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_goods, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        Goods goods = getItem(position);
        // The image URI comes from ZenneliaUtil.getFixedImageUri with its flag set to true.
        holder.image.loadView(ZenneliaUtil.getFixedImageUri(goods.getImg(), true));
        holder.itemRef.setText(goods.getItemRef());
        holder.color.setText(goods.getColor());
        // Both counts are parsed as doubles with 0.0 for bad input. When they match, one formatted
        // figure is shown; otherwise both are, so number "12" and oneNumber "2" show as "12(2)"
        // after quantity precision formatting.
        if (BigDecimalUtils.stringToDoubleNoLimit(goods.getNumber(), 0.0) == BigDecimalUtils.stringToDoubleNoLimit(goods.getOneNumber(), 0.0)) {
            holder.tvRight.setText(PrecisionStrategyHelper.stringToString(goods.getNumber(), BigDecimal.ZERO,
                    PrecisionAndStrategy.getQUANTITY(), true));
        } else {
            holder.tvRight.setText(String.format("%s(%s)",
                    PrecisionStrategyHelper.stringToString(goods.getNumber(), BigDecimal.ZERO,
                            PrecisionAndStrategy.getQUANTITY(), true),
                    PrecisionStrategyHelper.stringToString(goods.getOneNumber(), BigDecimal.ZERO,
                            PrecisionAndStrategy.getQUANTITY(), true)));
        }
        return convertView;
    }

    /**
     * Fields bind to the ids of item_goods; tv_1 holds the color and tv_3 the quantity text.
     */
    public static class ViewHolder {
        @BindView(R.id.image)
        FrescoImageView image;
        @BindView(R.id.item_ref)
        TextView itemRef;
        @BindView(R.id.tv_1)
        TextView color;
        @BindView(R.id.tv_3)
        TextView tvRight;

        public ViewHolder(View viewLayout) {
            ButterKnife.bind(this, viewLayout);
        }
    }
}
