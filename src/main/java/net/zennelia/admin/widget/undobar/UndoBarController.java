// UndoBarController: a bar at the bottom with a message and an undo button (a material Snackbar); undo calls
// onUndo, the bar going away otherwise calls onHide.
package net.zennelia.admin.widget.undobar;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

/**
 * Holds the listener interfaces and the UndoBar builder: an UndoBar is configured with message,
 * listener and token, then shown.
 */
public class UndoBarController {

    public interface UndoListener {
        void onUndo(Parcelable token);
    }

    /**
     * Adds the outcomes other than undo: onHide whenever the bar leaves without its action being
     * pressed, and onClear when clear() removes it.
     */
    public interface AdvancedUndoListener extends UndoListener {
        void onHide(Parcelable token);

        void onClear(Parcelable[] tokens);
    }

    public static class UndoBar {
        private final Activity activity;
        private CharSequence message = "";
        private UndoListener listener;
        private Parcelable token;
        /**
         * The bar from the latest show(); clear() dismisses only this one.
         */
        private Snackbar snackbar;

        public UndoBar(Activity activity) {
            this.activity = activity;
        }

        public UndoBar message(CharSequence message) {
            this.message = message;
            return this;
        }

        public UndoBar listener(UndoListener listener) {
            this.listener = listener;
            return this;
        }

        public UndoBar token(Parcelable token) {
            this.token = token;
            return this;
        }

        public void show() {
            // The activity's content view anchors the Snackbar; without it nothing is shown and no
            // listener is ever called.
            View root = activity.findViewById(android.R.id.content);
            if (root == null) {
                return;
            }
            // The listener and token are copied at show time, so calling listener() or token()
            // afterwards does not change what this bar reports.
            final UndoListener current = listener;
            final Parcelable currentToken = token;
            // The action is labeled with the platform's cancel string; pressing it calls onUndo
            // with the token, which may be null.
            snackbar = Snackbar.make(root, message, Snackbar.LENGTH_LONG)
                    .setAction(android.R.string.cancel, v -> {
                        if (current != null) {
                            current.onUndo(currentToken);
                        }
                    })
                    .addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        @Override
                        public void onDismissed(Snackbar bar, int event) {
                            // Pressing the action dismisses with DISMISS_EVENT_ACTION, so an undo
                            // never also reports onHide; any other dismissal tells an advanced
                            // listener onHide.
                            if (event != DISMISS_EVENT_ACTION && current instanceof AdvancedUndoListener) {
                                ((AdvancedUndoListener) current).onHide(currentToken);
                            }
                        }
                    });
            snackbar.show();
        }

        /** Takes the bar away without undoing; an advanced listener hears onClear. */
        public void clear() {
            if (snackbar != null) {
                // Reads the listener and token fields as they are now, not the copies that show()
                // made.
                UndoListener current = listener;
                snackbar.dismiss();
                snackbar = null;
                // onClear gets a one-element array holding the token, or an empty array when the
                // token is null; if no bar was shown, nothing happens.
                if (current instanceof AdvancedUndoListener) {
                    ((AdvancedUndoListener) current).onClear(token != null ? new Parcelable[]{token} : new Parcelable[0]);
                }
            }
        }
    }
}
