/*
 * Converts dp to pixels, switches a view between visible and gone, and shows toasts.
 */
package com.android.ui.sdk.common;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class UiUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel for positive values; for
        // example, 10dp at density 1.5 gives 15.5, which becomes 15, and at 2.625 gives 26.75,
        // which becomes 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void show(View view, boolean show) {
        // GONE also frees the view's space in the layout, unlike INVISIBLE.
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public static void toast(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
