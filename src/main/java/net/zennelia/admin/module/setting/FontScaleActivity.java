/*
 * Lets the user pick one of four font scales, previews each choice on a sample text and applies it
 * on leaving. The radio group listener records the choice in currentFontScale and resizes the
 * preview. onCreate installs that listener before checking the stored scale, so the first check
 * also sets the preview. The back key and the toolbar's left icon both call saveFontScale. It
 * finishes if the value is unchanged; otherwise it stores the value, passes it to the Flutter
 * handler, finishes the other activities and starts MainActivity.
 */
package net.zennelia.admin.module.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import net.zennelia.admin.AppInitHelper;
import net.zennelia.admin.R;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.goods.helper.FlutterMethodHandlerHelper;
import net.zennelia.admin.module.main.MainActivity;
import net.zennelia.admin.module.setting.font.FontScale;
import net.zennelia.admin.util.AndroidUtil;
import net.zennelia.admin.widget.toolbar.DKToolbar;

public class FontScaleActivity extends BaseActivity {
    @BindView(R.id.text_preview)
    TextView   textPreview;
    @BindView(R.id.fontSwitch)
    RadioGroup fontSwitch;
    @BindView(R.id.dk_toolbar)
    DKToolbar  mDKToolbar;
    @BindView(R.id.scale_0)
    RadioButton scale0;
    @BindView(R.id.scale_1)
    RadioButton scale1;
    @BindView(R.id.scale_2)
    RadioButton scale2;
    @BindView(R.id.scale_3)
    RadioButton scale3;

    /**
     * Every activity in the app stack is finished except instances of this class, and then
     * MainActivity is started in a new task.
     */
    private void finishAllAndGoToMainActivity() {
        for (Activity activity : AppInitHelper.INSTANCE.getStack()) {
            if (activity instanceof FontScaleActivity) {
                continue;
            }
            activity.finish();
        }
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    private void initView() {
        fontSwitch.setOnCheckedChangeListener((group, checkId) -> {
            switch (checkId) {
                case R.id.scale_0:
                    setFontSize(FontScale.STANDARD);
                    break;
                case R.id.scale_1:
                    setFontSize(FontScale.BIG);
                    break;
                case R.id.scale_2:
                    setFontSize(FontScale.BIGGER);
                    break;
                case R.id.scale_3:
                    setFontSize(FontScale.BIGGEST);
                    break;
                default:
                    break;
            }
        });
    }

    private void saveFontScale() {
        // The float values are compared with ==, so the choice counts as unchanged only when the
        // stored value equals exactly what FontScale returns.
        if (FontScale.getFontScaleValue(currentFontScale) == DataManager.getInstance().getFontScale()) {
            finish();
            return;
        }
        float fontScaleValue = FontScale.getFontScaleValue(currentFontScale);
        DataManager.getInstance().setFontScale(fontScaleValue);
        // The Flutter side is given the same value that was just stored.
        FlutterMethodHandlerHelper.INSTANCE.getFlutterBaseMethodCallHandler().changeTextSize(fontScaleValue);

        finishAllAndGoToMainActivity();
    }

    private void setFontSize(FontScale fontScale) {
        this.currentFontScale = fontScale;
        // The preview is 16sp times the scale value; for example, a value of 1.25 gives 20sp.
        float sizeSp = FontScale.getFontScaleValue(fontScale) * 16;
        textPreview.setTextSize(sizeSp);
    }

    private void setupToolBar() {
        mDKToolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast second tap is ignored, so saving runs once.
                if (AndroidUtil.isFastDoubleClick()) return;
                saveFromActivity(FontScaleActivity.this);
            }
        });
    }

    public static void saveFromActivity(FontScaleActivity activity) {
        activity.saveFontScale();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_font_scale;
    }

    @Override
    public void onBackPressed() {
        saveFontScale();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupToolBar();
        initView();
        switch (getCurrentFontScale()) {
            case STANDARD:
                fontSwitch.check(R.id.scale_0);
                break;
            case BIG:
                fontSwitch.check(R.id.scale_1);
                break;
            case BIGGER:
                fontSwitch.check(R.id.scale_2);
                break;
            case BIGGEST:
                fontSwitch.check(R.id.scale_3);
                break;
            // Any other stored scale falls back to the standard button.
            default:
                fontSwitch.check(R.id.scale_0);
                break;
        }
    }
}
