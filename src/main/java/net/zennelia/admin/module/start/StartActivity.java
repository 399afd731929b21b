/*
 * Shows no screen of its own: onCreate starts the next screen, optionally opens the privacy page
 * on top, and finishes itself, so it does not stay in the back stack.
 */
package net.zennelia.admin.module.start;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper;
import net.zennelia.admin.base.BaseActivity;
import net.zennelia.admin.core.DataManager;
import net.zennelia.admin.module.account.LoginActivity;

/**
 * The launcher. It opens LoginActivity, which routes by the stored tokens (main screen, account
 * center or the login form). Until the privacy policy is agreed to, its page opens over the login
 * form; agreeing there starts the SDKs (AppInitHelper.agreePrivacy) and posts event 242, on which
 * the login form offers one-click login.
 */
public class StartActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean useBindView() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started first, so the privacy page, if any, is launched after it and lands on top.
        startActivity(new Intent(this, LoginActivity.class));
        // The check runs on every launch; once agreement is stored, the privacy page is skipped.
        if (!DataManager.getInstance().checkPrivacyStatus()) {
            FlutterJumpHelper.jumpPrivacyPolicy(this, null, null, null);
        }
        finish();
    }
}
