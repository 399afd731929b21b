/*
 * Builds the chat message list: each OnlineMessage's event name, content type, sender type and
 * send status select a layout id, which is the RecyclerView view type, and createViewHolder maps
 * that id back to a holder class. addItem drops messages whose layout resolves to
 * frg_session_no_show. It remembers the latest queue message in queueMessage, so that later
 * queue-position messages can update and re-insert it, and onListUpdated re-adds it after a list
 * replacement. upsertMessage, setMessageStatus, markSendFailed and refreshMessage find existing
 * rows by id and replace, change or remove them in place. Binding gives each message the item at
 * position + 1 as its previous message.
 */
package adapter;

import viewholder.BridgeViewHolder;
import viewholder.CardViewHolder;
import viewholder.CustomViewHolder;
import viewholder.DefaultViewHolder;
import viewholder.FileViewHolder;
import viewholder.ImageViewHolder;
import viewholder.InvestigationV2ViewHolder;
import viewholder.InvestigationViewHolder;
import viewholder.KnowledgeCommonViewHolder;
import viewholder.LeadingWordsViewHolder;
import viewholder.LeaveMessageViewHolder;
import viewholder.LogisticsCardViewHolder;
import viewholder.MiniProgramCardViewHolder;
import viewholder.NotifyViewHolder;
import viewholder.QueueViewHolder;
import viewholder.ReceiveHtmlViewHolder;
import viewholder.RevokeViewHolder;
import viewholder.RobotBridgeViewHolder;
import viewholder.RobotGroupViewHolder;
import viewholder.RobotHtmlViewHolder;
import viewholder.RobotQuickReplyViewHolder;
import viewholder.SendOutCardViewHolder;
import viewholder.SessionViewHolder;
import viewholder.TextViewHolder;
import viewholder.UnknownViewHolder;
import viewholder.VideoViewHolder;
import viewholder.VoiceViewHolder;

import util.LogisticsCardUtils;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.sytenix.onlineservicesdk.R;
import com.sytenix.oskit.TOSClientKit;
import com.sytenix.oskit.listener.SessionClickListener;
import com.sytenix.oskit.manager.TUiManager;
import com.sytenix.oslib.model.message.OnlineMessage;
import com.sytenix.oslib.model.message.content.ChatInvestigationMessage;
import com.sytenix.oslib.model.message.content.ChatLocationMessage;
import com.sytenix.oslib.model.message.content.ChatQueueMessage;
import com.sytenix.oslib.model.message.content.ImageMessage;
import com.sytenix.oslib.model.message.content.OnlineServiceMessage;
import com.sytenix.oslib.model.message.content.UnknownMessage;
import com.sytenix.timclientlib.utils.TStringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客服消息适配器
 */
public class SessionAdapter extends BaseRecyclerAdapter<OnlineMessage, SessionViewHolder> {

    /**
     * Passed by reference to every InvestigationViewHolder on bind, so all of them share this one
     * map.
     */
    private Map<String, Object> extraParams = new HashMap<>();
    /**
     * Passed to every holder, and also used by the image-click callback to open the gallery.
     */
    private SessionClickListener clickListener;

    /**
     * The last chatQueue message added. chatLocation messages write their location into its
     * content, and its being non-null is passed to QueueViewHolder on bind.
     */
    private OnlineMessage queueMessage;

    /**
     * 构造方法
     */
    public SessionAdapter(SessionClickListener clickListener) {
        // The listener is kept as given and handed to every holder built in createViewHolder.
        this.clickListener = clickListener;
    }

    /**
     * 添加消息元素
     *
     * @param message 消息
     */
    private void appendItem(OnlineMessage message) {
        // Calls the base addItem directly, skipping this class's addItem override with its queue
        // handling and no_show filter; used where a message must be added as is.
        super.addItem(message);
    }

    /**
     * 获取视图布局
     *
     * @param message 消息
     * @return 视图布局
     */
    private int getMessageLayout(OnlineMessage message) {
        /*
         * 视图数据
         */
        OnlineServiceMessage onlineContent = message.getOnlineContent();

        // Status 3 is the value markSendFailed writes, so a failed message, like a chatClose
        // event, switches to the notify layout. A chatInvestigation message shows as a
        // notification only when its flag is set; otherwise it falls through, for example to the
        // investigation layouts below. The cast assumes chatInvestigation content is a
        // ChatInvestigationMessage.
        if ((onlineContent.getSendStatus() != null && onlineContent.getSendStatus() == 3) ||
                "chatClose".equals(message.getEvent()) ||
                "chatInvestigation".equals(message.getEvent())) {
            // 通知消息
            if (!"chatInvestigation".equals(message.getEvent())) {
                return R.layout.frg_session_notify;
            } else {
                if (((ChatInvestigationMessage) onlineContent).flag) {
                    return R.layout.frg_session_notify;
                }
            }
        }
        // Unknown content is checked before custom UI configs, so a registered config cannot
        // restyle it.
        if (onlineContent instanceof UnknownMessage) {
            // 未知消息
            return R.layout.frg_session_unknown;
        }
        // A TUiManager config registered for the event name overrides every built-in choice below.
        // Unless that layout id is also one of the built-in ones, createViewHolder finds the
        // config again by this id and builds a CustomViewHolder.
        if (TUiManager.hasUiConfig(message.getEvent())) {
            return TUiManager.getUIConfig(message.getEvent()).getLayoutId();
        }
        // Events not matched here return frg_session_no_show, which addItem uses to drop the
        // message.
        if ("chatBridge".equals(message.getEvent())) {
            // 转接消息
            return R.layout.frg_session_bridge;
        } else if ("chatMessage".equals(message.getEvent())) {
            // 聊天消息
            return getChatLayout(message);
        } else if ("chatQueue".equals(message.getEvent())) {
            // 排队消息
            return R.layout.frg_session_queue;
        } else if ("chatLeaveMessage".equals(message.getEvent())) {
            // 留言消息
            return R.layout.frg_session_chat_leave;
        } else if ("chatInvestigation".equals(message.getEvent())) {
            // 调研消息
            if (TOSClientKit.getTOSClientKitConfig() != null
                    && TOSClientKit.getTOSClientKitConfig().isOpenNewEvaluating()) {
                // With no kit config, or with new evaluation turned off, the original
                // investigation layout is used.
                return R.layout.frg_session_chat_investigation_v2;
            } else {
                return R.layout.frg_session_chat_investigation;
            }
        } else if ("chatLeadingWords".equals(message.getEvent())) {
            // 引导语消息
            return R.layout.frg_session_chat_leading_words;
        } else {
            /*
             * 其余视图均不展示
             */
            return R.layout.frg_session_no_show;
        }
    }

    /**
     * 获取聊天消息视图布局
     *
     * @param message 消息
     * @return 聊天消息视图布局
     */
    private int getChatLayout(OnlineMessage message) {
        /*
         * 视图数据
         */
        int layoutType = R.layout.frg_session_text_receive;

        // layoutType starts as the received-text layout, so unlisted or null content types keep
        // it.
        OnlineServiceMessage onlineContent = message.getOnlineContent();

        /*
         * 消息类型
         */
        Integer contentType = message.getOnlineContent().getMessageType();

        /*
         * 此消息是否为用户发送
         */
        if (onlineContent.getSenderType() == 2) {
            /*
             * 用户发送
             */
            layoutType = R.layout.frg_session_text_send;

            /*
             * 判断消息类型
             */
            if (contentType != null) {
                // Content types not listed here, including 12 and a null type, keep the sent-text
                // layout.
                switch (contentType) {
                    case 2:
                        // 图片
                        layoutType = R.layout.frg_session_image_send;
                        break;
                    case 3:
                        // 文件
                        layoutType = R.layout.frg_session_file_send;
                        break;
                    case 4:
                        // 视频
                        layoutType = R.layout.frg_session_video_send;
                        break;
                    case 7:
                        // 语音
                        layoutType = R.layout.frg_session_voice_send;
                        break;
                    case 10:
                        // 卡片消息
                        layoutType = R.layout.frg_session_card_send;
                        break;
                    case 12:
                        break;
                    case 100:
                        // 发送出去的卡片消息
                        layoutType = R.layout.frg_session_sendout_card_send;
                        break;
                }
            }
        } else {
            /*
             * 接收的消息
             */
            if (contentType != null) {
                // Types 7, 8, 10, 30, 26 and 27 are handled first; every other type goes to the
                // nested switch. For example, type 8 and type 3 both end at the received-file
                // layout, and type 6 stays as received text.
                switch (contentType) {
                    case 7:
                        // 语音
                        layoutType = R.layout.frg_session_voice_receive;
                        break;
                    case 8:
                        // 文件
                        layoutType = R.layout.frg_session_file_receive;
                        break;
                    // A card's content string is checked by LogisticsCardUtils to choose between
                    // the logistics card and the plain card layout.
                    case 10:
                        // 卡片消息
                        if (LogisticsCardUtils.isLogisticsCard(onlineContent.getContent())) {
                            // 物流卡片
                            layoutType = R.layout.frg_session_logistics_card_receive;
                        } else {
                            // 普通卡片
                            layoutType = R.layout.frg_session_card_receive;
                        }
                        break;
                    case 30:
                        // 机器人快捷菜单
                        layoutType = R.layout.frg_session_robot_quick_reply;
                        break;
                    case 26:
                        //机器人通用知识
                        layoutType = R.layout.frg_session_receive_knowledge_common;
                        break;
                    // Uses the same config test as chatInvestigation events in getMessageLayout,
                    // so both paths pick the same version.
                    case 27:
                        // 调研
                        if (TOSClientKit.getTOSClientKitConfig() != null
                                && TOSClientKit.getTOSClientKitConfig().isOpenNewEvaluating()) {
                            layoutType = R.layout.frg_session_chat_investigation_v2;
                        } else {
                            layoutType = R.layout.frg_session_chat_investigation;
                        }
                        break;
                    default:
                        // For text (type 1), sender types 3 and 5 switch to the notify layout; any
                        // other sender keeps received text.
                        switch (contentType) {
                            case 1:
                                // 发送者类型为3或5的文本消息按通知展示
                                if (3 == message.getOnlineContent().getSenderType().intValue()
                                        || 5 == message.getOnlineContent().getSenderType().intValue()) {
                                    layoutType = R.layout.frg_session_notify;
                                }
                                break;
                            case 2:
                                // 图片
                                layoutType = R.layout.frg_session_image_receive;
                                break;
                            case 3:
                                // 文件
                                layoutType = R.layout.frg_session_file_receive;
                                break;
                            case 4:
                                // 视频
                                layoutType = R.layout.frg_session_video_receive;
                                break;
                            case 5:
                                // html
                                layoutType = R.layout.frg_session_receive_html;
                                break;
                            case 13:
                                // 小程序卡片消息
                                layoutType = R.layout.frg_session_receive_mini_program_card;
                                break;
                            case 14:
                                // 机器人团队文本消息
                                layoutType = R.layout.frg_session_robot_group;
                                break;
                            default:
                                break;
                        }
                }
            }
        }

        // Returns one of the layout ids that createViewHolder matches.
        return layoutType;
    }

    /**
     * 消息列表改变回调方法
     *
     * @param items 消息列表
     */
    @Override
    public void onListUpdated(List<OnlineMessage> items) {
        // The base list is replaced first, so the queue message can then be added on top of the
        // new items.
        super.onListUpdated(items);
        // Example: if the first item was sent at 1000 and the queue message at 1500, the queue
        // message is added again; if both are 1500 or either time is null, it is not. Re-adding
        // goes through this class's addItem, which takes the chatQueue branch.
        if (queueMessage != null && items != null && items.size() > 0) {
            //列表中第一条消息的时间
            Long olderTime = items.get(0).getSendTime();
            //排队消息的时间
            Long queueTime = queueMessage.getSendTime();
            //如果时间都不为null，且排队消息的时间更大，则重新添加排队消息
            if (olderTime != null && queueTime != null && queueTime > olderTime) {
                addItem(queueMessage);
            }
        }
    }

    /**
     * 插入或修改消息
     * 逻辑：
     * 先根据消息id进行查找：
     * - 找到，替换此索引位置上的消息
     * - 没找到，则添加此消息
     *
     * @param message 需要插入或修改的消息
     */
    public boolean upsertMessage(OnlineMessage message) {
        // Matches by messageUUID and stops at the first hit. An incoming message with an empty
        // UUID never matches and is always sent to addItem. In that case the method returns false
        // even when addItem's filter drops the message.
        int position = -1;
        for (int index = 0; index < getItemCount(); ++index) {
            OnlineMessage onlineMessage = getItem(index);
            if (TStringUtils.isNotEmpty(message.getMessageUUID())
                    && onlineMessage.getMessageUUID() != null
                    && onlineMessage.getMessageUUID().equals(message.getMessageUUID())) {
                //找到了此消息
                position = index;
                break;
            }
        }
        if (position >= 0 && position < getItemCount()) {
            //  通过消息的索引找到列表中的消息，替换
            updateItem(position, message);
            return true;
        } else {
            //  列表中没有匹配的消息，添加此消息
            addItem(message);
            return false;
        }
    }

    /**
     * final, so subclasses cannot change the mapping; the returned layout id is the view type that
     * createViewHolder matches.
     */
    @CallSuper
    @Override
    public final int getItemViewType(int position) {

        return getMessageLayout(getItem(position));
    }

    /**
     * 消息发送失败
     *
     * @param messageUUID 消息id
     */
    public void markSendFailed(String messageUUID) {
        // 在消息列表中查找此消息
        OnlineMessage message = findMessageById(messageUUID);
        // The lookup uses the content's unique id, but upsertMessage then matches on messageUUID.
        // Status 3 is set on the object already in the list, and the upsert replaces that row only
        // if its messageUUID is non-empty; otherwise the message is added again.
        if (message != null) {
            // 将此消息的发送状态标记为失败
            message.getOnlineContent().setSendStatus(3);
            // 标记完此消息，更新消息列表(upsert)
            upsertMessage(message);
        }
    }

    /**
     * 更新消息显示的状态
     * @param messageUUID 消息id
     * @param status 消息显示的状态
     */
    public void setMessageStatus(String messageUUID,int status) {
        // The first message whose messageUUID equals the argument is updated; a null argument
        // never matches, and no match means no change.
        int position = -1;
        for (int index = 0; index < getItemCount(); ++index) {
            OnlineMessage message = getItem(index);
            if (message.getMessageUUID() != null) {
                if (message.getMessageUUID().equals(messageUUID)) {
                    position = index;
                    break;
                }
            }
        }
        if (position >= 0 && position < getItemCount()) {
            OnlineMessage message = getItem(position);
            // The status is changed on the object held in the list; updateItem then refreshes that
            // row.
            message.setStatus(status);
            updateItem(position, message);
        }
    }

    /**
     * 添加消息
     *
     * @param message 消息
     */
    public void addItem(OnlineMessage message) {
        // Null is ignored.
        if (message != null) {
            // 排队消息
            if ("chatQueue".equals(message.getEvent())) {
                // The queue message becomes the tracked one and is added without the no_show
                // filter.
                queueMessage = message;
                super.addItem(message);
            } else if ("chatLocation".equals(message.getEvent())) {  // 排队位置消息
                // The location is copied into the tracked queue message; the cast assumes
                // chatLocation content is a ChatLocationMessage.
                if (queueMessage != null) {
                    if (queueMessage.getOnlineContent() instanceof ChatQueueMessage) {
                        ((ChatQueueMessage) queueMessage.getOnlineContent()).setLocation(((ChatLocationMessage) message.getOnlineContent()).getLocation());
                    }
                }
                if (queueMessage != null) {
                    // The old queue row is removed by UUID, then re-added through addItem, whose
                    // chatQueue branch adds it back so it shows the new location.
                    refreshMessage(queueMessage);
                    addItem(queueMessage);
                }
                // The location message is added without the no_show check. Its event is not
                // matched in getMessageLayout, so it normally resolves to frg_session_no_show and
                // falls to the fallback branch of createViewHolder.
                appendItem(message);
            } else {
                // Every other event is kept only if it resolves to a layout that is shown.
                if (getMessageLayout(message) != R.layout.frg_session_no_show) {
                    appendItem(message);
                }
            }
        }
    }

    /**
     * 创建视图保持对象
     *
     * @param view     视图对象
     * @param viewType 视图类型
     * @return 视图保持对象
     */
    @CallSuper
    @Override
    public final SessionViewHolder createViewHolder(View view, int viewType) {
        // Send and receive layouts of the same kind share one holder class.
        SessionViewHolder holder;
        if (viewType == R.layout.frg_session_text_send
                || viewType == R.layout.frg_session_text_receive) {
            // 文本
            holder = new TextViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_image_send
                || viewType == R.layout.frg_session_image_receive) {
            // 图片
            holder = new ImageViewHolder(view, clickListener,new SessionAdapter.OnImageClickListener() {
                @Override
                public void onImageClick(OnlineMessage message) {
                    // Collects the URIs of all image messages (type 2), scanning from the last
                    // index down to 0, so the list is in reverse adapter order. currentIndex is
                    // where the clicked message, matched by identity, lands in that list, and it
                    // stays -1 if it is not found. Example: with items [image A, text, image B], a
                    // click on A gives [B, A] and index 1.
                    ArrayList<String> list = new ArrayList<>();
                    int currentIndex = -1;
                    for (int index = getItemCount() - 1; index >= 0; index--) {
                        OnlineMessage tempMsg = getItem(index);
                        if (tempMsg.getOnlineContent().getMessageType() != null &&
                                2 == tempMsg.getOnlineContent().getMessageType().intValue()) {
                            //单独处理图片类型的消息
                            list.add(((ImageMessage) tempMsg.getOnlineContent()).getUri());
                            if (message == tempMsg) {
                                currentIndex = list.size() - 1;
                            }
                        }
                    }
                    if (clickListener != null) {
                        clickListener.onImageMessageClick(list, currentIndex);
                    }
                }
            });
        } else if (viewType == R.layout.frg_session_video_send
                || viewType == R.layout.frg_session_video_receive) {
            // 视频
            holder = new VideoViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_voice_send
                || viewType == R.layout.frg_session_voice_receive) {
            // 语音
            holder = new VoiceViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_file_receive
                || viewType == R.layout.frg_session_file_send) {
            // 文件
            holder = new FileViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_card_receive
                || viewType == R.layout.frg_session_card_send) {
            // 卡片消息
            holder = new CardViewHolder(view, clickListener, new CardViewHolder.Callback() {
                // Messages coming from a card are appended directly, skipping addItem's filter and
                // queue handling.
                @Override
                public void addMessage(OnlineMessage message) {
                    appendItem(message);
                }
            });
        } else if (viewType == R.layout.frg_session_logistics_card_receive) {
            // 物流卡片
            holder = new LogisticsCardViewHolder(view,clickListener);
        } else if (viewType == R.layout.frg_session_revoke) {
            // 撤销
            holder = new RevokeViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_bridge) {
            // 转接
            holder = new BridgeViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_chat_leave) {
            // 留言
            holder = new LeaveMessageViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_robot_bridge) {
            // 机器人转接
            holder = new RobotBridgeViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_robot_group) {
            // 机器人团队回答
            holder = new RobotGroupViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_notify) {
            // 通知
            holder = new NotifyViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_robot_html) {
            // 机器人回答HTML
            holder = new RobotHtmlViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_queue) {
            // 排队消息
            holder = new QueueViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_receive_html) {
            // 消息支持HTML
            holder = new ReceiveHtmlViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_chat_leading_words) {
            // 聊天引导语
            holder = new LeadingWordsViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_sendout_card_send) {
            //发送出去的卡片消息
            holder = new SendOutCardViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_chat_investigation) {
            // 调研
            holder = new InvestigationViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_chat_investigation_v2) {
            // 调研新版本
            holder = new InvestigationV2ViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_robot_quick_reply) {
            // 机器人快捷菜单
            holder = new RobotQuickReplyViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_receive_mini_program_card) {
            // 小程序卡片消息
            holder = new MiniProgramCardViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_receive_knowledge_common) {
            // 收到机器人通用知识
            holder = new KnowledgeCommonViewHolder(view, clickListener);
        } else if (viewType == R.layout.frg_session_unknown) {
            holder = new UnknownViewHolder(view, clickListener);
        } else {
            // Unmatched layout ids, including frg_session_no_show and ids from UI configs, get a
            // CustomViewHolder if a TUiManager config owns the id, or else a DefaultViewHolder. As
            // a result this method never returns null.
            holder = null;
            TUiManager.UIConfig config = TUiManager.getUiConfigByLayoutId(viewType);
            if (config != null) {
                holder = new CustomViewHolder(view, clickListener, config.getProvider());
            }
            if (holder == null) {
                holder = new DefaultViewHolder(view, clickListener);
            }
        }

        return holder;
    }

    /**
     * Callback used by ImageViewHolder to report which image message was tapped.
     */
    public interface OnImageClickListener {
        void onImageClick(OnlineMessage message);
    }


    /**
     * Removes the first row whose non-empty messageUUID equals the given message's. Nothing
     * happens if either UUID is empty or no row matches, and the message itself is not re-added
     * here.
     */
    public void refreshMessage(OnlineMessage message) {
        int index = 0;
        for (; index < getItemCount(); ++index) {
            OnlineMessage msg = getItem(index);
            if (msg != null && TStringUtils.isNotEmpty(msg.getMessageUUID())
                    && message != null && TStringUtils.isNotEmpty(message.getMessageUUID())
                    && msg.getMessageUUID().equals(message.getMessageUUID())) {
                removeItem(index);
                return;
            }
        }
    }

    /**
     * Matches on the content's unique id rather than messageUUID. An empty or null id, or no
     * match, returns null.
     */
    private OnlineMessage findMessageById(String messageId) {
        if (TextUtils.isEmpty(messageId)) {
            return null;
        }
        List<OnlineMessage> onlineMessageList = getItems();
        for (OnlineMessage onlineMessage : onlineMessageList) {
            if (messageId.equals(onlineMessage.getOnlineContent().getMessageUniqueId())) {
                return onlineMessage;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull SessionViewHolder holder, int position) {
        OnlineMessage message = getItem(position);

        //取当前数据前一条数据
        OnlineMessage preMessage;
        // The last row has no previous message, so it gets null.
        if (position == getItemCount() - 1) {
            preMessage = null;
        } else {
            preMessage = getItem(position + 1);
        }
        // Queue rows are bound through bindQueue instead of bindTime. Investigation rows get the
        // shared extraParams before bindTime, and every other holder gets only bindTime.
        if (holder instanceof QueueViewHolder) {
            //排队消息，同时传入是否已有排队消息
            ((QueueViewHolder) holder).bindQueue(message, queueMessage != null);
        } else if (holder instanceof InvestigationViewHolder) {
            //评价消息，先传入额外参数
            ((InvestigationViewHolder) holder).setExtraParams(extraParams);
            ((InvestigationViewHolder) holder).bindTime(message, preMessage);
        } else {
            holder.bindTime(message, preMessage);
        }
    }
}
