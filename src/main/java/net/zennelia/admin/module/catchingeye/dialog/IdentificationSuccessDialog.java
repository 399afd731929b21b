/*
 * A bottom-anchored result dialog for a successful identification. setData fills in the time, the
 * article number and the attribute rows, then shows the dialog. The rows come from a list owned by
 * the dialog and shared with IdentificationSuccessAdapter. Two buttons report to one listener:
 * reCatching dismisses after the callback, while createGood leaves the dialog open. As in the
 * failure dialog, the retry button reads re_choose for 3D and re_catching otherwise, and back or
 * outside taps cannot close it.
 */
package net.zennelia.admin.module.catchingeye.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.module.catchingeye.adapter.IdentificationSuccessAdapter;
import net.zennelia.lib.core.bean.EyeAttribute;
import net.zennelia.lib.core.bean.IdentificationResponse;

/**
 * The identification result: the time it took, the item number and the recognised attributes,
 * with "create goods" and "identify again".
 */
public class IdentificationSuccessDialog extends Dialog {
    private final TextView time;
    private final TextView articleNumber;
    /**
     * The adapter is built on this same list object, so setData must change it in place; assigning
     * a new list would leave the adapter showing stale rows.
     */
    private final List<EyeAttribute> attributes = new ArrayList<>();
    private final IdentificationSuccessAdapter adapter;
    private onSuccessDialogListener listener;

    public IdentificationSuccessDialog(@NonNull Context context, boolean from3D) {
        super(context, R.style.EyeDialog);
        setContentView(R.layout.dialog_identification_success);
        setCancelable(false);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        time = findViewById(R.id.time);
        articleNumber = findViewById(R.id.article_number);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new IdentificationSuccessAdapter(context, attributes);
        recyclerView.setAdapter(adapter);
        TextView reCatching = findViewById(R.id.re_catching);
        reCatching.setText(from3D ? R.string.re_choose : R.string.re_catching);
        reCatching.setOnClickListener(v -> {
            if (listener != null) {
                listener.reCatching();
            }
            dismiss();
        });
        // No dismiss here, so the dialog stays on screen after createGood unless the listener
        // closes it.
        findViewById(R.id.create_good).setOnClickListener(v -> {
            if (listener != null) {
                listener.createGood();
            }
        });
    }

    public void setData(String time, IdentificationResponse.AliAttribute data) {
        this.time.setText(time);
        // The list is cleared before the null checks, so a null response or null attributes shows
        // no rows. The article number, however, keeps its previous text when data is null.
        attributes.clear();
        if (data != null) {
            articleNumber.setText(data.getArticleNumber());
            if (data.getAttributes() != null) {
                attributes.addAll(data.getAttributes());
            }
        }
        // Refreshes the whole list because the contents were replaced wholesale; it runs before
        // show so the dialog never appears with the old rows.
        adapter.notifyDataSetChanged();
        show();
    }

    public void setListener(onSuccessDialogListener listener) {
        this.listener = listener;
    }

    public interface onSuccessDialogListener {
        void reCatching();

        void createGood();
    }
}
