// Stand-in for Umeng share's com.umeng.socialize.ShareAction (share-core/share-board not served here).
// open() shows a plain share board (a popup listing the added buttons); choosing one closes the board
// and calls the ShareBoardlistener. share() hands the link or image to the platform's client app with
// an ACTION_SEND intent and reports onStart, then onResult, or onError when the client is not
// installed, to the UMShareListener.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final List<SnsPlatform> buttons = new ArrayList<>();
    private ShareBoardlistener boardListener;
    private PopupWindow board;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform p = new SnsPlatform();
        p.mShowWord = showWord;
        p.mKeyword = keyword;
        p.mIcon = icon;
        p.mGrayIcon = grayIcon;
        buttons.add(p);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** Shows the board with one row per added button. */
    public void open(ShareBoardConfig config) {
        close();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        // The board is a plain list of text rows, and the icons given to addButton are never
        // drawn, unlike Umeng's board, which shows an icon grid.
        final PopupWindow popup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        for (final SnsPlatform p : buttons) {
            TextView row = new TextView(activity);
            row.setText(p.mShowWord);
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                    if (boardListener != null) {
                        boardListener.onclick(p, p.mPlatform);
                    }
                }
            });
            list.addView(row);
        }
        if (config == null || config.isCancelButtonVisible()) {
            TextView cancel = new TextView(activity);
            cancel.setText(android.R.string.cancel);
            cancel.setPadding(pad, pad, pad, pad);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
            list.addView(cancel);
        }
        if (config != null && config.getOnDismissListener() != null) {
            popup.setOnDismissListener(config.getOnDismissListener());
        }
        int gravity = config == null || config.getShareboardPosition() == ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM
                ? Gravity.BOTTOM : Gravity.CENTER;
        board = popup;
        popup.showAtLocation(activity.getWindow().getDecorView(), gravity, 0, 0);
    }

    /** The board now shown, or null. */
    public PopupWindow getBoard() {
        return board;
    }

    public void close() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
        board = null;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    public void share() {
        if (callback != null) {
            callback.onStart(platform);
        }
        String client = clientPackage(platform);
        if (client == null || !isInstalled(client)) {
            if (callback != null) {
                callback.onError(platform, new Throwable("2008 没有安装应用"));
            }
            return;
        }
        // Only text is sent, through a plain ACTION_SEND intent: an image given by bytes sends
        // nothing, and one given by URL sends just the URL, unlike Umeng, which shares the image
        // itself through the platform's SDK.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setPackage(client);
        send.setType("text/plain");
        if (web != null) {
            send.putExtra(Intent.EXTRA_TITLE, web.getTitle());
            send.putExtra(Intent.EXTRA_TEXT, web.getTitle() == null ? web.toUrl() : web.getTitle() + " " + web.toUrl());
        } else if (image != null && image.getUrl() != null) {
            send.putExtra(Intent.EXTRA_TEXT, image.getUrl());
        }
        try {
            activity.startActivity(send);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, e);
            }
            return;
        }
        // onResult fires as soon as the client opens, before the user shares or backs out, so
        // onCancel is never called here; Umeng reports the outcome when the client returns.
        if (callback != null) {
            callback.onResult(platform);
        }
    }

    private static String clientPackage(SHARE_MEDIA platform) {
        if (platform == null) {
            return null;
        }
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
            case WEIXIN_FAVORITE:
                return "com.tencent.mm";
            case QQ:
                return "com.tencent.mobileqq";
            default:
                return null;
        }
    }

    private boolean isInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
