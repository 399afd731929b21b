/*
 * Shows a switch that reads and writes DataManager's PDA mode flag directly, so every toggle takes
 * effect at once with no separate save step.
 */
package net.zennelia.admin.module.setting

import android.os.Bundle

import androidx.appcompat.widget.SwitchCompat

import butterknife.BindView

import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.core.DataManager

class PdaModeActivity : BaseActivity() {
    @BindView(R.id.switcher)
    lateinit var switchCompat: SwitchCompat

    override fun getLayoutId(): Int {
        return R.layout.activity_pda_mode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the listener is attached, so loading the stored state does not write it back.
        switchCompat.isChecked = DataManager.getInstance().isPdaMode
        switchCompat.setOnCheckedChangeListener { _, isChecked ->
            DataManager.getInstance().isPdaMode = isChecked
        }
    }
}
