/*
 * Shows the visible plugins in one list with an enabled section and a disabled section, and
 * filters both by name as the user types. A disabled plugin is enabled from its row button, and an
 * enabled one is stopped through a long-press dialog. Four lists hold the state: the full enabled
 * and disabled lists, and their filtered copies. The filtered copies are the same list objects the
 * adapter reads, so they are cleared and refilled in place, never replaced. Toggle requests go to
 * PluginsManagePresenter, and the list changes only when pluginSetSuccess moves the plugin and
 * saves it through DataManager.
 */
package net.zennelia.admin.module.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.gmbase.bean.Plugin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.MvpBaseActivity;
import net.zennelia.admin.base.callback.OnRxViewCallback;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.dialog.IOnItemLongClickListener;
import net.zennelia.admin.dialog.LongClickData;
import net.zennelia.admin.dialog.LongClickDialog;
import net.zennelia.admin.dialog.OnLongClickDialogListener;
import net.zennelia.admin.module.setting.presenter.PluginsManagePresenter;
import net.zennelia.admin.module.web.NWebActivity;
import net.zennelia.admin.util.AlertDialogHelper;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.rxBus.BaseEvent;
import net.zennelia.admin.util.rxBus.Event;
import net.zennelia.admin.util.rxBus.RxBus;
import net.zennelia.admin.util.rxUtil.RxUtils;
import net.zennelia.admin.util.rxUtil.RxViewUtils;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;
import net.zennelia.lib.core.bean.PluginResponse;

import org.jetbrains.annotations.NotNull;

/**
 * The adapter casts its context to IOnItemLongClickListener, so this activity must keep
 * implementing that interface.
 */
public class PluginsManageActivity extends MvpBaseActivity<PluginsManagePresenter> implements SwipeRefreshLayout.OnRefreshListener, PluginsManagePresenter.PluginsManageView, IOnItemLongClickListener<Plugin> {

    @BindView(R.id.lv_plugins)
    ListView lvPlugins;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.et_search)
    EditText etSearch;
    /**
     * Full lists built from DataManager by refreshList and kept sorted after each change.
     */
    private List<Plugin> enablePlugins;
    private List<Plugin> disablePlugins;
    /**
     * Subsets of the two full lists that match the search text; the adapter holds these exact
     * instances, so code must mutate them rather than assign new lists.
     */
    private List<Plugin> filteredEnablePlugins;
    private List<Plugin> filteredDisablePlugins;

    private PluginsListAdapter adapter;

    /**
     * Always requests enabling, since the row button only shows for toggleable plugins that are
     * currently disabled.
     */
    private OnEnableClickListener enableClickListener = new OnEnableClickListener() {
        @Override
        public void onEnableClick(Plugin p) {
            applyPluginSetting(PluginsManageActivity.this, p, true);
        }
    };
    private LongClickDialog longClickDialog;

    /**
     * Reused option list for the long-press dialog, cleared before each show so options don't pile
     * up.
     */
    ArrayList<LongClickData> longClickData = new ArrayList<>();
    private int position;

    /**
     * Rebuilds both filtered lists with a case-insensitive substring match on the plugin name, and
     * copies every plugin for an empty or null query. For example, query "Pay" keeps a plugin
     * named "Mobile payment", because both sides are lower-cased before contains. Matches keep the
     * order of the already sorted full lists.
     */
    private void filterPlugins(String query) {
        filteredEnablePlugins.clear();
        filteredDisablePlugins.clear();
        if (TextUtils.isEmpty(query)) {
            filteredEnablePlugins.addAll(enablePlugins);
            filteredDisablePlugins.addAll(disablePlugins);
        } else {
            String lowerCaseQuery = query.toLowerCase();
            for (Plugin p : enablePlugins) {
                if (p.getName().toLowerCase().contains(lowerCaseQuery)) {
                    filteredEnablePlugins.add(p);
                }
            }
            for (Plugin p : disablePlugins) {
                if (p.getName().toLowerCase().contains(lowerCaseQuery)) {
                    filteredDisablePlugins.add(p);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Wires image upload for every account. The advanced-setting row is made visible and clickable
     * only for the main account; other accounts return early and keep it as laid out.
     */
    private void initFootView(ListView lvPlugins) {
        View footerView = View.inflate(this, R.layout.footer_plugin_manager, null);
        // Added before setAdapter is called in setupPluginsList, as older ListView versions
        // require.
        lvPlugins.addFooterView(footerView);
        LinearLayout advanced_setting_container = (LinearLayout) footerView.findViewById(R.id.advanced_setting_container);
        LinearLayout layout_upload_image = (LinearLayout) footerView.findViewById(R.id.layout_upload_image);
        layout_upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlutterJumpHelper.jumpImageUpload(mContext);
            }
        });

        if (!DataManager.getInstance().getEnvironment().isMainAccount()) {
            return;
        }
        advanced_setting_container.setVisibility(View.VISIBLE);
        advanced_setting_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialogHelper.showAlertDialog(PluginsManageActivity.this, "", getString(R.string.Plugin_highSetting_alert), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Read at click time from the current environment; an empty URL shows a
                        // toast instead of opening a page.
                        String advanceUrl = DataManager.getInstance().getEnvironment().getWebUrl().getAdvancedSetting().getUrl();
                        if (!TextUtils.isEmpty(advanceUrl)) {
                            Intent intent = NWebActivity.viewUrl(PluginsManageActivity.this, "", advanceUrl, "2");
                            startActivity(intent);
                        } else {
                            toast("Advance setting url error");
                        }
                    }
                });

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plugins_manage;
    }

    /**
     * Pull-to-refresh is disabled, so the swipe never reaches onRefresh. The search stream is
     * attached last, once the adapter exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        longClickDialog = new LongClickDialog(mContext);
        swipeLayout.setEnabled(false);
        setupSearch();
    }

    /**
     * setupPluginsList must run before refreshList, which clears the lists and notifies the
     * adapter created there; in the other order it would hit null fields.
     */
    private void initView() {
        setupToolBar();
        setupPluginsList();
        refreshList();
    }

    @Override
    public void onDestroy() {
        RxBus.getDefault().post(new BaseEvent<>(Event.EVENT_STARTUP));
        super.onDestroy();
    }

    /**
     * Single path for toggle requests from both the enable button and the long-press dialog.
     */
    private void operation(Plugin p, boolean checked) {
        mPresenter.pluginApplyPluginSetting(p, checked);
    }

    /**
     * Sets the flag, saves it, then moves the plugin between the full lists and between the
     * filtered lists before re-sorting all four. remove relies on Plugin equality. The plugin
     * joins the filtered target list only if it matches the current search text. Example: with
     * search "map", enabling a plugin named "Print" puts it in enablePlugins but in neither
     * filtered list, so it disappears from view.
     */
    @Override
    public void pluginSetSuccess(Plugin p, boolean selected) {
        p.setEnable(selected);
        DataManager.getInstance().savePluginChange(p);

        // 更新主列表数据
        if (selected) {
            disablePlugins.remove(p);
            enablePlugins.add(p);

            // 更新过滤列表数据
            filteredDisablePlugins.remove(p);
            String currentQuery = etSearch.getText().toString();
            if (TextUtils.isEmpty(currentQuery) || p.getName().toLowerCase().contains(currentQuery.toLowerCase())) {
                filteredEnablePlugins.add(p);
            }
        } else {
            enablePlugins.remove(p);
            disablePlugins.add(p);

            // 更新过滤列表数据
            filteredEnablePlugins.remove(p);
            String currentQuery = etSearch.getText().toString();
            if (TextUtils.isEmpty(currentQuery) || p.getName().toLowerCase().contains(currentQuery.toLowerCase())) {
                filteredDisablePlugins.add(p);
            }
        }

        Collections.sort(enablePlugins);
        Collections.sort(disablePlugins);
        Collections.sort(filteredEnablePlugins);
        Collections.sort(filteredDisablePlugins);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void pluginSyncPluginsResult(PluginResponse pluginResponse) {
        DataManager.getInstance().onPluginSync();
        refreshList();
    }

    private void setupToolBar() {
    }

    @Override
    public void pullToRefresh() {
        swipeLayout.setRefreshing(true);
    }

    @Override
    public void endPullToRefresh() {
        swipeLayout.setRefreshing(false);
    }

    /**
     * Plugins whose show() is false are left out; the rest are split by isEnable and sorted. The
     * current search text is then reapplied, so a refresh keeps an active filter.
     */
    private void refreshList() {
        // 清空所有列表数据
        enablePlugins.clear();
        disablePlugins.clear();
        filteredEnablePlugins.clear();
        filteredDisablePlugins.clear();

        // 重新获取和分类插件数据
        List<Plugin> plugins = DataManager.getInstance().getPlugins();
        for (Plugin p : plugins) {
            if (p.show()) {
                if (p.isEnable()) {
                    enablePlugins.add(p);
                } else {
                    disablePlugins.add(p);
                }
            }
        }

        Collections.sort(enablePlugins);
        Collections.sort(disablePlugins);

        // 应用当前搜索过滤条件
        String currentQuery = etSearch.getText().toString();
        // filterPlugins clears and refills the filtered lists itself and notifies the adapter.
        if (!TextUtils.isEmpty(currentQuery)) {
            filterPlugins(currentQuery);
        } else {
            filteredEnablePlugins.addAll(enablePlugins);
            filteredDisablePlugins.addAll(disablePlugins);
        }

        adapter.notifyDataSetChanged();
    }

    private void setupPluginsList() {
        enablePlugins = new ArrayList<>();
        disablePlugins = new ArrayList<>();
        filteredEnablePlugins = new ArrayList<>();
        filteredDisablePlugins = new ArrayList<>();

        // The adapter gets the filtered lists, so it shows only search matches.
        adapter = new PluginsListAdapter(this, filteredEnablePlugins, filteredDisablePlugins, enableClickListener);
        initFootView(lvPlugins);
        lvPlugins.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this);
    }

    private void setupSearch() {
        // Each text emitted by RxViewUtils.textChanges, given 300L, passes through
        // RxUtils.applySchedulers and reapplies the filter. A failure is recorded by
        // CrashReportUtil instead of escaping the callback.
        RxViewUtils.textChanges(etSearch, 300L).compose(RxUtils.applySchedulers()).subscribe(new OnRxViewCallback<CharSequence>() {
            @Override
            public void onResponse(CharSequence response) {
                try {
                    applySearchFilter(PluginsManageActivity.this, response.toString());
                } catch (Exception e) {
                    CrashReportUtil.recErrorMsg(e);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Static bridges that let anonymous callbacks reach the private filter and toggle methods.
     */
    public static void applySearchFilter(PluginsManageActivity mActivity, String query) {
        mActivity.filterPlugins(query);
    }

    public static void applyPluginSetting(PluginsManageActivity mActivity, Plugin p, boolean checked) {
        mActivity.operation(p, checked);
    }

    /**
     * Offers one stop-use option, and only for a plugin that can be toggled and is currently
     * enabled; other rows ignore the long press. Picking the option requests disabling whatever
     * key string comes back.
     */
    @Override
    public void onILongClick(View view, final Plugin plugin, final int position) {
        if (plugin != null && plugin.toggleEnable() && plugin.isEnable()) {
            this.position = position;
            longClickData.clear();
            longClickData.add(new LongClickData("stop_use", getString(R.string.Product_stopUse)));
            longClickDialog.showDialog(view, longClickData, new OnLongClickDialogListener() {
                @Override
                public void onClick(@NotNull String s) {
                    applyPluginSetting(PluginsManageActivity.this, plugin, false);
                }
            });
        }
    }

    /**
     * Flattens two lists into rows: an Enable header shown only when there are enabled plugins,
     * the enabled plugins, a Disable header that is always present, then the disabled plugins.
     * Example with 2 enabled and 3 disabled: the count is 7, and 0 is the Enable header. Positions
     * 1-2 are enabled plugins, 3 is the Disable header, and 4-6 map to disabled indices 0-2.
     */
    public static class PluginsListAdapter extends BaseAdapter {

        private static final int CONTENT = 0;
        private static final int SECTION_ENABLE = 1;
        private static final int SECTION_DISABLE = 2;

        private List<Plugin> enablePlugins;
        private List<Plugin> disablePlugins;
        private LayoutInflater inflater;
        private OnEnableClickListener listener;
        private Context context;
        private IOnItemLongClickListener longClickListener;

        /**
         * A context that doesn't implement IOnItemLongClickListener makes this cast throw
         * ClassCastException. The lists are held by reference, so the activity's changes show
         * after notifyDataSetChanged.
         */
        public PluginsListAdapter(Context context, List<Plugin> enablePlugins, List<Plugin> disablePlugins,
                                  OnEnableClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.enablePlugins = enablePlugins;
            this.disablePlugins = disablePlugins;
            this.listener = listener;
            this.context = context;
            this.longClickListener = ((IOnItemLongClickListener) context);
        }

        @Override
        public int getCount() {
            int count = enablePlugins.size() + disablePlugins.size();

            if (!enablePlugins.isEmpty()) {
                count++; // "Enable" section header
            }
            count++; // "Disable" section header, always counted

            return count;
        }

        /**
         * Returns null for header positions. An enabled plugin sits at position minus one,
         * skipping the Enable header. A disabled one sits at position minus the enabled size minus
         * two, skipping both headers. With no enabled plugins only the Disable header precedes
         * them, hence position minus one.
         */
        @Override
        public Plugin getItem(int position) {
            int disableSectionTitlePos;
            boolean hasEnabledPlugins = !enablePlugins.isEmpty();
            int enableSectionTitlePos = 0;

            if (hasEnabledPlugins) {
                disableSectionTitlePos = enablePlugins.size() + 1;
            } else {
                enableSectionTitlePos = -1;
                disableSectionTitlePos = 0;
            }

            if (position == enableSectionTitlePos || position == disableSectionTitlePos) {
                return null;
            }

            if (enableSectionTitlePos >= 0 && position < disableSectionTitlePos) {
                return enablePlugins.get(position - 1);
            }

            if (enablePlugins.isEmpty()) {
                return disablePlugins.get(position - 1);
            }

            int disablePluginIndex = position - enablePlugins.size() - 2;
            if (disablePluginIndex >= 0 && disablePluginIndex < disablePlugins.size()) {
                return disablePlugins.get(disablePluginIndex);
            }

            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two header types and one plugin row type, so ListView only recycles a view into a
            // row of the same type; the casts in getView rely on this.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // An Enable position of -1 means that header is absent, so no position matches it.
            int sectionEnablePos;
            int sectionDisablePos = enablePlugins.size() + 1;

            if (enablePlugins.isEmpty()) {
                sectionEnablePos = -1;
                sectionDisablePos = 0;
            } else {
                sectionEnablePos = 0;
            }

            if (position == sectionEnablePos) {
                return SECTION_ENABLE;
            } else if (position == sectionDisablePos) {
                return SECTION_DISABLE;
            } else {
                return CONTENT;
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            if (viewType == SECTION_ENABLE) {
                // A recycled header already has its styling, so only the text is set again.
                TextView tv = (TextView) convertView;
                if (tv == null) {
                    tv = new TextView(context);
                    int padding = (int) context.getResources().getDimension(R.dimen.dp16);
                    tv.setPadding(padding, padding / 2, padding, padding / 2);
                    tv.setBackgroundColor(context.getResources().getColor(R.color.gray_ee));
                    tv.setTextColor(context.getResources().getColor(R.color.gray_9b));
                    tv.setTextSize(16);
                }
                tv.setText(R.string.Enable);
                return tv;
            } else if (viewType == SECTION_DISABLE) {
                TextView tv = (TextView) convertView;
                if (tv == null) {
                    tv = new TextView(context);
                    int padding = (int) context.getResources().getDimension(R.dimen.dp16);
                    tv.setPadding(padding, padding / 2, padding, padding / 2);
                    tv.setBackgroundColor(context.getResources().getColor(R.color.gray_ee));
                    tv.setTextColor(context.getResources().getColor(R.color.gray_9b));
                    tv.setTextSize(16);
                }
                tv.setText(R.string.Disable);
                return tv;
            } else { // viewType == CONTENT
                ViewHolder holder;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_plugin_2, parent, false);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                Plugin item = getItem(position);
                // Listeners are reattached on every bind because a recycled row may have shown
                // another plugin.
                if (item != null) {
                    holder.tvSimple.setText(item.getName());
                    holder.pluginLogo.loadView(Uri.parse(item.getLogo()));
                    holder.btnEnabled.setVisibility(item.toggleEnable() ? View.VISIBLE : View.GONE);
                    holder.btnEnabled.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OnEnableClickListener enableListener = getEnableListener(PluginsListAdapter.this);
                            if (enableListener != null) {
                                enableListener.onEnableClick(item);
                            }
                        }
                    });
                    // This later call decides: the button shows only for a toggleable, disabled
                    // plugin, and enabled plugins are stopped through the long-press dialog.
                    holder.btnEnabled.setVisibility(item.toggleEnable() && !item.isEnable() ? View.VISIBLE : View.GONE);
                    convertView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            IOnItemLongClickListener longListener = getLongClickListener(PluginsListAdapter.this);
                            if (longListener != null) {
                                longListener.onILongClick(v, item, position);
                            }
                            return true;
                        }
                    });
                } else {
                    // Handles a position with no plugin by blanking the row and removing its
                    // long-press handler.
                    holder.tvSimple.setText("");
                    holder.pluginLogo.setVisibility(View.GONE);
                    holder.btnEnabled.setVisibility(View.GONE);
                    convertView.setOnLongClickListener(null);
                }

                return convertView;
            }
        }

        public static OnEnableClickListener getEnableListener(PluginsListAdapter adapter) {
            return adapter.listener;
        }

        public static IOnItemLongClickListener getLongClickListener(PluginsListAdapter adapter) {
            return adapter.longClickListener;
        }
    }

    public interface OnEnableClickListener {
        void onEnableClick(Plugin p);
    }

    /**
     * Row views looked up once by ButterKnife.bind and cached in the row's tag.
     */
    public static class ViewHolder {
        @BindView(R.id.tv_simple)
        TextView tvSimple;
        @BindView(R.id.plugin_logo)
        FrescoImageView pluginLogo;
        @BindView(R.id.btn_enabled)
        TextView btnEnabled;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
