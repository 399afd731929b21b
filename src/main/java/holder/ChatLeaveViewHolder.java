/*
 * Shows a leave notice in the style of the message's sender. It first runs the text holder's
 * binding, then replaces the text when the content is a ChatLeaveMessage.
 */
package holder;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.sytenix.onlineservicesdk.R;
import com.sytenix.oskit.listener.SessionClickListener;
import com.sytenix.oslib.model.message.OnlineMessage;
import com.sytenix.oslib.model.message.content.ChatLeaveMessage;
import com.sytenix.oslib.model.message.content.OnlineServiceMessage;

import style.StyleHelper;

public class ChatLeaveViewHolder extends TextMessageViewHolder {

    public ChatLeaveViewHolder(@NonNull View itemView, SessionClickListener clickListener) {
        super(itemView, clickListener);
    }

    @Override
    public void bind(OnlineMessage message) {
        // The parent binds first, so the styling and leave text below overwrite whatever it set on
        // contentText.
        super.bind(message);
        OnlineServiceMessage content = message.getOnlineContent();
        StyleHelper.applySenderTextStyle(this.itemView.getContext(), content.getSenderType().intValue(), this.contentText);
        if (content instanceof ChatLeaveMessage) {
            String leaveTip = ((ChatLeaveMessage) content).getLeaveTip();
            // A null or empty tip falls back to the ti_leave_tip string resource. Content that is
            // not a leave message keeps the parent's text.
            if (TextUtils.isEmpty(leaveTip)) {
                this.contentText.setText(R.string.ti_leave_tip);
            } else {
                this.contentText.setText(leaveTip);
            }
        }
    }

}
