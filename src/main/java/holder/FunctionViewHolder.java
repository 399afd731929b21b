/*
 * Binds one entry of a function panel to a title and a logo. Type 1 entries use their own title or
 * logo when either is present, and otherwise fall back to a built-in title and icon chosen by type
 * id. All other types copy title and logo directly.
 */
package holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sytenix.onlineservicesdk.R;
import com.sytenix.oskit.model.Function;

public class FunctionViewHolder extends BindableViewHolder<Function> {

    private TextView titleText;
    private ImageView logoView;

    public FunctionViewHolder(@NonNull View itemView) {
        super(itemView);
        this.titleText = (TextView)itemView.findViewById(R.id.tvTitle);
        this.logoView = (ImageView)itemView.findViewById(R.id.ivLogo);
    }

    @Override
    public void bind(Function message) {
        super.bind(message);
        // For type 1, a set title or logo skips the built-in fallback entirely. An entry with only
        // a logo therefore keeps whatever title the reused view already had.
        if(message.getType() == 1) {
            if (!TextUtils.isEmpty(message.getTitle()) || message.getLogo() != null) {
                if (!TextUtils.isEmpty(message.getTitle())) {
                    titleText.setText(message.getTitle());
                }
                if (message.getLogo() != null) {
                    logoView.setImageDrawable(message.getLogo());
                }
            } else {
                // Ids 100 to 104 each select a matching string and mipmap pair. Any other id sets
                // nothing and leaves the previous contents.
                if (message.getTypeId() == 100) {
                    titleText.setText(R.string.ti_camera);
                    logoView.setImageResource(R.mipmap.session_image);
                } else if (message.getTypeId() == 101) {
                    titleText.setText(R.string.ti_video);
                    logoView.setImageResource(R.mipmap.session_camera);
                } else if (message.getTypeId() == 102) {
                    titleText.setText(R.string.ti_file);
                    logoView.setImageResource(R.mipmap.session_file);
                } else if (message.getTypeId() == 103) {
                    titleText.setText(R.string.ti_chat_over);
                    logoView.setImageResource(R.mipmap.session_chat_over);
                } else if (message.getTypeId() == 104) {
                    titleText.setText(R.string.ti_to_online);
                    logoView.setImageResource(R.mipmap.session_to_online);
                }
            }
        } else {
            // No null check is made here: a null logo clears the image, and a null title sets
            // empty text.
            titleText.setText(message.getTitle());
            logoView.setImageDrawable(message.getLogo());
        }
    }


}
