/*
 * Lists product rows for the custom template screen. A row with a subtitle is drawn as a header
 * only. Every other row shows a name and a size and opens a dialog when tapped. Tapping the name
 * renames the row to 1 to 3 characters, unless the row is marked not editable. Tapping the size
 * takes a number up to 40, and the hosting CustomTemplateActivity must accept it through
 * checkSize. After either change the list is redrawn and the activity recomputes its free space.
 * The context must be that activity, since both dialogs cast it.
 */
package net.zennelia.admin.module.setting.adapter;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseAdapter.BaseViewHolder;
import net.zennelia.admin.base.baseAdapter.MBaseAdapter;
import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.module.setting.CustomTemplateActivity;
import net.zennelia.admin.util.ResourceUtil;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.lib.core.bean.ProductsRow;

public class CustomTemplateDataAdapter extends MBaseAdapter<ProductsRow, CustomTemplateDataAdapter.ViewHolder> {

    /**
     * Pixel value of the dp16 dimension, used both for the size field's padding and for the dialog
     * edit boxes' spacing.
     */
    private final int dp16;
    private InputMethodManager imm;

    public CustomTemplateDataAdapter(Context context, List<ProductsRow> list) {
        super(list, context, R.layout.item_simple_list_7);
        dp16 = (int) ResourceUtil.getDimen(R.dimen.dp16);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Rows at this index or beyond get a disabled size field. It starts at 0, so every row is
     * disabled until it is set; with 3, rows 0 to 2 stay enabled.
     */
    private int dividePosition;

    public int getDividePosition() {
        return dividePosition;
    }

    public void setDividePosition(int dividePosition) {
        this.dividePosition = dividePosition;
    }

    @Override
    public ViewHolder getHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public void getItemView(ViewHolder holder, ProductsRow productsRow) {
        // A non-null subtitle marks a header row, which hides the normal row layout.
        String subTitle = productsRow.getSubTitleText();
        boolean isSubTitle = subTitle != null;

        holder.rootLayout.setVisibility(isSubTitle ? View.GONE : View.VISIBLE);
        holder.subTitleTextView.setVisibility(isSubTitle ? View.VISIBLE : View.GONE);
        if (isSubTitle) {
            holder.subTitleTextView.setText(productsRow.getSubTitleText());
            // Header rows return before any click handlers are attached.
            return;
        }

        boolean editable = true;
        // Compares the holder's position against dividePosition; only rows before it stay
        // editable.
        if (holder.position >= dividePosition) {
            editable = false;
        }

        holder.etName.setEnabled(editable);
        holder.etName.setPadding(0, dp16, dp16, dp16);
        holder.etTitle.setVisibility(View.VISIBLE);
        int size = productsRow.getSize();
        String name = productsRow.getName();
        holder.etTitle.setText(name);
        // The size is shown after a colon, for example ": 12".
        holder.etName.setText(String.format(": %s", size));
        holder.etSubTitle.setText(productsRow.getOriginalName());
        RxViewUtils.clicks(holder.etTitle).subscribe(
                new OnRxViewCallback<Object>() {
                    @Override
                    public void onResponse(Object response) {
                        // Rows whose editable flag is 0 ignore taps on the title.
                        if (productsRow.getEditable() == 0) {
                            return;
                        }
                        EditText editText = new EditText(mContext);
                        editText.setText(name);
                        new AlertDialog.Builder(mContext).setView(editText,
                                dp16, dp16, dp16, dp16).setTitle(name)
                                .setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> {
                                    try {
                                        String newName = editText.getText().toString();
                                        // Length must be 1 to 3 inclusive; "ABCD" or an empty box
                                        // only shows a toast, and the button still closes the
                                        // dialog.
                                        if (newName.length() > 3 || newName.length() < 1) {
                                            Toast.makeText(mContext, R.string.template_name_tip, Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        productsRow.setName(newName);
                                        notifyDataSetChanged();
                                        ((CustomTemplateActivity) mContext).refreshFreeSpace();
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }).setNegativeButton(R.string.Cancel, null).show();
                        // The keyboard is requested 100 ms later, after the dialog has had a
                        // moment to show, and selectAll lets typing replace the old name.
                        editText.postDelayed(() -> {
                            imm.showSoftInput(editText, 0);
                            editText.selectAll();
                        }, 100L);
                    }
                }
        );
        RxViewUtils.clicks(holder.etName)
                .subscribe(
                        new OnRxViewCallback<Object>() {
                            @Override
                            public void onResponse(Object response) {
                                EditText editText = new EditText(mContext);
                                // Number input without a sign flag, so only digits can be typed.
                                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                                new AlertDialog.Builder(mContext).setView(editText, dp16, dp16, dp16, dp16)
                                        .setTitle(String.format(ConstantKeyManager.INSTANCE.getKeyText(R.string.format_free_space), String.valueOf(productsRow.getSize() + ((CustomTemplateActivity) mContext).getNumber()))
                                        ).setPositiveButton(R.string.Option_QR_sure, (dialog, which) -> {
                                    try {
                                        // An empty box throws NumberFormatException, which is
                                        // caught below and leaves the size unchanged.
                                        int newSize = Integer.parseInt(editText.getText().toString());
                                        // 40 is still accepted; 41 and above only show a toast.
                                        if (newSize > 40) {
                                            ToastUtils.showShort(mContext, R.string.Option_aloneHangNO40);
                                            return;
                                        }
                                        // The activity compares the old and new size and decides
                                        // whether the change fits; if it does not, the row is left
                                        // as it was.
                                        if (((CustomTemplateActivity) mContext).checkSize(productsRow.getSize(), newSize)) {
                                            productsRow.setSize(newSize);
                                            notifyDataSetChanged();
                                            ((CustomTemplateActivity) mContext).refreshFreeSpace();
                                        } else {
                                            ToastUtils.showShort(mContext, R.string.Option_openBoardSize);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }).setNegativeButton(R.string.Cancel, null).show();
                                editText.postDelayed(() -> imm.showSoftInput(editText, 0), 100L);
                            }
                        }
                );
    }

    public static class ViewHolder extends BaseViewHolder {
        @BindView(R.id.root_layout)
        LinearLayout rootLayout;
        @BindView(R.id.et_title)
        TextView etTitle;
        @BindView(R.id.et_name)
        TextView etName;
        @BindView(R.id.et_subtitle)
        TextView etSubTitle;
        @BindView(R.id.tv_sub_title)
        TextView subTitleTextView;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
