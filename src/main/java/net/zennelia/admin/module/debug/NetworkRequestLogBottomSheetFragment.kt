/*
 * Shows the stored network request logs in a bottom sheet that opens expanded at half the screen
 * height. When the view is created, the sheet fills the list once from the store's current logs.
 * It then listens to the store only between onStart and onStop, so store changes repaint the list
 * while the sheet is visible. Copying a row puts its request URL on the clipboard, sharing sends
 * it through a system chooser, and the clear action asks for confirmation before emptying the
 * store.
 */
package net.zennelia.admin.module.debug

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.solriro.zennelia.common.utils.ClipboardUtils

import net.zennelia.admin.App
import net.zennelia.admin.R
import net.zennelia.admin.core.NetworkRequestLogItem
import net.zennelia.admin.core.NetworkRequestLogStore
import net.zennelia.admin.util.ToastUtils
import net.zennelia.admin.widget.DividerItemDecoration

class NetworkRequestLogBottomSheetFragment : BottomSheetDialogFragment(),
    NetworkRequestLogStore.OnLogsChangedListener {

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var clearView: TextView
    private lateinit var closeView: TextView

    /**
     * Created with the fragment so the row callbacks can reach the copy and share helpers below;
     * it outlives each view and is refilled by bindLogs.
     */
    private val adapter = NetworkRequestLogAdapter(
        onCopyClick = { item ->
            copyRequestUrl(item.requestUrl)
        },
        onShareClick = { item ->
            shareRequestUrl(item.requestUrl)
        }
    )

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Open the sheet fully expanded at half the screen height.
            setOnShowListener { dialogInterface ->
                val dialog = dialogInterface as? BottomSheetDialog ?: return@setOnShowListener
                // If the sheet container is not found, this returns early and the dialog keeps its
                // default size.
                val bottomSheet =
                    dialog.findViewById<View>(net.zennelia.admin.R.id.design_bottom_sheet)
                        ?: return@setOnShowListener
                // For example, a screen 2000 pixels tall gives 1000, used both as the sheet's
                // fixed layout height and as its peek height.
                val peekHeight = (resources.displayMetrics.heightPixels * 0.5f).toInt()
                bottomSheet.layoutParams = bottomSheet.layoutParams.apply {
                    height = peekHeight
                }
                BottomSheetBehavior.from(bottomSheet).apply {
                    this.peekHeight = peekHeight
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // With the collapsed state skipped, a downward drag from expanded does not
                    // stop at the peek height.
                    skipCollapsed = true
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_network_request_log_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById(R.id.recycler_network_logs)
        emptyView = view.findViewById(R.id.tv_network_log_empty)
        clearView = view.findViewById(R.id.tv_network_log_clear)
        closeView = view.findViewById(R.id.tv_network_log_close)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                1,
                1,
                ContextCompat.getColor(requireContext(), R.color.line)
            )
        )
        recyclerView.adapter = adapter

        clearView.setOnClickListener {
            confirmClearLogs()
        }
        closeView.setOnClickListener {
            dismissAllowingStateLoss()
        }

        // This one read covers the logs present now; later changes arrive through onLogsChanged,
        // and only while the fragment is started.
        bindLogs(NetworkRequestLogStore.getLogs())
    }

    override fun onStart() {
        super.onStart()
        // The listener is added in onStart and removed in onStop, so the store does not call back
        // into this fragment while it is stopped.
        NetworkRequestLogStore.addListener(this)
    }

    override fun onStop() {
        NetworkRequestLogStore.removeListener(this)
        super.onStop()
    }

    override fun onLogsChanged(logs: List<NetworkRequestLogItem>) {
        bindLogs(logs)
    }

    private fun bindLogs(logs: List<NetworkRequestLogItem>) {
        adapter.submitList(logs)
        // An empty list shows the empty label in place of the list, and any entry swaps them back.
        emptyView.visibility = if (logs.isEmpty()) View.VISIBLE else View.GONE
        recyclerView.visibility = if (logs.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun confirmClearLogs() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.public_tips)
            .setMessage("确定清空当前网络请求日志吗？")
            .setPositiveButton(R.string.Product_clear) { _, _ ->
                NetworkRequestLogStore.clear()
            }
            .setNegativeButton(R.string.Cancel, null)
            .show()
    }

    private fun copyRequestUrl(requestUrl: String) {
        // The clipboard copy uses the application context rather than this fragment's context.
        ClipboardUtils.copyText(App.getContext(), requestUrl)
        ToastUtils.showShort(getString(R.string.copy_success))
    }

    private fun shareRequestUrl(requestUrl: String) {
        // Any exception from starting the chooser is caught and shown as a short toast. For
        // example, the fragment may not be attached, or no activity may accept the intent.
        try {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, requestUrl)
            }
            startActivity(Intent.createChooser(shareIntent, "分享请求链接"))
        } catch (e: Exception) {
            ToastUtils.showShort("无法分享该请求链接")
        }
    }

    companion object {
        const val TAG = "NetworkRequestLogBottomSheet"
    }
}
