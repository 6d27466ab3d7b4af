/*
 * A popup that previews a title, a text with its link and an image. Its share button hands them to
 * the system chooser as plain text. setShareInfo must be called before the button is pressed;
 * otherwise each missing part is sent as the word null.
 */
package com.galtavel.zbsz.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ui.sdk.common.SwitchImageLoader;
import com.galtavel.zbsz.R;

/**
 * Shows what is to be shared and offers to share it through the system's share chooser.
 */
public class SharePopupWindow extends PopupWindow {
    private final Context mContext;
    private final View mView;
    private String mTitle;
    private String mText;
    private String mUrl;

    public SharePopupWindow(Context context) {
        super(context);
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.popup_share, null);
        setContentView(mView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, touchable outside and given a background, so a tap outside it or the back key
        // dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mView.findViewById(R.id.bt_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
                // The sent text joins the three parts with single spaces: title A, text B and url
                // C give "A B C".
                send.putExtra(Intent.EXTRA_TEXT, mTitle + " " + mText + " " + mUrl);
                Intent chooser = Intent.createChooser(send, "分享到");
                // NEW_TASK is needed because mContext may not be an activity.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(chooser);
                // The popup closes as soon as the chooser starts.
                dismiss();
            }
        });
    }

    public void setShareInfo(String title, String text, String imageUrl, String url) {
        mTitle = title;
        mText = text;
        mUrl = url;
        ((TextView) mView.findViewById(R.id.tv_share_title)).setText(title);
        ((TextView) mView.findViewById(R.id.tv_share_text)).setText(text + "\n" + url);
        SwitchImageLoader.getInstance().displayImage(imageUrl, (ImageView) mView.findViewById(R.id.iv_share_image));
    }
}
