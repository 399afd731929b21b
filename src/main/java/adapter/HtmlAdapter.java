/*
 * Turns parsed HTML fragments into rows of a list: each Html item is mapped to a layout resource
 * id, and that id serves as the view type that createViewHolder later matches to pick a holder
 * class. getItemViewType and createViewHolder must stay in step, because the id returned for an
 * item is exactly the viewType the holder factory receives. Each holder gets the
 * SessionClickListener given at construction. The same row view also gets click and long-click
 * handlers that forward to optional item listeners installed through the setters.
 */
package adapter;

import viewholder.HtmlAudioViewHolder;
import viewholder.HtmlFileViewHolder;
import viewholder.HtmlImageViewHolder;
import viewholder.HtmlItemViewHolder;
import viewholder.HtmlOlViewHolder;
import viewholder.HtmlTextViewHolder;
import viewholder.HtmlVideoViewHolder;

import android.view.View;

import com.sytenix.onlineservicesdk.R;
import com.sytenix.oskit.listener.SessionClickListener;
import com.sytenix.spanhtml.bean.Html;
import com.sytenix.spanhtml.bean.HtmlBr;
import com.sytenix.spanhtml.bean.HtmlImage;
import com.sytenix.spanhtml.bean.HtmlKnowledge;
import com.sytenix.spanhtml.bean.HtmlLink;
import com.sytenix.spanhtml.bean.HtmlOl;
import com.sytenix.spanhtml.bean.HtmlTextList;
import com.sytenix.spanhtml.bean.HtmlUl;
import com.sytenix.spanhtml.bean.HtmlVideo;

/**
 * html消息适配器
 */
public class HtmlAdapter extends BaseRecyclerAdapter<Html, HtmlItemViewHolder> {
    /**
     * 点击事件监听器
     */
    private OnItemClickListener clickListener;
    /**
     * 长按事件监听器
     */
    private OnItemLongClickListener longClickListener;
    /**
     * Handed to every holder this adapter creates; it is separate from the clickListener field
     * used for whole-row clicks.
     */
    private SessionClickListener sessionListener;

    /**
     * The argument is the session-level listener passed on to holders, not the row listener set by
     * setClickListener.
     */
    public HtmlAdapter(SessionClickListener clickListener) {
        this.sessionListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // 获取此视图位置索引的消息
        Html item = getItem(position);
        // Any fragment type not listed, like text, links and knowledge entries, falls through to
        // the text layout and so gets an HtmlTextViewHolder.
        if (item instanceof HtmlTextList
                || item instanceof HtmlLink
                || item instanceof HtmlKnowledge) {
            // 文本列表｜a标签｜知识库
            return R.layout.frg_session_receive_html_text;
        } else if (item instanceof HtmlImage) {
            // 图片
            return R.layout.frg_session_receive_html_image;
        } else if (item instanceof HtmlVideo) {
            // 视频
            return R.layout.frg_session_receive_html_video;
        } else if (item instanceof HtmlOl || item instanceof HtmlUl) {
            // 有序列表 或 无序列表
            return R.layout.frg_session_receive_html_ol;
        } else if (item instanceof HtmlBr) {
            //空对象
            return R.layout.frg_session_html_empty;
        } else {
            // 默认为文本
            return R.layout.frg_session_receive_html_text;
        }
    }

    /**
     * 设置点击事件监听器
     *
     * @param clickListener 点击事件监听器
     */
    public void setClickListener(OnItemClickListener clickListener) {
        // Null clears the listener; the row handler checks for null before each call.
        this.clickListener = clickListener;
    }

    /**
     * 设置长按事件监听器
     *
     * @param longClickListener 长按事件监听器
     */
    public void setLongClickListener(OnItemLongClickListener longClickListener) {
        // Null clears the listener; the long-press handler checks for null before each call.
        this.longClickListener = longClickListener;
    }

    @Override
    public HtmlItemViewHolder createViewHolder(View view, int viewType) {
        HtmlItemViewHolder holder;
        if (viewType == R.layout.frg_session_receive_html_text) {
            // 文字（支持html）
            holder = new HtmlTextViewHolder(view,sessionListener);
        } else if (viewType == R.layout.frg_session_receive_html_video) {
            // 视频
            holder = new HtmlVideoViewHolder(view,sessionListener);
        } else if (viewType == R.layout.frg_session_receive_html_file) {
            // 文件
            holder = new HtmlFileViewHolder(view,sessionListener);
        } else if (viewType == R.layout.frg_session_receive_html_audio) {
            // 音频
            holder = new HtmlAudioViewHolder(view,sessionListener);
        } else if (viewType == R.layout.frg_session_receive_html_image) {
            // 图片
            holder = new HtmlImageViewHolder(view,sessionListener);
        } else if (viewType == R.layout.frg_session_receive_html_ol) {
            // 有序列表（支持html）
            holder = new HtmlOlViewHolder(view,sessionListener);
        } else if (viewType == R.layout.frg_session_html_empty) {
            // 用于过滤html空消息
            holder = new HtmlItemViewHolder(view,sessionListener);
        } else {
            // Any view type not listed above yields a null holder.
            holder = null;
        }

        // The listener fields are read when the event fires, so a listener set after holders exist
        // still receives events.
        view.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (null != longClickListener) {
                    longClickListener.onItemLongClick();
                }
                // Returning false leaves the long press unconsumed, so Android can still deliver a
                // normal click when the finger lifts.
                return false;
            }
        });

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onItemClick();
                }
            }
        });

        return holder;
    }


    /**
     * item的Click事件接口
     */
    public interface OnItemClickListener {
        /**
         * 单击
         */
        void onItemClick();
    }

    /**
     * item的LongClick事件接口
     */
    public interface OnItemLongClickListener {
        /**
         * 长按
         */
        void onItemLongClick();
    }
}
