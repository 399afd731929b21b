// Stand-in for the Udesk demo wrapper's function callback (chat SDK not served here): told when the
// customer taps one of the extra function buttons of the chat screen. The stand-in chat screen has
// none, so it is never called here.
package udesk.sdk.demo;

import android.content.Context;

public interface FunctionCallBack {
    void callBack(Context context, int id, String name);
}
