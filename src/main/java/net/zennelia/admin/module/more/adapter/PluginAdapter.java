/*
 * Shows a list of Plugin tiles in a RecyclerView and reports taps to an OnPluginClickListener.
 * onCreateViewHolder inflates a tile and sizes its image from a quarter of the screen width, which
 * the constructor computes once. onBindViewHolder fills the tile from the plugin at that position,
 * and the plugin id selects the extra content. A "new" mark view may be added to a tile's
 * FrameLayout root and is remembered in the item view's tag, so most branches look it up there and
 * remove it before the tile is reused.
 */
package net.zennelia.admin.module.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solriro.common.gmbase.bean.Plugin;
import com.wansir.lib.ui.widget.IconTextView;

import java.util.List;

import net.zennelia.admin.AppTypeUtils;
import net.zennelia.admin.R;
import net.zennelia.admin.core.ConstantKeyManager;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.util.ZenneliaUtil;
import net.zennelia.admin.widget.fresco.widget.FrescoImageView;

public class PluginAdapter extends RecyclerView.Adapter<PluginAdapter.Holder> {
    private List<Plugin> plugins;
    private Context context;
    private LayoutInflater inflater;
    private OnPluginClickListener onPluginClickListener;
    /**
     * Pixel width, truncated to int, from which onCreateViewHolder sizes every tile image.
     */
    private int quarterScreenWidth;

    public PluginAdapter(List<Plugin> plugins, Context context, OnPluginClickListener onPluginClickListener) {
        this.context = context;
        this.plugins = plugins;
        inflater = LayoutInflater.from(context);
        this.onPluginClickListener = onPluginClickListener;
        // A quarter of the display width, e.g. 1080 px gives 270.
        quarterScreenWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.25);
    }

    @Override
    public int getItemCount() {
        return plugins.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Using the position as the view type gives each position its own type, so the
        // RecyclerView pool hands a holder back only to the same position.
        return position;
    }

    @Override
    public void onBindViewHolder(final Holder viewHolder, final int position) {
        final Plugin plugin = plugins.get(position);
        // The plugin's image string is parsed as a URI and handed to the Fresco image view to
        // load.
        viewHolder.image.loadView(Uri.parse(plugin.getImages()));
        viewHolder.title.setTextSize(14f);
        viewHolder.title.setText(plugin.getPositionName());
        // Reset on every bind because holders are rebound; only the 20002 branch may make the icon
        // visible again.
        viewHolder.iconImage.setVisibility(View.INVISIBLE);
        switch (plugin.getPluginId()) {
            case 20002: {
                // The icon shows while the stored app password is not empty.
                viewHolder.iconImage.setVisibility(!DataManager.getInstance().isAppPasswordEmpty() ? View.VISIBLE : View.INVISIBLE);
                // The tag holds a mark added earlier by the 20009 branch; it is removed from the
                // FrameLayout root if present.
                View tag = (View) viewHolder.itemView.getTag();
                if (tag != null) {
                    ((FrameLayout) viewHolder.itemView).removeView(tag);
                }
                viewHolder.text.setVisibility(View.GONE);
            }
            break;
            case 202: {
                View tag = (View) viewHolder.itemView.getTag();
                if (tag != null) {
                    ((FrameLayout) viewHolder.itemView).removeView(tag);
                }
                viewHolder.text.setVisibility(View.GONE);
                // The badge follows the plugin's red-round flag.
                viewHolder.badge.setVisibility(plugin.isShowRedRound() ? View.VISIBLE : View.GONE);
            }
            break;
            case 20008: {
                View tag = (View) viewHolder.itemView.getTag();
                if (tag != null) {
                    ((FrameLayout) viewHolder.itemView).removeView(tag);
                }
                viewHolder.text.setVisibility(View.VISIBLE);
                // Shows the environment's last-days count as the tile's text.
                viewHolder.text.setText(String.valueOf(DataManager.getInstance().getEnvironment().getLastDays()));
            }
            break;
            case 20009: {
                viewHolder.text.setVisibility(View.VISIBLE);
                // Foreign builds title the tile by plugin_type: 2 standard, 3 professional, 4
                // financial assistant, and any other value, for example 5, lite.
                if (AppTypeUtils.isForeign()) {
                    int plugin_type = DataManager.getInstance().getEnvironment().getPlugin_type();
                    viewHolder.title.setText(
                            plugin_type == 2 ? ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_standardVersion) :
                                    plugin_type == 3 ? ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_professionalVersion) :
                                            plugin_type == 4 ? ConstantKeyManager.INSTANCE.getKeyText(R.string.Financial_assistant) :
                                                    ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_liteVersion)
                    );
                } else {
                    // Other builds title the tile by account type: 0 gives show_version, 1 gives
                    // trial, and anything else, for example 2, gives ultimate.
                    int accountLevel = DataManager.getInstance().getEnvironment().getType();
                    viewHolder.title.setText(accountLevel == 0 ? ConstantKeyManager.INSTANCE.getKeyText(R.string.show_version) :
                            accountLevel == 1 ? ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_trialVersion) :
                                    ConstantKeyManager.INSTANCE.getKeyText(R.string.Option_ultimate));
                }
                // The same version string is both displayed and used as the reference in the
                // comparison below.
                viewHolder.text.setText("2.82.1");
                // The mark is added only when versionCompare returns a positive value for the
                // current version against that string; otherwise any earlier mark is removed.
                if (ZenneliaUtil.versionCompare(DataManager.getInstance().getVersion().getCurrent(), "2.82.1") > 0) {
                    IconTextView newMark = new IconTextView(context);
                    newMark.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                    newMark.setText(R.string.ic_new);
                    newMark.setTextColor(Color.rgb(0, 230, 118));

                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);

                    // Density is truncated to an int, so a density of 2.75 gives 2 and margins of
                    // 32 and 8 px.
                    int margin = (int) context.getResources().getDisplayMetrics().density;

                    layoutParams.setMargins(16 * margin, 4 * margin, 0, 0);
                    newMark.setBackgroundResource(R.drawable.bg_new_mark);
                    layoutParams.gravity = Gravity.CENTER;
                    newMark.setLayoutParams(layoutParams);
                    newMark.setId(R.id.new_mark);
                    // Storing the mark in the tag is what lets later binds find and remove it.
                    viewHolder.itemView.setTag(newMark);
                    ((FrameLayout) viewHolder.itemView).addView(newMark);
                } else {
                    View tag = (View) viewHolder.itemView.getTag();
                    if (tag != null) {
                        ((FrameLayout) viewHolder.itemView).removeView(tag);
                    }
                }
            }
            break;
            default: {
                View tag = (View) viewHolder.itemView.getTag();
                if (tag != null) {
                    ((FrameLayout) viewHolder.itemView).removeView(tag);
                }
                viewHolder.text.setVisibility(View.GONE);
            }
            break;
        }

        // Enabled state and clickability of the click handle both follow isEnable.
        viewHolder.clickHandle.setEnabled(plugin.isEnable());
        viewHolder.clickHandle.setClickable(plugin.isEnable());

        // Enabled plugins take taps on the click handle, and disabled ones take them on the whole
        // item view. Both routes ignore taps that isFastDoubleClick flags and pass the plugin to
        // the listener.
        if (plugin.isEnable()) {
            viewHolder.clickHandle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AndroidUtil.isFastDoubleClick()) return;
                    onPluginClickListener.onPluginClick(plugin);
                }
            });
        } else {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(AndroidUtil.isFastDoubleClick()) return;
                    onPluginClickListener.onPluginClick(plugin);
                }
            });
        }
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        // The parent is passed so the tile gets matching layout params but is not attached; the
        // RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_plugin_1, viewGroup, false);
        // The image is a square one third of quarterScreenWidth: 270 px gives 89 px per side.
        view.findViewById(R.id.image).setLayoutParams(new FrameLayout
                .LayoutParams((int) (quarterScreenWidth * 0.33), (int) (quarterScreenWidth * 0.33)));
        return new Holder(view);
    }

    public interface OnPluginClickListener {
        void onPluginClick(Plugin plugin);
    }

    /**
     * ButterKnife fills these fields in the constructor, so item_plugin_1 must contain every bound
     * id with a compatible view class.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        FrescoImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.text)
        TextView text;
        @BindView(R.id.click_handle)
        View clickHandle;
        @BindView(R.id.icon_image)
        ImageView iconImage;
        @BindView(R.id.badge)
        View badge;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
