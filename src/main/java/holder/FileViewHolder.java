/*
 * Binds a file or attachment message onto the common chat row. After the base bind, it shows the
 * file name, wires the download control to SessionClickListener.downloadFile with the message's
 * URI and name, and picks an icon from the name's extension. FileMessage and ChatAttachmentMessage
 * are handled alike but read the name through different getters. Any other content leaves the name
 * and download untouched and shows the default icon.
 */
package holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sytenix.onlineservicesdk.R;
import com.sytenix.oskit.listener.SessionClickListener;
import com.sytenix.oslib.model.message.OnlineMessage;
import com.sytenix.oslib.model.message.content.ChatAttachmentMessage;
import com.sytenix.oslib.model.message.content.FileMessage;
import com.sytenix.oslib.model.message.content.OnlineServiceMessage;

public class FileViewHolder extends ChatMessageViewHolder {

    private LinearLayout layout;
    private TextView downloadView;
    private TextView fileNameView;
    private ImageView fileIconView;

    public FileViewHolder(@NonNull View itemView, SessionClickListener clickListener) {
        super(itemView, clickListener);
        this.layout = (LinearLayout) itemView.findViewById(R.id.layout);
        this.downloadView = (TextView) itemView.findViewById(R.id.tvDown);
        this.fileNameView = (TextView) itemView.findViewById(R.id.tvFileName);
        this.fileIconView = (ImageView) itemView.findViewById(R.id.ivBivPic);
    }



    @Override
    public void bind(OnlineMessage message) {
        // The base bind runs first, so sender, status and row listeners are in place before the
        // file details are added.
        super.bind(message);
        OnlineServiceMessage content = message.getOnlineContent();
        String fileName = "";
        if (content instanceof FileMessage) {
            FileMessage fileMessage = (FileMessage) content;
            fileName = fileMessage.getName();
            fileNameView.setText(fileName);
            if (downloadView != null) {
                // The listener captures fileMessage from this bind and replaces any listener from
                // an earlier bind, so a reused row downloads the current file. A null
                // clickListener makes the tap do nothing.
                downloadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.downloadFile(fileMessage.getUri(), fileMessage.getName());
                        }
                    }
                });

            }
        } else if (content instanceof ChatAttachmentMessage) {
            ChatAttachmentMessage fileMessage = (ChatAttachmentMessage) content;
            fileName = fileMessage.getFileName();
            fileNameView.setText(fileMessage.getFileName());
            downloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.downloadFile(fileMessage.getUri(), fileMessage.getFileName());
                    }
                }
            });
        }
        // Extension matching lowercases the name and checks only its end. For example,
        // "Report.PDF" becomes "report.pdf" and gets the pdf icon, while "notes.txt.bak" gets the
        // default icon. Null or empty names, including those from unhandled content types, also
        // get the default.
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.toLowerCase().endsWith(".pdf")) {
                fileIconView.setImageResource(R.drawable.ti_ic_file_pdf);
            } else if (fileName.toLowerCase().endsWith(".xls") || fileName.toLowerCase().endsWith(".xlsx")) {
                fileIconView.setImageResource(R.drawable.ti_ic_file_xls);
            } else if (fileName.toLowerCase().endsWith(".doc") || fileName.toLowerCase().endsWith(".docx")) {
                fileIconView.setImageResource(R.drawable.ti_ic_file_doc);
            } else if (fileName.toLowerCase().endsWith(".ppt") || fileName.toLowerCase().endsWith(".pptx")) {
                fileIconView.setImageResource(R.drawable.ti_ic_file_pdf);
            } else if (fileName.toLowerCase().endsWith(".mp3")) {
                fileIconView.setImageResource(R.drawable.ti_ic_file_mp3);
            } else if (fileName.toLowerCase().endsWith(".txt")) {
                fileIconView.setImageResource(R.drawable.ti_ic_file_txt);
            } else {
                fileIconView.setImageResource(R.drawable.ti_ic_file_default);
            }
        } else {
            fileIconView.setImageResource(R.drawable.ti_ic_file_default);
        }
    }




}
