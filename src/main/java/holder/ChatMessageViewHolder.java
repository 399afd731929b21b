/*
 * Base holder for chat rows. bind wires the click, long-click and resend listeners to the
 * SessionClickListener, then sets the sender's avatar and name, the sending and failure
 * indicators, the read-status label and the sensitive-word notice. Customization flags from
 * StyleHelper are copied into the four show fields before the sender is bound, so they decide
 * whether name and avatar are visible. For senders other than type 2, name and avatar come from an
 * asynchronous OnlineServiceClient.getClientInfo lookup, and senderMessage keeps a late result out
 * of a reused row. Any view lookup may return null, so each view is checked or goes through the
 * null-tolerant setters.
 */
package holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sytenix.onlineservicesdk.R;
import com.sytenix.oskit.TOSClientKit;
import com.sytenix.oskit.listener.AnimListener;
import com.sytenix.oskit.listener.SessionClickListener;
import com.sytenix.oskit.manager.TCustomizationUI;
import com.sytenix.oslib.OnlineServiceClient;
import com.sytenix.oslib.listener.GetOnlineClientInfoListener;
import com.sytenix.oslib.model.bean.OnlineClientInfo;
import com.sytenix.oslib.model.message.OnlineMessage;
import com.sytenix.oslib.model.message.content.OnlineServiceMessage;
import com.sytenix.threepart.tools.TimeUtils;

import style.StyleHelper;

public class ChatMessageViewHolder extends BindableViewHolder<OnlineMessage> {
    /**
     * These start as true and change only when loadCustomization finds a customization object.
     * After that they keep their copied values on this holder across later binds.
     */
    boolean showVisitorNickname = true;
    boolean showVisitorAvatar = true;
    boolean showAgentNickname = true;
    boolean showAgentAvatar = true;

    protected SessionClickListener clickListener;

    private View timeView;
    private TextView timeText;
    private TextView nameText;
    private ImageView avatarView;
    private View sendFailureView;
    private View sendingView;
    private TextView readStatusView;
    private final TextView sensitiveWordView;
    /**
     * The message most recently passed to bindSender. The lookup callbacks compare against it by
     * reference before they touch the row.
     */
    private OnlineMessage senderMessage;

    public ChatMessageViewHolder(@NonNull View itemView, SessionClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        this.timeView = itemView.findViewById(R.id.viewTime);
        this.timeText = (TextView) itemView.findViewById(R.id.tvTime);
        this.nameText = (TextView) itemView.findViewById(R.id.tvName);
        this.avatarView = (ImageView) itemView.findViewById(R.id.ivAvatar);
        this.sendFailureView = itemView.findViewById(R.id.sytenixSendFailureContent);
        this.sendingView = itemView.findViewById(R.id.sytenixSending);
        this.readStatusView = (TextView) itemView.findViewById(R.id.tvReadStatus);
        this.sensitiveWordView = (TextView) itemView.findViewById(R.id.tvSensitiveWord);
    }

    /**
     * The anonymous lookup listener calls this static entry, which forwards to the private
     * updateClientInfo on the given holder.
     */
    public static void updateClientInfoFrom(ChatMessageViewHolder holder, int senderType, OnlineClientInfo info) {
        holder.updateClientInfo(senderType, info);
    }

    /**
     * The message is not read. The label is hidden on every bind, and layouts without tvReadStatus
     * are left alone.
     */
    public void hideReadStatus(OnlineMessage message) {
        if (readStatusView == null) {
            return;
        }
        readStatusView.setVisibility(View.GONE);
    }

    /**
     * Applies only to sender type 2. Status -2 shows the notice and any other status hides it, so
     * a reused row clears a stale notice. Other sender types leave the view as it was.
     */
    public void updateSensitiveWord(OnlineMessage message) {
        OnlineServiceMessage content = message.getOnlineContent();
        if (content.getSenderType().intValue() != 2 || sensitiveWordView == null) {
            return;
        }
        if (message.getStatus() == -2) {
            sensitiveWordView.setVisibility(View.VISIBLE);
        } else {
            sensitiveWordView.setVisibility(View.GONE);
        }
    }

    public void updateSendStatus(OnlineMessage message) {
        OnlineServiceMessage content = message.getOnlineContent();
        // Rows from any sender type other than 2 return here and leave both indicators untouched.
        if (content.getSenderType().intValue() != 2) {
            return;
        }
        int status = message.getStatus();
        // 0：发送中，-1/-2：发送失败
        switch (status) {
            case 0:
                // These go through setVisibilitySafely, so a view that implements AnimListener
                // starts or stops its animation along with the visibility change.
                setVisibilitySafely(sendingView, View.VISIBLE);
                setVisibilitySafely(sendFailureView, View.GONE);
                break;
            case -1:
            case -2:
                setVisibilitySafely(sendingView, View.GONE);
                setVisibilitySafely(sendFailureView, View.VISIBLE);
                break;
            default:
                setVisibilitySafely(sendingView, View.GONE);
                setVisibilitySafely(sendFailureView, View.GONE);
                break;
        }
    }

    @Override
    public void bind(OnlineMessage message) {
        super.bind(message);
        OnlineServiceMessage content = message.getOnlineContent();

        // Resend is wired only for a type-2 message whose status is -1 or -2. These are the same
        // states in which updateSendStatus shows sendFailureView.
        if (content != null && content.getSenderType().intValue() == 2 && (message.getStatus() == -1 || message.getStatus() == -2)) {
            if (sendFailureView != null) {
                sendFailureView.setOnClickListener(v -> onResendClick(message, v));
            }
        }
        // Returning true consumes the long press, so the click listener set below does not also
        // fire for it.
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                clickListener.onLongClick(itemView, message);
                return true;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClick(itemView, message);
            }
        });
        // Order matters here. The customization flags must be loaded before bindSender reads them
        // to set name and avatar visibility.
        loadCustomization();
        bindSender(message);
        updateSendStatus(message);
        hideReadStatus(message);
        updateSensitiveWord(message);

    }

    /**
     * Robot-bridge events return before bind, so nothing on the view changes. The time header
     * shows when the gap is over three minutes or exactly zero. For example, 10:00:00 then
     * 10:03:01 gives 181000 ms, over 180000, so it shows. 10:00:00 then 10:02:00 hides it. With no
     * previous message or previous send time, the header shows; with no send time, it is hidden.
     */
    public void bindTime(OnlineMessage currentMessage, OnlineMessage lastMessage) {
        if ("robotBridge".equals(currentMessage.getEvent())) {
            return;
        }
        // The full bind happens here, so a row bound through bindTime gets its listeners and
        // status views as well as the time header.
        bind(currentMessage);
        if (timeText != null && currentMessage.getSendTime() != null) {
            // The cast assumes getSendTime holds a Long.
            long millis = (Long) currentMessage.getSendTime();
            // 时间显示阈值
            long lastTime = lastMessage != null && lastMessage.getSendTime() != null ? (Long) lastMessage.getSendTime() : millis;
            long millis2 = millis - lastTime;
            if (millis2 > 3 * 60 * 1000L || millis2 == 0L) {
                if (timeView != null) {
                    timeView.setVisibility(View.VISIBLE);
                }
            } else if (timeView != null) {
                timeView.setVisibility(View.GONE);
            }
            // The text and colour are set whatever the visibility decision above. Without a
            // customization object, the time keeps the layout's colour.
            String time = TimeUtils.getNewChatTime(millis);
            timeText.setText(time);
            if (StyleHelper.getCustomizationUI() != null) {
                TCustomizationUI tCustomizationUI = StyleHelper.getCustomizationUI();
                StyleHelper.setTextColor(timeText, tCustomizationUI.msgTimeColor);
            }
        } else if (timeView != null) {
            timeView.setVisibility(View.GONE);
        }
    }

    private void onResendClick(OnlineMessage message, View v) {
        clickListener.resendMessage(message);
    }


    /**
     * Copies the four display flags only when a customization object exists. With none, the fields
     * keep their defaults or the values from an earlier bind.
     */
    private void loadCustomization() {
        if (StyleHelper.getCustomizationUI() != null) {
            TCustomizationUI tCustomizationUI = StyleHelper.getCustomizationUI();
            showVisitorNickname = tCustomizationUI.showVisitorNickname;
            showVisitorAvatar = tCustomizationUI.showVisitAvatar;
            showAgentNickname = tCustomizationUI.showAgentRobotNickname;
            showAgentAvatar = tCustomizationUI.showAgentRobotAvatar;
        }
    }

    /**
     * Avatar and name are reset to defaults first, so a reused view does not show the previous
     * sender while the lookup below runs. The lookup is asynchronous. Its result is written to
     * this holder only if the holder still shows the same message.
     */
    public void bindSender(OnlineMessage message) {
        senderMessage = message;
        if (avatarView != null) {
            avatarView.setImageResource(R.drawable.ti_visitor_default_header);
        }
        // The default name is written even if the name view is hidden later in this method.
        setTextSafely(nameText, itemView.getResources().getString(R.string.ti_online_default_name));
        OnlineServiceMessage content = message.getOnlineContent();
        if (content.getSenderType() != null) {
            if (content.getSenderType().intValue() == 2) {
                // 自己的消息，使用当前用户信息
                if (nameText != null) {
                    nameText.setVisibility(showVisitorNickname ? View.VISIBLE : View.GONE);
                }
                // With no current user info, the defaults set above remain. The name falls back to
                // the visitor name carried in the message when the current user's name is empty.
                if (OnlineServiceClient.getCurrentUserInfo() != null) {
                    String visitorName = OnlineServiceClient.getCurrentUserInfo().getVisitorName();
                    if (TextUtils.isEmpty(visitorName)) {
                        visitorName = content.getVisitorName();
                    }
                    setTextSafely(nameText, visitorName);
                    // Avatar visibility is updated only when a header URL exists. Otherwise the
                    // default image stays, and visibility is whatever the view already had.
                    if (avatarView != null && !TextUtils.isEmpty(TOSClientKit.getCurrentUserInfo().getHeaderUrl())) {
                        if (avatarView != null) {
                            avatarView.setVisibility(showVisitorAvatar ? View.VISIBLE : View.GONE);
                        }
                        // The default visitor header is passed as both the placeholder and the
                        // error image for the load.
                        TOSClientKit.getImageLoader().loadImage(avatarView, TOSClientKit.getCurrentUserInfo().getHeaderUrl(), R.drawable.ti_visitor_default_header, R.drawable.ti_visitor_default_header);
                    }
                }

            } else {
                // 设置名称
                String senderId = content.getSender();
                Integer senderType = content.getSenderType();
                // Without a sender id no lookup is made, so the default name and avatar set at the
                // top stay.
                if (!TextUtils.isEmpty(senderId) && senderType != null) {
                    // 获取用户信息
                    OnlineServiceClient.getClientInfo(senderId, senderType, new GetOnlineClientInfoListener() {
                        @Override
                        public void onError(Exception ex) {
                            // 异常，使用默认的昵称
                            if (senderMessage == message) {
                                updateClientInfoFrom(ChatMessageViewHolder.this, senderType.intValue(), null);
                            }
                        }

                        @Override
                        public void onSuccess(OnlineClientInfo info) {
                            // 成功，使用返回的信息
                            if (senderMessage == message) {
                                updateClientInfoFrom(ChatMessageViewHolder.this, senderType.intValue(), info);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Null info becomes an empty avatar and nickname, so a failed lookup takes the default paths
     * below. Sender types 1, 3 and 5 fall back to the online default name. Type 4 falls back to
     * the robot default name and robot header. Any other type keeps an empty nickname and the
     * visitor header. For example, type 4 with null info shows ti_rebot_default_name and
     * ti_robot_default_header.
     */
    private void updateClientInfo(int senderType, OnlineClientInfo info) {
        String avatar = info == null ? "" : info.getAvatar();
        String nickname = info == null ? "" : info.getNickName();
        int defaultHeadId = R.drawable.ti_visitor_default_header;
        if (nameText != null) {
            nameText.setVisibility(showAgentNickname ? View.VISIBLE : View.GONE);
        }
        switch (senderType) {
            case 1:
            case 3:
            case 5:
                if (TextUtils.isEmpty(nickname)) {
                    nickname = itemView.getResources().getString(R.string.ti_online_default_name);
                }
                break;
            case 4:
                if (TextUtils.isEmpty(nickname)) {
                    nickname = itemView.getResources().getString(R.string.ti_rebot_default_name);
                }
                defaultHeadId = R.drawable.ti_robot_default_header;
                break;
            default:
                break;
        }
        if (avatarView != null) {
            avatarView.setVisibility(showAgentAvatar ? View.VISIBLE : View.GONE);
        }
        // The literal string "null" is handled like an empty URL, so it also falls back to
        // defaultHeadId.
        if (avatarView != null && !TextUtils.isEmpty(avatar) && !"null".equals(avatar)) {
            try {
                if (itemView.getContext() != null) {
                    // Any exception from the image loader is swallowed, which leaves the avatar as
                    // it was before this call.
                    TOSClientKit.getImageLoader().loadImage(
                            this.avatarView, avatar, defaultHeadId, defaultHeadId);
                }
            } catch (Exception ignored) {
            }
        } else if (avatarView != null) {
            // 使用默认的图片
            avatarView.setImageResource(defaultHeadId);
        }
        setTextSafely(nameText, nickname);
    }

    private void setTextSafely(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
    }

    /**
     * A view that implements AnimListener has its animation started for VISIBLE and stopped for
     * GONE or INVISIBLE. This happens before its visibility changes.
     */
    private void setVisibilitySafely(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view instanceof AnimListener) {
            if (visibility == View.VISIBLE) {
                ((AnimListener) view).startAnimation();
            } else {
                ((AnimListener) view).stopAnimation();
            }
        }
        view.setVisibility(visibility);
    }
}
