/*
 * Routes push notifications to in-app events. `init` registers callbacks with `SDKHelper`:
 * notification clicks go to `jpushMsgDealHandle`, receipts go to `jpushMsgReceiveHandle`, and
 * unread chat counts are posted on `RxBus`. A click first checks the `AppInitHelper` flags. If
 * `MainActivity` has not been opened, `StartActivity` is launched. Otherwise the extras are
 * dispatched, after bringing `MainActivity` forward when the app is in the background. Dispatch
 * parses the extras as JSON, matches `type` against `ReceiveMsgType` values and posts the matching
 * `RxBus` event, mostly only for clicks. Parse or lookup failures are reported to
 * `CrashReportUtil` and never thrown to the caller.
 */
package net.zennelia.admin.util

import android.content.Intent
import com.solriro.zennelia.common.kotlinExtend.then
import net.zennelia.admin.App
import net.zennelia.admin.AppInitHelper
import net.zennelia.admin.SDKHelper
import net.zennelia.admin.core.DataManager
import net.zennelia.admin.module.main.MainActivity
import net.zennelia.admin.module.start.StartActivity
import net.zennelia.admin.sdk.JPushCallBack
import net.zennelia.admin.sdk.UdeskCallBack
import net.zennelia.admin.util.rxBus.BaseEvent
import net.zennelia.admin.util.rxBus.Event
import net.zennelia.admin.util.rxBus.RxBus
import org.json.JSONObject

class CustomerServiceManager {
    companion object {
        /**
         * 初始化极光推送，并设置推送消息与客服新消息的回调
         */
        @JvmStatic
        fun init() {
            // The two `JPushCallBack` methods only forward to the companion handlers, so click and
            // receive logic can also be called directly, for example by
            // `handleJpushExtrasInForeground`.
            SDKHelper.initJPush(App.getContext(), object : JPushCallBack{
                override fun jpushMsgDeal(extras: String) {
                    jpushMsgDealHandle(extras)
                }

                override fun jpushMsgReceive(extras: String) {
                    jpushMsgReceiveHandle(extras)
                }

            },object : UdeskCallBack{
                override fun newMsgCallback(msgCount: Int) {
                    // The count from the SDK is forwarded unchanged as the payload of
                    // `EVENT_CHAT_UNREAD`.
                    RxBus.getDefault().post(BaseEvent(Event.EVENT_CHAT_UNREAD, msgCount))
                }
            })
        }

        @JvmStatic
        fun initKefuSystem(firstMessage: String) {
            // `firstMessage` is passed straight through with no checks.
            SDKHelper.initKeFu(firstMessage)
        }

        /**
         * 点击极光通知时的处理
         */
        @JvmStatic
        fun jpushMsgDealHandle(extras: String) {
            // Four cases that reduce to two outcomes. If `MainActivity` was never opened,
            // `StartActivity` is launched whether the app is in the foreground or not, and the
            // extras are dropped. Otherwise the extras are dispatched as a click, and when
            // backgrounded, `MainActivity` is first restarted with `CLEAR_TOP|SINGLE_TOP`.
            if (AppInitHelper.isAPPForeground) {
            //apk 是在前台运行
                if (AppInitHelper.isMainActivityOpened) {
                    //MainActivity 已经被打开了，无论在哪个页面点击，都只选择回到MainActivity
                    mainActivityIsExist(extras)
                } else {
                    //MainActivity 未打开，启动 StartActivity
                    toWelcomeActivity()
                }
            } else {
                //apk 是在后台运行
                if (AppInitHelper.isMainActivityOpened) {
                    //MainActivity 已经被打开了，无论在哪个页面点击，都只选择回到MainActivity
                    bringAppToForegroundAndHandle()
                    // `startActivity` only queues the launch, so the event below is posted before
                    // `MainActivity` has actually returned to the front.
                    mainActivityIsExist(extras)
                } else {
                    //MainActivity 未打开，启动 StartActivity
                    toWelcomeActivity()
                }
            }
        }

        @JvmStatic
        fun jpushMsgReceiveHandle(extras: String) {
            // The receive path uses the same dispatcher with `ACTION_MSG_RECEIVE`. Only
            // `TYPE_UP_DOWN_STREAM` has a receive branch, so every other type does nothing on
            // receipt.
            mainActivityIsExist(extras, JPUSH_NOTIFY_ACTION.ACTION_MSG_RECEIVE.action)
        }

        private fun mainActivityIsExist(extras: String) {
            // Overload that treats the extras as a notification click.
            mainActivityIsExist(extras, JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action)
        }

        /**
         * 根据 extras 中的 type 分发对应事件，entryType 区分点击通知与收到通知
         * @param extras 推送附带的 JSON 内容
         */
        private fun mainActivityIsExist(extras: String, entryType: Int) {
            // The try also covers the required-field lookups below. A missing `doc_id`, `url`,
            // `shop_id` or `first_message` throws, is caught at the bottom, and no event is
            // posted.
            try {
                val json = JSONObject(extras)
                // Extras without `type` open the page resolved by `toMainActivity`, and only on
                // click.
                if (!json.has("type")) {
                    //消息不包含 type 时，只有点击才会进行处理
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                        toMainActivity()
                    }
                    return
                }
                // Each `if` compares by string equality and returns after the first match. A type
                // matching none of the branches falls through silently.
                val key = json.getString("type")
                //商家消息 TYPE_UDESK_MSG
                if (key == ReceiveMsgType.TYPE_UDESK_MSG.type) {
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                        RxBus.getDefault().post(BaseEvent<Any>(Event.EVENT_NOTIFICATION_CHAT))
                    }
                    return
                }
                //缺货通知 TYPE_REPLEN_ORDER_CREATED
                if (key == ReceiveMsgType.TYPE_REPLEN_ORDER_CREATED.type) {
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                        val docId = json.getString("doc_id")
                        val docNumber = json.getString("doc_number")
                        // Both `doc_id` and `doc_number` must be present. They travel as one
                        // `Tuple2` in that order.
                        RxBus.getDefault().post(BaseEvent(Event.EVENT_NOTIFICATION_REPLENISHMENT_ORDER, Tuple2.create(docId, docNumber)))
                    }
                    return
                }
                //库存预警 TYPE_STOCK_WARN
                if (key == ReceiveMsgType.TYPE_STOCK_WARN.type) {
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                        RxBus.getDefault().post(BaseEvent<Any>(Event.EVENT_STOCK_WARNING_PUSH))
                    }
                    return
                }

                //时效预警
                if (key == ReceiveMsgType.TYPE_TIME_WARN.type) {
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                        RxBus.getDefault().post(BaseEvent<Any>(Event.EVENT_TIME_WARNING_PUSH))
                    }
                    return
                }

                //上下游单据通知
                if (key == ReceiveMsgType.TYPE_UP_DOWN_STREAM.type) {
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                        val url = json.getString("url")
                        RxBus.getDefault().post(BaseEvent(Event.EVENT_NOTIFICATION_UP_DOWN_STREAM, url))
                    } else if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_RECEIVE.action) {
                        //统计数量
                        DataManager.getInstance().saveUpDownStreamNum()
                    }
                    return
                }
                //客户申请授权
                if (key == ReceiveMsgType.TYPE_CUSTOMER_APPLY_AUTH.type) {
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                        // `getLong` requires `shop_id` to be numeric or a numeric string;
                        // otherwise it throws and the exception is caught below.
                        val shopId = json.getLong("shop_id")
                        RxBus.getDefault().post(BaseEvent(
                            Event.EVENT_NOTIFICATION_CUSTOMER_APPLY_AUTH, shopId))
                    }
                    return
                }


                //新商家消息
                if (key == ReceiveMsgType.TYPE_UDESK_MSG_WITH_MESSAGE.type) {
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                            // `first_message` must exist, and the value is passed through
                            // `then("")` before being posted.
                            var firstMessage = json.getString("first_message")
                            RxBus.getDefault().post(BaseEvent<Any>(Event.EVENT_NOTIFICATION_CHAT_WITH_MESSAGE, firstMessage.then("")))
                    }
                    return
                }

                //续费短信
                if (key == ReceiveMsgType.TYPE_RENEWAL.type) {
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                        RxBus.getDefault().post(BaseEvent<Any>(143))
                    }
                    return
                }

                //报备短信
                if (key == ReceiveMsgType.TYPE_REPORT.type) {
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                        RxBus.getDefault().post(BaseEvent<Any>(Event.EVENT_NOTIFICATION_REPORT))
                    }
                    return
                }
                //报备续费短信
                if (key == ReceiveMsgType.TYPE_BHB_RENEWAL.type) {
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                        RxBus.getDefault().post(BaseEvent<Any>(145))
                    }
                    return
                }
                //客流统计通知
                if (key == ReceiveMsgType.TYPE_ACCESS_ANALYSIS.type) {
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                        RxBus.getDefault().post(BaseEvent<Any>(Event.EVENT_NOTIFICATION_BHB_ACCESS_ANALYSIS))
                    }
                    return
                }
                //报备短信
                if (key == ReceiveMsgType.TYPE_BHB_MSG.type) {
                    if (entryType == JPUSH_NOTIFY_ACTION.ACTION_MSG_CLICK.action) {
                        RxBus.getDefault().post(BaseEvent<Any>(Event.EVENT_NOTIFICATION_BHB_MSG))
                    }
                    return
                }
            } catch (e: Exception) {
                // Catches malformed JSON, missing fields and also any exception thrown by
                // `toMainActivity`, since that call happens inside this try.
                CrashReportUtil.recErrorMsg(e)
            }
        }


        //将应用带回前台并打开 MainActivity
        private fun bringAppToForegroundAndHandle() {
            try {
                // `CLEAR_TOP` plus `SINGLE_TOP` reuse an existing `MainActivity` and drop
                // activities above it. `NEW_TASK` is required because the start comes from the
                // application context, not an activity.
                val intent = Intent(App.getContext(), MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                App.getContext().startActivity(intent)

            } catch (e: Exception) {
                CrashReportUtil.recErrorMsg(e)
            }
        }

        //通过 action 启动对应页面
        private fun toMainActivity() {
            // This is an implicit intent resolved by the action string alone. If no activity
            // declares the action, `startActivity` throws.
            val intent = Intent()
            intent.action = "net.zennelia.action.stock.warning"
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            App.getContext().startActivity(intent)
        }

        //启动 StartActivity
        @JvmStatic
        private fun toWelcomeActivity() {
            val intent = Intent(App.getContext(), StartActivity::class.java)
            // Assigning `flags` replaces any existing flags, leaving only `NEW_TASK`, which the
            // application context requires.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            App.getContext().startActivity(intent)
        }

        //前台收到极光通知时的处理
        @JvmStatic
        fun handleJpushExtrasInForeground(extras: String) {
            // Skips the foreground and `MainActivity` checks in `jpushMsgDealHandle` and
            // dispatches straight away as a click.
            mainActivityIsExist(extras)
        }
    }
}
