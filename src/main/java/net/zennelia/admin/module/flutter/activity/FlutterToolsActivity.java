/*
 * Developer tools screen. A RecyclerView lists seven tool entries, and a tap on a row reaches the
 * switch in onCreate through the FlutterToolsClick callback, which jumps to another screen, shows
 * a dialog, starts the update service or flips a setting. Separately, a switch turns the global
 * quick-switch overlay on or off, and an entry opens QuickSwitchSettingsActivity. The dialogs are
 * built in code rather than from layouts, and the network delay dialog writes PreferenceHelper
 * only when its save button is pressed. The bound views must already be in place when onCreate
 * uses them, right after super.onCreate.
 */
package net.zennelia.admin.module.flutter.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.core.PreferenceHelper;
import net.zennelia.admin.h5update.UpdateService;
import net.zennelia.admin.util.CrashReportUtil;
import net.zennelia.admin.util.ToastUtils;
import net.zennelia.admin.widget.GlobalQuickSwitchOverlayManager;

/**
 * Flutter工具页
 * 包含快速切换悬浮窗设置、网络延迟模拟
 */
public class FlutterToolsActivity extends BaseActivity {


    /**
     * List of tool rows; the order of its entries decides which switch case a tap runs.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.switch_quick_switch_overlay)
    SwitchCompat quickSwitchOverlaySwitch;

    @BindView(R.id.layout_quick_switch_settings_entry)
    View quickSwitchSettingsEntry;

    /**
     * Created in onCreate; it holds the row titles and forwards taps to the FlutterToolsClick set
     * there.
     */
    FlutterToolsAdapter adapter;

    /**
     * Static entry used by the row-click handler; it only delegates to the private dialog method
     * of the given activity.
     */
    public static void triggerPatchInfo(FlutterToolsActivity activty) {
        activty.showPatchInfo();

    }

    private void showPatchInfo() {
        // Three lines of build details: the channel name read at run time, plus fixed ctime and
        // version text. Each line ends in a newline so they stack in the dialog.
        StringBuilder sb = new StringBuilder()
                .append(String.format("channel %s\n", CrashReportUtil.getChannelName(FlutterToolsActivity.this)))
                .append(String.format("ctime: %s\n", "2026年10月20日 上午9:58:29"))
                .append(String.format("version: %s:%s:%d\n",
                        "2.82.1",
                        1601,
                        1)
                );


        TextView textView = new TextView(this);
        textView.setText(sb);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Text size is in dp, while the padding below is in raw pixels, which is what setPadding
        // takes.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(Color.BLACK);
        textView.setTypeface(Typeface.MONOSPACE);
        textView.setPadding(16, 16, 16, 16);

        // The ScrollView keeps text longer than the dialog reachable.
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(textView);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is cancelable and has no buttons, so it closes only by being cancelled, for
        // example with back.
        builder.setCancelable(true);
        builder.setView(scrollView);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public static void triggerH5ForceUpdate(FlutterToolsActivity activty) {
        activty.h5ForceUpdate();

    }

    /**
     * Starts UpdateService with no extras; a repeat tap while the service runs delivers another
     * start command to the same service rather than a second instance.
     */
    private void h5ForceUpdate() {
        Intent intent = new Intent(mContext, UpdateService.class);
        mContext.startService(intent);
    }

    /**
     * The checked state is set before the listener is attached, so the initial value does not
     * write back to the manager.
     */
    private void initQuickSwitchOverlaySetting() {
        quickSwitchOverlaySwitch.setChecked(GlobalQuickSwitchOverlayManager.shouldEnableOverlay());
        quickSwitchOverlaySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            GlobalQuickSwitchOverlayManager.setOverlayEnabled(isChecked);
            // Enabling calls the manager's resume hook for this activity at once instead of
            // waiting for the next onResume; disabling calls its destroy hook for this activity.
            if (isChecked) {
                GlobalQuickSwitchOverlayManager.onActivityResumed(FlutterToolsActivity.this);
            } else {
                GlobalQuickSwitchOverlayManager.onActivityDestroyed(FlutterToolsActivity.this);
            }
        });
    }

    /**
     * Opens QuickSwitchSettingsActivity; no result is read here, and onResume re-reads the overlay
     * flag when the user returns.
     */
    private void initQuickSwitchSettingsEntry() {
        quickSwitchSettingsEntry.setOnClickListener(v ->
                startActivity(new android.content.Intent(FlutterToolsActivity.this, QuickSwitchSettingsActivity.class))
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-syncs with the manager after other screens may have changed it. The listener is
        // already attached, so a differing value runs it and re-applies that same value. The null
        // check covers a call made with no bound switch.
        if (quickSwitchOverlaySwitch != null) {
            quickSwitchOverlaySwitch.setChecked(GlobalQuickSwitchOverlayManager.shouldEnableOverlay());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flutter_tools;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must be built here, after super.onCreate, because its title array calls
        // getString on this activity when the adapter is constructed.
        adapter = new FlutterToolsAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The callback is set right after setAdapter; until then the click handler in
        // onBindViewHolder skips taps because the callback is null.
        adapter.flutterToolsClick(new FlutterToolsClick() {
            @Override
            public void toolsClick(int index) {
                // Case numbers are adapter positions and must stay in step with developStrs.
                // Adding or reordering a title without moving its case runs the wrong tool, and a
                // position with no case does nothing.
                switch (index) {
                    case 0://server switch
                        FlutterJumpHelper.jumpChangeServer(mContext);
                        break;
                    case 1://version info
                        triggerPatchInfo(FlutterToolsActivity.this);
                        break;
                    case 2://h5 update
                        triggerH5ForceUpdate(FlutterToolsActivity.this);
                        break;
                    case 3://flutter debug
                        FlutterJumpHelper.jumpFlutterDebugger(mContext);
                        break;

                    case 4://flutter share test
                        FlutterJumpHelper.jumpFlutterBrowser(mContext,"https://static.example/test/share.html");
                        break;
                    case 5://bugly mode
                        // Flips the stored flag. The toast is picked from the old value, so a true
                        // before the flip means the flag was just turned off.
                        boolean isDev = DataManager.getInstance().getBuglyDevelopment();
                        DataManager.getInstance().setBuglyDevelopment(!isDev);
                        ToastUtils.showShort(isDev ? "关闭bugly开发设备了" : "你已经是bugly开发设备了");
                        break;
                    case 6://network delay config
                        triggerNetworkDelayConfig(FlutterToolsActivity.this);
                        break;
                }
            }
        });

        // 初始化快速切换悬浮窗设置
        initQuickSwitchOverlaySetting();
        initQuickSwitchSettingsEntry();
    }

    /**
     * Static entry used by case 6; it delegates to the private dialog method.
     */
    public static void triggerNetworkDelayConfig(FlutterToolsActivity activity) {
        activity.showNetworkDelayConfig();
    }

    /**
     * 显示网络延迟模拟配置dialog
     */
    private void showNetworkDelayConfig() {
        // 创建dialog布局
        android.widget.LinearLayout layout = new android.widget.LinearLayout(this);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        layout.setPadding(50, 50, 50, 50);

        // 开关配置
        android.widget.LinearLayout switchLayout = new android.widget.LinearLayout(this);
        switchLayout.setOrientation(android.widget.LinearLayout.HORIZONTAL);
        switchLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
        
        TextView switchLabel = new TextView(this);
        switchLabel.setText("网络延迟模拟");
        switchLabel.setTextSize(16);
        // Width 0 with weight 1 lets the label take the row's free space, which pushes the switch
        // to the end.
        switchLabel.setLayoutParams(new android.widget.LinearLayout.LayoutParams(0,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        switchLayout.addView(switchLabel);
        
        Switch enableSwitch = new Switch(this);
        // The switch and both seek bars start from the stored values; nothing is written until
        // save.
        enableSwitch.setChecked(PreferenceHelper.getNetworkDelayTestEnabled());
        switchLayout.addView(enableSwitch);
        layout.addView(switchLayout);

        // 百分比配置
        TextView percentageLabel = new TextView(this);
        percentageLabel.setText("延迟百分比: ");
        percentageLabel.setTextSize(14);
        percentageLabel.setPadding(0, 30, 0, 10);
        layout.addView(percentageLabel);

        TextView percentageValue = new TextView(this);
        int currentPercentage = PreferenceHelper.getNetworkDelayPercentage();
        percentageValue.setText(currentPercentage + "%");
        percentageValue.setTextSize(14);
        percentageValue.setGravity(android.view.Gravity.RIGHT);
        layout.addView(percentageValue);

        SeekBar percentageSeekBar = new SeekBar(this);
        // Percentage runs from 0 to 100. The listener only refreshes the value text as the bar
        // moves.
        percentageSeekBar.setMax(100);
        percentageSeekBar.setProgress(currentPercentage);
        percentageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                percentageValue.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        layout.addView(percentageSeekBar);

        // 延迟时间配置
        TextView durationLabel = new TextView(this);
        durationLabel.setText("延迟时间: ");
        durationLabel.setTextSize(14);
        durationLabel.setPadding(0, 30, 0, 10);
        layout.addView(durationLabel);

        TextView durationValue = new TextView(this);
        int currentDuration = PreferenceHelper.getNetworkDelayDuration();
        // Shown in seconds with two decimals: 1500 ms gives 1.5, which prints as 1.50 followed by
        // the seconds unit.
        durationValue.setText(String.format("%.2f秒", currentDuration / 1000.0f));
        durationValue.setTextSize(14);
        durationValue.setGravity(android.view.Gravity.RIGHT);
        layout.addView(durationValue);

        SeekBar durationSeekBar = new SeekBar(this);
        durationSeekBar.setMax(10000); // 0-10000ms，即0-10秒
        durationSeekBar.setProgress(currentDuration);
        durationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same format as the initial text, so dragging to 250 shows 0.25.
                durationValue.setText(String.format("%.2f秒", progress / 1000.0f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
        layout.addView(durationSeekBar);

        // 创建dialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("网络延迟模拟配置");
        builder.setView(layout);
        // Save reads the three widgets at that moment and writes all three values. Cancel has a
        // null listener and only dismisses, leaving the stored values unchanged.
        builder.setPositiveButton("保存", (dialog, which) -> {
            PreferenceHelper.setNetworkDelayTestEnabled(enableSwitch.isChecked());
            PreferenceHelper.setNetworkDelayPercentage(percentageSeekBar.getProgress());
            PreferenceHelper.setNetworkDelayDuration(durationSeekBar.getProgress());
            // The status in the toast reflects the switch as it was saved.
            ToastUtils.showShort("网络延迟模拟配置已保存，状态: " + (enableSwitch.isChecked() ? "已开启" : "已关闭"));
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }


    /**
     * A non-static inner class, so its initializer can call the activity's getString; it keeps a
     * reference to the activity.
     */
    public class FlutterToolsAdapter extends RecyclerView.Adapter<FlutterToolsHolder> {
        Context context;

        FlutterToolsClick flutterToolsClick;

        /**
         * Stores a single listener and replaces any earlier one; null turns tap handling off.
         */
        public void flutterToolsClick(FlutterToolsClick flutterToolsClick) {
            this.flutterToolsClick = flutterToolsClick;
        }

        /**
         * Seven titles. The array index is the position sent to toolsClick and matched by the
         * switch in onCreate.
         */
        private String[] developStrs = new String[]{
                getString(R.string.service_switch),
                getString(R.string.version_info),
                getString(R.string.h5_update),
                "Flutter调试",
                "测试flutter分享",
                "bugly开发设备",
                "网络延迟模拟"
        };

        public FlutterToolsAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getItemCount() {
            // Fixed at seven rows.
            return developStrs.length;
        }

        @Override
        public void onBindViewHolder(@NonNull FlutterToolsHolder holder, final int position) {
            // The click handler captures the position of this bind; the list never changes, so the
            // position stays valid.
            holder.title.setText(developStrs[position]);
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored until a listener is set.
                    if (flutterToolsClick != null) {
                        flutterToolsClick.toolsClick(position);
                    }
                }
            });
        }

        @NonNull
        @Override
        public FlutterToolsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates the row layout with the activity context; the holder then finds its title
            // and clickable layout once.
            View view = LayoutInflater.from(context).inflate(R.layout.item_flutter_tools, null);
            return new FlutterToolsHolder(view);
        }
    }

    /**
     * Caches the two row views so that binding does not repeat the lookups. layout is the click
     * target, and both views come from ids in item_flutter_tools.
     */
    public class FlutterToolsHolder extends RecyclerView.ViewHolder {
        TextView title;
        LinearLayout layout;

        public FlutterToolsHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            layout = itemView.findViewById(R.id.linearlayout);
        }
    }

    /**
     * Receives the tapped row's adapter position, from 0 to 6.
     */
    public interface FlutterToolsClick {
        void toolsClick(int index);
    }
}
