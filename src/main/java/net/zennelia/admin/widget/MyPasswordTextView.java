/*
 * Shows whether a value has been entered by toggling the view's selected state, and passes the
 * stored string to a listener. setTextContent saves the string; for a non-empty value it posts a
 * message, and the handler later marks the view selected and calls the listener. An empty value
 * clears the selection at once and skips the listener.
 */
package net.zennelia.admin.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint({"AppCompatCustomView"})
public class MyPasswordTextView extends TextView {
    // Kept apart from the TextView's displayed text; only setTextContent changes it, and
    // getTextContent returns it.
    private String content = "";
    private OnMyTextChangedListener onMyTextChangedListener;

    // The handler reads the content field when the message is handled, not when it was sent. So if
    // several calls come quickly, the listener gets the latest stored value.
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            setSelected(true);
            if (onMyTextChangedListener != null){
                onMyTextChangedListener.textChanged(content);
            }
        }
    };

    public MyPasswordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getTextContent() {
        return this.content;
    }

    public void setOnMyTextChangedListener(OnMyTextChangedListener onMyTextChangedListener) {
        this.onMyTextChangedListener = onMyTextChangedListener;
    }

    public void setTextContent(String content) {
        this.content = content;
        // Both null and "" count as empty here, so neither one notifies the listener.
        if (!TextUtils.isEmpty(content)) {
            this.handler.sendEmptyMessage(0);
        } else {
            setSelected(false);
        }
    }

    public interface OnMyTextChangedListener {
        void textChanged(String content);
    }
}
