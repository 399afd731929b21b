/*
 * Shows a titled grid of tappable buttons, one per ButtonWrapper, and reports taps to a listener.
 * The constructor reads the screen width once, builds a small title TextView above a RecyclerView
 * with a GridLayoutManager, and the inner Adapter binds each wrapper by its type to a text,
 * background and text color. The adapter reads the outer view's state directly: buttonWrappers,
 * spanCount, stringConverter and the click listener. setButtonWrappers replaces the list and gives
 * the grid a fixed height from the row count, so setSpanCount should be called before it.
 */
package com.zennelia.moudle.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennelia.application.StringConverter;
import com.zennelia.moudle.product.R;
import com.solriro.zennelia.common.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一些属性，不同内容，以按钮方式显示，以及点击响应.
 */
public class AttributeShowView<T> extends LinearLayout {

    private static final int ITEM_GAP = 10;
    private static final int ITEM_HEIGHT = 26;
    private Adapter adapter;
    /**
     * Live backing list for the adapter; setButtonWrappers copies into it, so later changes to the
     * caller's list do not show until it is set again.
     */
    private List<ButtonWrapper<T>> buttonWrappers;
    /**
     * Screen width in pixels, read once at construction; the adapter divides it into item widths.
     */
    private final int windowWidth;
    private LayoutInflater inflater;
    private OnButtonWrapperClickListener onButtonWrapperClickListener;
    private GridLayoutManager gridLayoutManager;
    /**
     * Column count shared by the layout manager, the height formula, the item width formula and
     * the choice of item layout.
     */
    private int spanCount = 3;
    private RecyclerView.LayoutParams layoutParams;
    private RecyclerView recyclerView;
    private TextView textView;

    private StringConverter stringConverter;

    public AttributeShowView(@NonNull Context context) {
        this(context, null);
    }

    public AttributeShowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttributeShowView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buttonWrappers = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        // The width comes from the default display's metrics, not from this view's measured size.
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        windowWidth = outMetrics.widthPixels;
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        textView = new TextView(getContext());
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dip2px(getContext(), ITEM_GAP);
        textView.setTextSize(12f);
        textLayoutParams.setMargins(margin, margin, 0, margin);
        textView.setLayoutParams(textLayoutParams);
        recyclerView = new RecyclerView(getContext());
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Adds a 10dp gap under every cell; setButtonWrappers counts one such gap per row when
        // sizing the grid.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            int gap = DensityUtil.dip2px(getContext(), ITEM_GAP);

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, gap);
            }
        });
        addView(textView);
        addView(recyclerView);
    }

    /**
     * Empties the backing list and notifies the adapter; the grid height stays as it
     * was.
     */
    public void clearData() {
        buttonWrappers.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 筛选类型
     */
    public List<ButtonWrapper<T>> getButtonWrappers(@ButtonWrapper.ButtonType int... buttonTypes) {
        List<ButtonWrapper<T>> resultList = new ArrayList<>();
        for (ButtonWrapper<T> buttonWrapper : buttonWrappers) {
            if (buttonWrapper.isTypeEquals(buttonTypes)) {
                resultList.add(buttonWrapper);
            }
        }
        return resultList;
    }

    public void setButtonWrappers(List<ButtonWrapper<T>> buttonWrappers) {
        this.buttonWrappers.clear();
        this.buttonWrappers.addAll(buttonWrappers);
        adapter.notifyDataSetChanged();
        // Height is ceil(size / spanCount) rows of 26dp each. For example 7 items at 3 columns
        // gives 2 full rows plus 1 partial row, so 3 rows and 78dp.
        int height = DensityUtil.dip2px(getContext(), ITEM_HEIGHT) * (buttonWrappers.size() / spanCount + (buttonWrappers.size() % spanCount != 0 ? 1 : 0));
        // Adds one 10dp bottom gap per row to match the item decoration, so 3 rows add 30dp, for
        // 108dp in total.
        int gap = DensityUtil.dip2px(getContext(), ITEM_GAP) * (buttonWrappers.size() / spanCount + (buttonWrappers.size() % spanCount != 0 ? 1 : 0));

        recyclerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height + gap));
    }

    public void setOnButtonWrapperClickListener(OnButtonWrapperClickListener onButtonWrapperClickListener) {
        this.onButtonWrapperClickListener = onButtonWrapperClickListener;
    }

    /**
     * Updates both the stored count used by the height and width formulas and the live layout
     * manager. Holders that were already created keep the layout chosen in onCreateViewHolder.
     */
    public void setSpanCount(@ButtonWrapper.ButtonNum int spanCount) {
        this.spanCount = spanCount;
        gridLayoutManager.setSpanCount(spanCount);
    }

    public void setStringConverter(StringConverter stringConverter) {
        this.stringConverter = stringConverter;
    }

    public void setTitle(CharSequence title) {
        textView.setText(title);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_unit);
        }
    }

    /**
     * Inner class so it can read the outer view's list, span count, converter, listener and screen
     * width.
     */
    public class Adapter extends RecyclerView.Adapter<ViewHolder> {

        private static final String ADD = "+";

        private Adapter() {
        }

        @NonNull
        private LayoutParams getLayoutParams() {

            // Item width is the screen width minus 20dp, scaled by 1 - (spanCount + 1) * 0.05,
            // then split evenly. At 1080px and density 3 with 3 columns: 1080 - 60 = 1020, times
            // 0.8 = 816, giving 272px per item.
            double dp20 = DensityUtil.dip2px(getContext(), 20);
            double w = windowWidth - dp20;
            double padding = 0.05;
            double v = w * (1 - (spanCount + 1) * padding);

            double itemWidth = v / spanCount;
            LayoutParams layoutParams = new LayoutParams((int) itemWidth, DensityUtil.dip2px(getContext(), ITEM_HEIGHT));
            // A 10dp left margin per cell; the height stays fixed at 26dp, matching the height
            // formula in setButtonWrappers.
            layoutParams.setMargins(DensityUtil.dip2px(getContext(), ITEM_GAP), 0, 0, 0);

            return layoutParams;
        }

        private void handTextView(TextView textView, String s, @DrawableRes int textBackground, @ColorInt int textColor) {
            textView.setText(s);
            // Keeps each button on one line and cuts long text with an ellipsis, because the cell
            // width is fixed.
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);

            textView.setBackgroundResource(textBackground);
            textView.setTextColor(textColor);
            textView.setLayoutParams(getLayoutParams());
        }

        @Override
        public int getItemCount() {
            return buttonWrappers.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final ButtonWrapper buttonWrapper = buttonWrappers.get(position);
            int type = buttonWrapper.getType();
            switch (type) {
                case ButtonWrapper.BUTTON_DEFAULT:
                    // Text comes from the converter when one is set, and otherwise from the
                    // wrapper's toString.
                    String text = stringConverter != null ? stringConverter.toString(buttonWrapper.data) : buttonWrapper.toString();
                    handTextView(holder.textView, text, R.drawable.multiple_dialog_text_white_bg, Color.parseColor("#979797"));
                    break;
                case ButtonWrapper.BUTTON_PLUS:
                    // The plus button always shows "+" and ignores its data.
                    handTextView(holder.textView, ADD, R.drawable.multiple_dialog_text_white_bg1, ContextCompat.getColor(getContext(), R.color.blueFF));
                    break;
                case ButtonWrapper.BUTTON_BLUE:
                    String s = stringConverter != null ? stringConverter.toString(buttonWrapper.data) : buttonWrapper.toString();
                    handTextView(holder.textView, s, R.drawable.multiple_dialog_text_bule_bg, Color.parseColor("#ffffff"));
                    break;
                case ButtonWrapper.BUTTON_GRAY:
                    String text1 = stringConverter != null ? stringConverter.toString(buttonWrapper.data) : buttonWrapper.toString();
                    handTextView(holder.textView, text1, R.drawable.multiple_dialog_text_gray_bg, Color.parseColor("#ffffff"));
                    break;
                default:
                    // Any type value other than the four ButtonType constants fails here while the
                    // list is being bound.
                    throw new IllegalArgumentException("button type is illegal");
            }

            holder.textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at tap time, so one set after binding still gets
                    // clicks; with no listener, taps do nothing.
                    if (onButtonWrapperClickListener != null) {
                        onButtonWrapperClickListener.onClick(buttonWrapper);
                    }
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            // The item layout follows the span count when each holder is created: exactly 3 uses
            // unit_item3, and every other count uses unit_item5.
            if (spanCount == ButtonWrapper.BUTTON_THREE) {
                view = inflater.inflate(R.layout.unit_item3, parent, false);
            } else {
                view = inflater.inflate(R.layout.unit_item5, parent, false);
            }
            return new ViewHolder(view);
        }
    }

    public interface OnButtonWrapperClickListener {
        void onClick(ButtonWrapper buttonWrapper);
    }
}
