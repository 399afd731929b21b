// Stand-in for the Udesk chat screen (chat SDK not served here): a plain screen showing the
// customer's name and the first message; there is no chat service here, so no reply ever comes.
package udesk.sdk.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UdeskChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        UdeskAllConfig config = UdeskManager.getInstance().getUdeskAllConfig();
        StringBuilder text = new StringBuilder();
        if (config != null && config.configCustomer != null && config.configCustomer.nickName != null) {
            text.append(config.configCustomer.nickName);
        }
        if (config != null && config.firstMessage != null && !config.firstMessage.isEmpty()) {
            text.append('\n').append(config.firstMessage);
        }
        view.setText(text);
        setContentView(view);
    }
}
