/*
 * Lays out "#tag" labels in wrapped rows. addAllTags estimates each tag's width and starts a new
 * horizontal row once the running width would reach the available width. Each row begins with an
 * icon that is visible only on the first row, so later rows are indented by the same amount.
 * Tapping a tag opens search results with the tag as the query. The available width comes from
 * getWidth(), so this view must be laid out before tags are added.
 */
package com.galtavel.zbsz.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ui.sdk.common.UiUtils;
import com.galtavel.zbsz.R;
import com.galtavel.zbsz.ui.activity.SearchResultActivity;

import java.util.List;

public class ProductTagsView extends LinearLayout {
    public ProductTagsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ProductTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductTagsView(Context context) {
        super(context);
    }

    public void addAllTags(List<String> tags) {
        removeAllViews();
        // Available width is the view width minus 30dp minus 50 px. If this comes out as 0, the
        // integer division in the row check throws ArithmeticException.
        int _pwidth = getWidth() - UiUtils.dip2px(getContext(), 30) - 50;
        int _left = 0;
        LinearLayout _layout = null;
        for (final String tag : tags) {
            TextView _tag = createTag(tag);
            int _pl = _tag.getPaddingLeft();
            float _ts = _tag.getTextSize();
            // Estimates the tag width as twice the left padding, plus one text size per character,
            // plus 10dp. For example, padding 10, text size 30 px, "shoe" and 10dp = 20 px give 20
            // + 120 + 20 = 160.
            int _twidth = (int) (_pl * 2 + tag.length() * _ts + UiUtils.dip2px(getContext(),10));
            // start a new row when the tag no longer fits into the current one
            if((_left+_twidth)/_pwidth > 0 || _left == 0){
                // The integer quotient is above zero once _left + _twidth reaches _pwidth; for
                // example, 480 + 160 = 640 against 600 gives 1, so a new row starts. _left == 0
                // only holds for the first tag, so that tag always opens the first row.
                _layout = createChildLayout(_left == 0);
                addView(_layout);
                _left = 0;
            }
            _layout.addView(_tag);
            _left += _twidth;
        }
        requestLayout();
        invalidate();
    }

    private LinearLayout createChildLayout(boolean isFirst) {
        LinearLayout _layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Rows after the first get a 10dp top gap.
        _params.setMargins(0, isFirst ? 0 : UiUtils.dip2px(getContext(), 10), 0, 0);
        _layout.setLayoutParams(_params);
        _layout.setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = new ImageView(getContext());
        LayoutParams ivP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ivP.gravity = Gravity.CENTER_VERTICAL;
        imageView.setImageResource(R.drawable.product_detail_tag);
        _layout.addView(imageView, ivP);
        // INVISIBLE keeps the icon's space, so tags on later rows line up with those on the first
        // row.
        imageView.setVisibility(isFirst ? VISIBLE : INVISIBLE);
        return _layout;
    }

    private TextView createTag(final String tag) {
        // The padding and text size that addAllTags reads for its estimate come from this
        // TextView, and so from whatever this style attribute sets.
        TextView _tv = new TextView(getContext(), null, R.attr.prdTagTextViewStyle);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, UiUtils.dip2px(getContext(), 23));
        params.setMargins(UiUtils.dip2px(getContext(), 10), 0, 0, 0);
        _tv.setLayoutParams(params);
        Log.d("createTag",tag);
        _tv.setText("#" + tag);
        _tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(),SearchResultActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("query_string",tag);
                getContext().startActivity(i);
            }
        });
        return _tv;
    }
}
