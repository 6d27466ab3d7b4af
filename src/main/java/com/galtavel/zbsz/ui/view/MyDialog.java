/*
 * Shows a two-button dialog whose title and message rows stay hidden until they are set. The
 * public constructor inflates the layout and looks up its widgets, onCreate installs that view,
 * and button clicks go to a DialogButtonOnClickListener registered with setMyBtOnClick. The two
 * private constructors never build the view.
 */
package com.galtavel.zbsz.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galtavel.zbsz.R;

public class MyDialog extends Dialog implements View.OnClickListener {

    private MyDialog( Context context) {
        super(context);
    }

    private MyDialog(Context context, boolean flag, DialogInterface.OnCancelListener listener) {
        super(context, flag, listener);
    }

    /**
     * defStyle is passed to Dialog as its theme resource id.
     */
    public MyDialog(Context context, int defStyle) {
        super(context, defStyle);

        view = View.inflate(context,R.layout.dialog_layout,null);
        tv_title = (TextView) view.findViewById(R.id.dialog_tv_title);
        tv_content = (TextView) view.findViewById(R.id.dialog_tv_content);
        bt_left = (Button) view.findViewById(R.id.dialog_bt1);
        bt_right = (Button) view.findViewById(R.id.dialog_bt2);
        devider1 = view.findViewById(R.id.dialog_devider1);
        devider2 = view.findViewById(R.id.dialog_devider2);
        // The title, the message and their dividers start hidden, and each setter reveals its own
        // pair. A dialog given only setMyContent therefore shows no title row.
        tv_title.setVisibility(View.GONE);
        devider1.setVisibility(View.GONE);
        devider2.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        bt_left.setOnClickListener(this);
        bt_right.setOnClickListener(this);
    }
    View view;
    TextView tv_title;
    TextView tv_content;
    Button bt_left;
    Button bt_right;
    View devider1,devider2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the view built in the constructor. The setters work on those widgets directly,
        // so they may be called before or after show.
        setContentView(view);
    }

    public void setMyTitle(String title){
        devider1.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
    }
    public void setMyLeftBtText(String text){
        bt_left.setText(text);
    }
    public void setMyRightBtText(String text){
        bt_right.setText(text);
    }
    public void setMyContent(String content){
        devider2.setVisibility(View.VISIBLE);
        tv_content.setVisibility(View.VISIBLE);
        tv_content.setText(content);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is set. Neither button dismisses the dialog, so the
        // listener must call dismiss itself.
        if(onClickListener!=null) {
            switch (v.getId()) {
                case R.id.dialog_bt1:
                    onClickListener.leftBtOnClick();
                    break;
                case R.id.dialog_bt2:
                    onClickListener.rightBtOnClick();
                    break;
            }
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface DialogButtonOnClickListener{
        void leftBtOnClick();
        void rightBtOnClick();
    }
    DialogButtonOnClickListener onClickListener;
    public void setMyBtOnClick(DialogButtonOnClickListener onClickListener){
        this.onClickListener  = onClickListener;
    }
}
