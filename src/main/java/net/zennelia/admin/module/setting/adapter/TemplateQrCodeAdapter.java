/*
 * RecyclerView adapter that shows shop QR code entries, each with an editable notice whose text is
 * copied into the entry's title as the user types. The text-change subscription for a row is
 * stored as the EditText's tag. When a recycled holder is rebound, the subscription tied to the
 * previous entry is disposed first. Taps on a row's QR layout are forwarded to the hosting
 * TemplateDetailActivity with the row's position and entry.
 */
package net.zennelia.admin.module.setting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jakewharton.rxbinding2.widget.TextViewAfterTextChangeEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

import net.zennelia.admin.R;
import net.zennelia.admin.base.baseRecyclerAdapter.BaseRViewHolder;
import net.zennelia.admin.base.baseRecyclerAdapter.MRecyclerBaseAdapter;
import net.zennelia.admin.module.setting.TemplateDetailActivity;
import net.zennelia.lib.core.bean.ShopQrcode;

public class TemplateQrCodeAdapter extends MRecyclerBaseAdapter<ShopQrcode, TemplateQrCodeAdapter.ViewHolder> {

    public TemplateQrCodeAdapter(Context context, List<ShopQrcode> data) {
        super(context, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_template_qr_code;
    }

    @Override
    public ViewHolder getHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    @SuppressLint("CheckResult")
    @Override
    public void getItemView(@NonNull ViewHolder holder, @NonNull ShopQrcode item, int position) {
        // Dispose before setText: a live subscription from an earlier bind would otherwise copy
        // this entry's title into the previous entry.
        Object disposer = holder.etNotice.getTag();
        if (disposer != null && disposer instanceof Disposable) {
            ((Disposable) disposer).dispose();
        }
        // A null or empty title shows as an empty field.
        holder.etNotice.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
        Disposable mDisposable = RxTextView.afterTextChangeEvents(holder.etNotice).subscribe(new Consumer<TextViewAfterTextChangeEvent>() {
            @Override
            public void accept(TextViewAfterTextChangeEvent event) throws Exception {
                String text = event.editable().toString();
                item.setTitle(text);
            }
        });
        // Stored so the next bind of this holder can find the subscription and dispose it.
        holder.etNotice.setTag(mDisposable);
        holder.qrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other host context ignores the tap. The position passed on is the one
                // captured when the row was bound.
                if (mContext instanceof TemplateDetailActivity) {
                    ((TemplateDetailActivity) mContext).onQrcodeItemClick(position, item);
                }
            }
        });
    }

    public static class ViewHolder extends BaseRViewHolder {
        @BindView(R.id.layout_qrcode)
        LinearLayout qrLayout;
        @BindView(R.id.qrcode_image)
        ImageView imgQrCode;
        @BindView(R.id.qrcode_notice)
        EditText etNotice;
        @BindView(R.id.qrcode_text)
        TextView tvQrCode;

        public ViewHolder(View v) {
            super(v);
        }
    }
}
