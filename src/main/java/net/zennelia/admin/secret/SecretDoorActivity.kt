/*
 * A hidden developer screen: a token typed into the field is stored in the user data store and the
 * app jumps straight to the main screen. Two other buttons open a server switcher and a debugger
 * through the Flutter jump helper.
 */
package net.zennelia.admin.secret

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import butterknife.BindView
import com.jakewharton.rxbinding2.view.RxView
import net.selderix.mcxd.gmbase.DataCenterManager
import net.selderix.mcxd.ui.module.flutter.helper.FlutterJumpHelper
import net.zennelia.admin.R
import net.zennelia.admin.base.BaseActivity
import net.zennelia.admin.module.main.MainActivity

class SecretDoorActivity : BaseActivity() {
    @BindView(R.id.edt_token)
    lateinit var tokenEditText:EditText

    @BindView(R.id.btn_login)
    lateinit var loginButton: Button

    @BindView(R.id.btn_change_env)
    lateinit var changeEnvButton: Button

    @BindView(R.id.btn_flutter_test)
    lateinit var flutterTestButton: Button

    override fun getLayoutId(): Int {
        return R.layout.activity_secret_door
    }

    /**
     * Each click subscription's Disposable is discarded, so it lasts as long as its view. The
     * views are read only after super.onCreate, and any lateinit view not bound by then throws on
     * access.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxView.clicks(loginButton).subscribe {
            // The text is trimmed before it is saved under the key "token", so a blank field
            // stores an empty string.
            DataCenterManager.getUserDataObject().set("token", tokenEditText.text.toString().trim())
            startActivity(Intent(this, MainActivity::class.java))
            finish()
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        RxView.clicks(changeEnvButton).subscribe {
            FlutterJumpHelper.jumpChangeServer(mContext)
        }
        RxView.clicks(flutterTestButton).subscribe {
            FlutterJumpHelper.jumpFlutterDebugger(mContext)
        }
    }
}
