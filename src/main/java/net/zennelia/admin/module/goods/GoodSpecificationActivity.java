/*
 * A two-field form. onCreate wires the toolbar and fills both EditTexts from the intent, and save
 * returns the trimmed texts as RESULT_OK before finishing.
 */
package net.zennelia.admin.module.goods;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;

import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.widget.toolbar.DKToolbar;

/**
 * The goods specification of the batch edit screen: the piece name and the pack name. It opens
 * with the "piece_name" and "pack_name" extras and, on save, returns the edited pair under the
 * same keys.
 */
public class GoodSpecificationActivity extends BaseActivity {
    @BindView(R.id.dk_toolbar)
    DKToolbar dkToolbar;
    @BindView(R.id.et_piece_name)
    EditText etPieceName;
    @BindView(R.id.et_pack_name)
    EditText etPackName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_good_specification;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dkToolbar.setTitle(R.string.Product_specifications);
        // Leaving by the back icon sets no result, so the caller gets the default RESULT_CANCELED
        // with no data.
        dkToolbar.setLeftIconListener(v -> finish());
        dkToolbar.setRightText(R.string.Save);
        dkToolbar.setRightTextListener(v -> save());
        // A missing extra gives null, which leaves the field empty.
        etPieceName.setText(getIntent().getStringExtra("piece_name"));
        etPackName.setText(getIntent().getStringExtra("pack_name"));
    }

    private void save() {
        Intent data = new Intent();
        // Values are trimmed, so text of only spaces comes back as an empty string.
        data.putExtra("piece_name", etPieceName.getText().toString().trim());
        data.putExtra("pack_name", etPackName.getText().toString().trim());
        setResult(RESULT_OK, data);
        finish();
    }
}
