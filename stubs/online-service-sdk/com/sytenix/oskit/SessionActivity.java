// Stand-in for the online-service chat SDK's chat screen (SDK not served here): a plain screen named
// after the visitor; there is no chat service here, so no message ever arrives on it.
package com.sytenix.oskit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class SessionActivity extends Activity {
    public static final String EXTRA_NICKNAME = "nickname";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        view.setText(nickname == null ? "" : nickname);
        setContentView(view);
    }
}
