// FrescoRecyclerScrollListener: pauses Fresco's image loading while a list flings and resumes it when the
// list settles.
package net.zennelia.admin.widget.fresco.listener;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;

public class FrescoRecyclerScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // The image pipeline is obtained only after Fresco is initialized, so until then scroll
        // changes are ignored.
        if (!Fresco.hasBeenInitialized()) {
            return;
        }
        // Only a fling's settling phase pauses loading. Dragging and idle both resume it, so
        // images keep loading while a finger moves the list.
        if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
            Fresco.getImagePipeline().pause();
        } else {
            Fresco.getImagePipeline().resume();
        }
    }
}
