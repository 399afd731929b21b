/*
 * Lets the user choose which sale categories are shown and rename the editable ones, then sends
 * the result to be saved. onCreate splits the categories from DataManager into fixed and editable
 * groups and flattens them into data as HolderData rows, with a tip header first and a spacer
 * between the groups. The adapter binds each category row to a switch that writes the show flag
 * onto that row's category object. For editable categories, tapping the title opens a rename
 * dialog that writes the new name onto the same object. The toolbar's right text passes the whole
 * data list to the presenter, whose result callback sets RESULT_OK and closes the screen.
 */
package net.zennelia.admin.module.setting;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.setting.presenter.ProductSaleSettingPresenter;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.DensityUtil;
import net.zennelia.admin.widget.LineDivider;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.CustomGoodsCategory;
import net.zennelia.lib.core.bean.Response;

public class ProductSaleSettingActivity extends MvpBaseActivity<ProductSaleSettingPresenter> implements ProductSaleSettingPresenter.ProductSaleSettingView{

    @BindView(R.id.list)
    RecyclerView list;
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    /**
     * Rows in display order: viewType 0 is a category, 1 a spacer and 2 the tip header; only
     * category rows carry a non-null category.
     */
    List<HolderData> data = new ArrayList<>();

    private void initToolbar(){
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_sale_setting;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
        List<CustomGoodsCategory> customSaleCategories = DataManager.getInstance().getCustomSaleCategories();
        List<CustomGoodsCategory> editCategories = new ArrayList<>();//可编辑
        List<CustomGoodsCategory> normalCategories = new ArrayList<>();//固定
        // Each category goes into one group by isEdit and keeps its source order within that
        // group.
        for (CustomGoodsCategory category : customSaleCategories){
            if (category.isEdit()){
                editCategories.add(category);
            }else {
                normalCategories.add(category);
            }
        }
        // Builds the display order. For categories A (editable), B and C, the rows become tip, B,
        // C, spacer, A.
        data.add(new HolderData(2, null));
        for (CustomGoodsCategory category: normalCategories){
            data.add(new HolderData(0, category));
        }
        data.add(new HolderData(1, null));
        for (CustomGoodsCategory category: editCategories){
            data.add(new HolderData(0, category));
        }

        list.addItemDecoration(new LineDivider(this, RecyclerView.VERTICAL));
        // The adapter reads the data field directly, so the list must be filled before the adapter
        // is set.
        list.setAdapter(new ProductSalePluginEditAdapter());
    }

    public void onSaveClick(){
        // Sends the edited category objects, whose show flags and names were written during
        // binding and dialogs; the header and spacer rows go along with null data.
        mPresenter.onSaveClick(data);
    }

    @Override
    public void goodsSetGoodsBoxResult(Response response) {
        // Runs when the presenter reports the save, and the caller receives RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    public static class HolderData {
        public CustomGoodsCategory data;
        /**
         * Returned as the RecyclerView view type, so it chooses between the category, spacer and
         * tip layouts.
         */
        int viewType;

        public HolderData(int viewType,CustomGoodsCategory data) {
            this.viewType = viewType;
            this.data = data;
        }
    }

    public class ProductSalePluginEditAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;

        public ProductSalePluginEditAdapter() {
            inflater = LayoutInflater.from(ProductSaleSettingActivity.this);
        }

        @Override
        public int getItemViewType(int position) {
            return data.get(position).viewType;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder rHolder, int position) {
            HolderData holderData = data.get(position);
            // Spacer and tip rows need no binding because their content is fixed in
            // onCreateViewHolder.
            if (holderData.viewType == 0){
                ViewHolder holder = (ViewHolder) rHolder;
                holder.title.setText(holderData.data.getDesc().getName());
                // Holders are recycled, so the old listener is cleared first; otherwise setChecked
                // would write this row's state onto the category previously bound to the holder.
                holder.switcher.setOnCheckedChangeListener(null);
                holder.switcher.setChecked(holderData.data.isShow());
                holder.switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Toggling stores the flag on the category at once, but nothing is saved
                        // until the toolbar save is tapped.
                        holderData.data.setShow(isChecked);
                    }
                });
                Drawable editMipmap = null;
                if (holderData.data.isEdit()){
                    editMipmap = mContext.getResources().getDrawable(R.mipmap.ic_edit);
                    holder.title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog's text field starts empty, and the dialog title shows the
                            // current name.
                            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            final EditText editText = new EditText(ProductSaleSettingActivity.this);
                            final int padding = (int) (getResources().getDimension(R.dimen.dp16));
                            new AlertDialog.Builder(ProductSaleSettingActivity.this)
                                    .setView(editText,padding,padding,padding,padding)
                                    .setTitle(holderData.data.desc.getName())
                                    .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String name = editText.getText().toString();
                                    // A name that is empty after trimming is rejected with a toast
                                    // and the old name is kept. Other names are stored untrimmed,
                                    // so " Tea " is saved with its spaces.
                                    if (!((name.trim()).length() == 0)){
                                        holderData.data.desc.setName(name);
                                        holder.title.setText(name);
                                    }else {
                                        Toast.makeText(ProductSaleSettingActivity.this,getString(R.string.length_not_zero),Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).setNegativeButton(R.string.Cancel, null).show();
                            // The keyboard is requested 100 ms after show() instead of
                            // immediately, so the request comes after the dialog and its field
                            // have been shown.
                            editText.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    inputMethodManager.showSoftInput(editText, 0);
                                }
                            }, 100);                        }
                    });
                }else {
                    // Clears a listener left over from a recycled editable row, so fixed
                    // categories cannot be renamed.
                    holder.title.setOnClickListener(null);
                }

                if (editMipmap != null){
                    // Makes the icon square at 70% of its minimum width, with the height also
                    // taken from the width; for example, 40 px becomes 28 x 28.
                    editMipmap.setBounds(0, 0, editMipmap.getMinimumWidth() * 7 / 10, editMipmap.getMinimumWidth() * 7 / 10);
                }
                // Passing null for fixed rows removes an icon left by a recycled editable row;
                // setCompoundDrawables relies on the bounds set just above.
                holder.title.setCompoundDrawables(editMipmap,null,null,null);
                holder.title.setCompoundDrawablePadding(DensityUtil.dip2px(mContext,8));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 inflates the switch row; types 1 and 2 are built in code and share
            // EmptyViewHolder, since binding does nothing for them.
            if (viewType == 0){
                final View view = inflater.inflate(R.layout.item_product_sale_setting, parent, false);
                return new ViewHolder(view);
            }else{
                LinearLayout layout = new LinearLayout(ProductSaleSettingActivity.this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                if (viewType == 2){
                    TextView view = new TextView(ProductSaleSettingActivity.this);
                    view.setText(getString(R.string.Option_goodsBoxTips));
                    view.setTextColor(getResources().getColor(R.color.black));
                    // The tip text is 12 sp and black, with 16 dp of padding on every side.
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
                    int padding = (int) AndroidUtil.dip2px(ProductSaleSettingActivity.this, 16);
                    view.setPadding(padding, padding, padding, padding);
                    view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                    layout.addView(view);
                }else {
                    // The spacer between the fixed and editable categories is an empty layout at
                    // least 24 dp tall.
                    layout.setMinimumHeight((int) AndroidUtil.dip2px(ProductSaleSettingActivity.this , 24));
                }
                return new EmptyViewHolder(layout);
            }
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.switcher)
        SwitchCompat switcher;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds title and switcher from the inflated row, so the row layout must contain both
            // ids.
            ButterKnife.bind(this, itemView);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder{

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
