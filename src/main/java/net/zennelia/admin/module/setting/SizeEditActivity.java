/*
 * Edits one size group, or builds a new one, as a reorderable list of size names, then saves the
 * whole set of groups. The intent action and the "position" extra pick the group out of
 * DataManager's size groups. With "edit.size" and a valid position the rows start from that group;
 * otherwise they start empty. Rows are changed in place by per-row text watchers, reordered or
 * removed by drag, or replaced by the names the Flutter size picker returns. On save, names are
 * trimmed, blanks dropped and the rest upper-cased; the group is added, replaced or removed and
 * the full list goes as JSON to the presenter, whose callback returns RESULT_OK and closes the
 * screen.
 */
package net.zennelia.admin.module.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.zennelia.common.utils.L;
import com.wansir.lib.ui.widget.IconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.ParamsBuilder;
import net.zennelia.admin.module.setting.presenter.SizeEditPresenter;
import net.zennelia.admin.util.AllCapTransformationMethod;
import net.zennelia.admin.util.GsonUtils;
import net.zennelia.admin.util.SimpleGson;
import net.zennelia.admin.util.Tuple2;
import net.zennelia.admin.widget.TextWatcherEditText;
import net.zennelia.admin.widget.draglistview.DragSortListView;
import net.zennelia.admin.widget.toolbar.DKToolbar;
import net.zennelia.lib.core.bean.Response;

public class SizeEditActivity extends MvpBaseActivity<SizeEditPresenter> implements SizeEditPresenter.SizeEditView {
    @BindView(R.id.dk_toolbar)
    DKToolbar mDKToolbar;
    @BindView(R.id.lv_drag)
    DragSortListView lvDrag;
    @BindView(R.id.tv_select_size)
    TextView mTvSelectSize;

    /**
     * Rows shown by the list. The adapter keeps this same list object, so every change made here
     * or through the adapter is what getRealData later reads.
     */
    private ArrayList<String> data = new ArrayList<>();
    private SizeAdapter adapter;
    private List<List<String>> sizeGroups;
    private List<String> editSize;
    /**
     * Intent action. Only "edit.size" preloads the group and titles the screen as an edit; any
     * other value is treated as adding a group.
     */
    private String action;
    /**
     * Index of the group being edited, or -1 when the intent carries no "position" extra;
     * saveChange appends a new group when it is -1.
     */
    private int position;
    private InputMethodManager imm;

    @Override
    public int getLayoutId() {
        return R.layout.activity_size_edit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        action = getIntent().getAction();
        initData();
        initView();
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    }

    /**
     * A null group list becomes empty. A position outside 0..size-1, such as -1, or 5 when there
     * are three groups, leaves editSize null, so the list starts empty.
     */
    private void initData() {
        sizeGroups = DataManager.getInstance().getSizeGroup();
        if (sizeGroups == null) {
            sizeGroups = new ArrayList<>();
        }
        position = getIntent().getIntExtra("position", -1);
        if ((sizeGroups.size() > 0) && (position < sizeGroups.size()) && (position > -1)) {
            // editSize is the element object held in sizeGroups, not a copy of it.
            editSize = sizeGroups.get(position);
        } else {
            editSize = null;
        }
    }

    private void initView() {
        setupToolBar();
        setupSizeList();
    }

    private void setupSizeList() {
        if (action.equals("edit.size") && (editSize != null)) {
            data.addAll(editSize);
        }
        adapter = new SizeAdapter(this, data);
        // Both listeners change data through the adapter, so they are attached before the list can
        // be dragged or swiped.
        lvDrag.setDropListener(onDrop);
        lvDrag.setRemoveListener(onRemove);
        lvDrag.setAdapter(adapter);
        showSelectSize();
    }

    private void setupToolBar() {
        if (action.equals("edit.size")) {
            mDKToolbar.setTitle(getString(R.string.Option_detail_editSize));
        } else {
            mDKToolbar.setTitle(getString(R.string.Option_detail_addSizeGroup));
        }
        // Left text closes without saving, the second right icon opens the size picker, and the
        // right text saves.
        mDKToolbar.setLeftText(getString(R.string.Cancel));
        mDKToolbar.setLeftTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDKToolbar.setRightSecondIconResource(R.mipmap.ic_add);
        mDKToolbar.setRightSecondIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInsertClicked();
            }
        });
        mDKToolbar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveChange();
            }
        });
    }

    /**
     * Request code for the Flutter size picker; onActivityResult acts only on replies carrying it.
     */
    private static final int REQUEST_CODE_SIZE = 82;

    private void onInsertClicked() {
        // Hands the current names to the Flutter size picker; the names it sends back replace data
        // in onActivityResult.
        FlutterJumpHelper.jumpSizeGroupSet(mContext, data,REQUEST_CODE_SIZE);
    }


    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Equal indices are ignored. Otherwise the item is removed first, which shifts later
            // indices, then inserted at to: with [S, M, L], drop(0, 2) gives [M, L] and then [M,
            // L, S].
            if (from != to) {
                Object item = adapter.getItem(from);
                adapter.remove(from);
                adapter.insert(item.toString(), to);
            }
        }
    };

    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // When the environment type is 0, removal is refused: a message dialog is shown and
            // the row stays in data.
            if (DataManager.getInstance().getEnvironment().getType() == 0) {
                String experomentTips = getString(R.string.System_experiencementTips);
                new AlertDialog.Builder(SizeEditActivity.this)
                        .setMessage(experomentTips)
                        .setPositiveButton(R.string.Option_QR_sure, null)
                        .show();
                return;
            }
            adapter.remove(which);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a RESULT_OK reply to REQUEST_CODE_SIZE is handled. The reply is a serializable map
        // under "ActivityResult". Only when its "err" entry equals the string "0" do the names in
        // params.selectedNames replace data, after which the empty hint and the rows are
        // refreshed.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SIZE) {
            if (intent != null) {
                Map<String, Object> result_map = (HashMap<String, Object>) intent.getExtras().getSerializable("ActivityResult");
                L.i("onActivityResult FlutterActivityLaunchConfigs.ACTIVITY_RESULT_KEY: " + GsonUtils.getInstance().beanToJson(result_map));
                Object err = result_map.get("err");
                if ("0".equals(err)) {
                    List<String> updates_list = (List<String>) ((Map<String, Object>) result_map.get("params")).get("selectedNames");
                    // Cleared and refilled in place rather than reassigned, because the adapter
                    // holds this same list.
                    data.clear();
                    data.addAll(updates_list);

                    showSelectSize();

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Adapter over the activity's data list; its insert and remove change the list, the empty hint
     * and the rows together.
     */
    public class SizeAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<String> data;

        public SizeAdapter(Context context, List<String> data) {
            this.data = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public List<String> getData() {
            return data;
        }

        private void insert(String name, int position) {
            showSelectSize();
            data.add(position, name);
            notifyDataSetChanged();
        }

        private void remove(int position) {
            data.remove(position);
            showSelectSize();
            notifyDataSetChanged();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_size_edit, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Drops the watcher left by a recycled row before setText; otherwise setText would
            // fire the old watcher and write this row's text into the previous row's position.
            holder.etName.removeAllTextChangedListener();
            holder.etName.setText(data.get(position));
            holder.deleteHandle.setVisibility(View.VISIBLE);

            //修改输入的组
            holder.etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit is written back into data at this row's position, so saving reads
                    // the typed names without touching the views.
                    data.set(position, s.toString());
                }
            });
            // 点击的时候全选当前输入框
            holder.etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Selects the whole text on focus so that typing replaces the old name.
                        holder.etName.setSelection(0, holder.etName.getText().toString().length());
                    }
                }
            });

            // A transformation method changes only how the text is displayed; the stored value
            // keeps the typed case until getRealData upper-cases it.
            holder.etName.setTransformationMethod(new AllCapTransformationMethod());

            return convertView;
        }
    }

    /**
     * Case-insensitive check against the adapter's current names: with "M" present, "m" returns
     * false.
     */
    private boolean checkName(String name) {
        for (String s : adapter.getData()) {
            if (s.equalsIgnoreCase(name)) {
                return false;
            }
        }
        return true;
    }

    public void onBackClick() {
        onBackPressed();
    }

    public void onInsertClick() {
        // Dialog for typing one size by hand. Blank input is ignored. Otherwise every "/" is
        // removed, and a name not yet present is appended upper-cased at the end; a name already
        // present only shows a toast.
        final EditText editText = new EditText(this);
        int padding = (int) getResources().getDimension(R.dimen.dp16);

        AlertDialog.Builder findDialog = new AlertDialog.Builder(this)
                .setView(editText, padding, padding, padding, padding)
                .setTitle(R.string.Option_detail_addSize)
                .setPositiveButton(R.string.Option_QR_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        String name = editText.getText().toString().trim();
                        if (!name.isEmpty()) {
                            name = name.replace("/", "");
                            if (checkName(name)) {
                                adapter.insert(name.toUpperCase(), adapter.getCount());
                            } else {
                                toast(name + " " + getString(R.string.is_exits));
                            }
                        }
                    }
                })
                .setNegativeButton(R.string.Cancel, null);
        findDialog.show();

        //弹出键盘
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(editText, 0);
            }
        }, 100);
    }

    private void showSelectSize() {
        // The hint is visible only while data is empty.
        mTvSelectSize.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
    }

    public void saveChange() {
        Tuple2<Boolean, List<String>> result = getRealData();
        // getRealData has already shown a toast for the duplicate, so nothing is saved and the
        // screen stays open.
        if (!result._1) {
            return;
        }
        List<String> newData = result._2; // 这个是所有非null 的List
        if (editSize != null) {
            if (editSize == newData) {
                finish();
                return;
            }
        }

        // With position -1, a non-empty group is appended and an empty one is dropped. For an
        // existing position, a non-empty group replaces the old one and an empty one removes it,
        // so clearing every row deletes the group. The whole list of groups is then sent, not only
        // the changed one.
        if (position == -1) {
            if (newData.size() > 0) {
                sizeGroups.add(newData);
            }
        } else {
            if (newData.size() > 0) {
                sizeGroups.set(position, newData);
            } else {
                sizeGroups.remove(position);
            }
        }
        mPresenter.goodsSaveSizes(
                new ParamsBuilder()
                        .put("size_group", SimpleGson.getInstance().toJson(sizeGroups))
                        .build(),
                sizeGroups);
    }

    /**
     * Null, empty and whitespace-only names are skipped; the rest are trimmed and upper-cased.
     * Duplicates are checked after that, so " m" and "M" both become "M": a toast names it and
     * false is returned with the names gathered so far.
     */
    private Tuple2<Boolean, List<String>> getRealData() {
        List<String> result = new ArrayList<>();
        List<String> allData = adapter.getData();
        if (allData.size() > 0) {
            for (String name : allData) {
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(name.trim())) {
                    continue;
                }
                // 不可以大小写出现相同的尺码
                name = name.trim().toUpperCase();
                if (result.contains(name)) {
                    toast(String.format(getString(R.string.Option_detail_sizeYesAleart), name));
                    return Tuple2.create(false, result);
                }
                result.add(name);
            }
        }

        return Tuple2.create(true, result);
    }

    @Override
    public void goodsSaveSizes(Response response) {
        // The presenter calls this after the save; RESULT_OK tells the caller to resync its list.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * View-argument entry point that opens the same picker as the toolbar's add icon.
     */
    public void selectSize(View v) {
        onInsertClicked();
    }


    /**
     * Row views bound by ButterKnife from item_size_edit and kept in the row's tag, so recycled
     * rows skip the lookups.
     */
    public static class ViewHolder {
        @BindView(R.id.drag_handle)
        ImageView dragHandle;
        @BindView(R.id.et_name)
        TextWatcherEditText etName;
        @BindView(R.id.delete_handle)
        IconTextView deleteHandle;

        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);
        }
    }
}
