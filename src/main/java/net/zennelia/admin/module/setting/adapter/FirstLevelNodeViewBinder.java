/*
 * Binds one row of the category tree to a node whose value is a category Data object. In normal
 * mode the row shows the short name, indented by depth. In search mode only leaf nodes whose full
 * name contains the keyword are shown, unindented. The select mode from the config picks the
 * checkbox look: in mode 1, leaves show a checkbox that a tap anywhere on the row toggles, and
 * parent nodes hide it. The arrow turns to show whether a node is expanded, and selection changes
 * are passed on to the optional listener after the base class handles them.
 */
package net.zennelia.admin.module.setting.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import net.zennelia.admin.R;
import net.zennelia.admin.module.setting.CategoryAdd1688Activity;
import net.zennelia.admin.widget.treeview.TreeNode;
import net.zennelia.admin.widget.treeview.base.CheckableNodeViewBinder;
import net.zennelia.lib.core.bean.Category1688V2Response;

public class FirstLevelNodeViewBinder extends CheckableNodeViewBinder {

    TextView textView;
    ImageView imageView;
    RelativeLayout mContainer;
    View mViewButtomLine;
    AppCompatCheckBox mCheckBox;
    /**
     * Cached from the config at construction; bindView also reads the config directly for the
     * drawable choice.
     */
    private final int selectMode;
    private final CategoryAddNodeViewFactory categoryAddNodeViewFactory;
    private final CategoryAdd1688Activity.TreeViewOnCheckListener treeViewOnCheckListener;
    private final CategoryAddConfig categoryAddConfig;

    public FirstLevelNodeViewBinder(CategoryAddNodeViewFactory categoryAddNodeViewFactory, View itemView,
       CategoryAddConfig categoryAddConfig, CategoryAdd1688Activity.TreeViewOnCheckListener treeViewOnCheckListener) {
        super(itemView);
        this.categoryAddNodeViewFactory = categoryAddNodeViewFactory;
        this.treeViewOnCheckListener = treeViewOnCheckListener;
        this.categoryAddConfig = categoryAddConfig;
        selectMode = categoryAddConfig.getSelectMode();
        textView =  itemView.findViewById(R.id.node_name_view);
        imageView =  itemView.findViewById(R.id.arrow_img);
        mCheckBox =  itemView.findViewById(R.id.checkBox);
        mContainer = itemView.findViewById(R.id.container);
        mViewButtomLine = itemView.findViewById(R.id.v_buttom_line);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_first_level;
    }


    /**
     * Indent in pixels per tree level; a level 2 node gets a 120 px left margin.
     */
    int space = 60;

    @Override
    public void bindView(TreeNode treeNode) {
        Category1688V2Response.Data category = (Category1688V2Response.Data) treeNode.getValue();

        // Stays 0 in search mode, so matching leaves line up at the left edge.
        int margin = 0;
        if (!categoryAddNodeViewFactory.getSearchMode()) {
            mContainer.setVisibility(View.VISIBLE);
            margin = treeNode.getLevel() * space;
            textView.setText(category.getName());
        } else {
            if (!treeNode.hasChild()) {
                // Plain case-sensitive substring match on the full name.
                if (!category.getFullName().contains(categoryAddNodeViewFactory.getKeyWord())) {
                    mContainer.setVisibility(View.GONE);
                } else {
                    textView.setText(category.getFullName());
                    mContainer.setVisibility(View.VISIBLE);
                }
            } else {
                // In search mode parent nodes are hidden, so only matching leaves are listed.
                mContainer.setVisibility(View.GONE);
            }
        }

        // The bottom line shares the text's indent so it starts under the name.
        setMargins(textView, margin, 0, 0, 0);
        setMargins(mViewButtomLine, margin, 0, 0, 0);

        mCheckBox.getLayoutParams();
        // select mode 0: single choice, 1: multiple choice
        if (categoryAddConfig.getSelectMode() == 0) {
            mCheckBox.setButtonDrawable(R.drawable.selector_1688_check);
        } else if (categoryAddConfig.getSelectMode() == 1) {
            mCheckBox.setButtonDrawable(R.drawable.selector_1688_edit_category_check);
            if (!treeNode.hasChild()) {
                // Only leaves get a row-wide tap that forwards to the checkbox.
                mContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCheckBox.performClick();
                    }
                });
            }
        }
        // 180 degrees means expanded, matching the animation in onNodeToggled.
        imageView.setRotation(treeNode.isExpanded() ? 180f : 0f);
        if (!treeNode.hasChild()) {
            // INVISIBLE, not GONE, keeps the arrow's space so leaf names line up with parent
            // names.
            imageView.setVisibility(View.INVISIBLE);
            if (selectMode == 1) {
                mCheckBox.setVisibility(View.VISIBLE);
            }
            return;
        }

        imageView.setVisibility(View.VISIBLE);
        if (selectMode == 1) {
            // In mode 0 the checkbox visibility is left as it is.
            mCheckBox.setVisibility(View.INVISIBLE);
        }
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Views whose layout params carry no margins are left unchanged.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    @Override
    public int getCheckableViewId() {
        // Tells the base class which view holds the checked state.
        return R.id.checkBox;
    }

    @Override
    public int getToggleTriggerViewId() {
        // Tells the base class which view expands or collapses the node.
        return R.id.container;
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand) {
            // Animates over 200 ms to the same angles that bindView sets directly.
            imageView.animate().rotation(180).setDuration(200).start();
        } else {
            imageView.animate().rotation(0).setDuration(200).start();
        }
    }

    @Override
    public void onNodeSelectedChanged(TreeNode node, boolean selected) {
        // The base class handles the change first; the listener may be null.
        super.onNodeSelectedChanged(node, selected);
        if (treeViewOnCheckListener != null) {
            treeViewOnCheckListener.onCheckListener(node, selected);
        }
    }

}
