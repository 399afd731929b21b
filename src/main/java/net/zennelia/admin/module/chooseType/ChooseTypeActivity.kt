/*
 * A generic single-choice screen. The options arrive as ChooseType JSON in an extra and are shown
 * in a plain ListView. The chosen index comes back through RxBus under the event code the caller
 * supplied, not through an activity result. startActivity packs the three extras and must be used
 * to open the screen, since onCreate reads exactly those keys. Tapping a row posts the event and
 * closes the screen; the back icon closes it without posting anything.
 */
package net.zennelia.admin.module.chooseType

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import butterknife.BindView
import com.google.gson.reflect.TypeToken
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.util.GsonUtils
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.RxBus
import net.zennelia.admin.widget.toolbar.DKToolbar
import net.zennelia.lib.core.bean.ChooseType

/**
 * A single-choice list: the options come as ChooseType JSON, and a tap posts the option's index as
 * the caller's event code, then closes.
 */
class ChooseTypeActivity : BaseActivity() {

    @BindView(R.id.dk_toolbar)
    lateinit var mDKToolbar: DKToolbar

    @BindView(R.id.list)
    lateinit var list: ListView

    private var types: List<ChooseType> = ArrayList()
    private var eventCode = 0

    override fun getLayoutId(): Int = R.layout.activity_choose_type

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no code supplied this is 0, and the choice is still posted under code 0.
        eventCode = intent.getIntExtra(EVENT_CODE, 0)
        mDKToolbar.setTitle(intent.getStringExtra(TITLE) ?: "")
        mDKToolbar.setLeftIconListener { finish() }
        // A missing or unparsable TYPES extra yields an empty list rather than a crash, so the
        // screen shows no rows.
        types = GsonUtils.getInstance().jsonToBean(intent.getStringExtra(TYPES),
            object : TypeToken<List<ChooseType>>() {}.type) ?: ArrayList()
        list.adapter = object : BaseAdapter() {
            override fun getCount() = types.size
            override fun getItem(position: Int) = types[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                // Recycled rows are reused, so every field below is set on each bind; otherwise a
                // row could keep the previous option's text or check.
                val view = convertView ?: layoutInflater.inflate(R.layout.item_choose_type, parent, false)
                val type = types[position]
                view.findViewById<TextView>(R.id.tv_name)!!.text = type.name
                val desc = view.findViewById<TextView>(R.id.tv_desc)!!
                desc.text = type.desc
                // A null or empty description removes its line entirely (GONE), so the name row
                // collapses to one line.
                desc.visibility = if (type.desc.isNullOrEmpty()) View.GONE else View.VISIBLE
                // INVISIBLE rather than GONE keeps the check mark's space, so names stay aligned
                // whether or not the row is checked.
                view.findViewById<ImageView>(R.id.iv_check)!!.visibility = if (type.checked) View.VISIBLE else View.INVISIBLE
                return view
            }
        }
        list.setOnItemClickListener { _, _, position, _ ->
            RxBus.getDefault().post(BaseEvent<Any>(eventCode, position))
            finish()
        }
    }

    companion object {
        private const val TYPES = "choose_types"
        private const val TITLE = "title"
        private const val EVENT_CODE = "event_code"

        @JvmStatic
        fun startActivity(context: Context?, typesJson: String?, title: String?, eventCode: Int) {
            // A null context makes the call a silent no-op.
            context ?: return
            val intent = Intent(context, ChooseTypeActivity::class.java)
            intent.putExtra(TYPES, typesJson)
            intent.putExtra(TITLE, title)
            intent.putExtra(EVENT_CODE, eventCode)
            context.startActivity(intent)
        }
    }
}
