/*
 * Requests home-screen shortcuts from the launcher and records each shortcut name in private
 * preferences, so callers can check hasShortcut before asking again. It also checks whether an
 * active network is connected.
 */
package com.android.ui.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {
    /**
     * Name of the preferences file that stores one boolean per shortcut name.
     */
    private static final String PREFS = "shortcuts";

    /** Whether createDesktopIcon has made a shortcut under this name. */
    public static boolean hasShortcut(Context context, String name) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(name, false);
    }

    /** Asks the launcher for a shortcut that starts cls, and remembers that it was made. */
    public static void createDesktopIcon(Context context, String name, int iconRes, Class<?> cls) {
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // Asks the launcher not to add a second shortcut with the same name.
        shortcut.putExtra("duplicate", false);
        // The shortcut starts cls as a launcher entry, with action MAIN and category LAUNCHER.
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(context, cls).setAction(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, iconRes));
        context.sendBroadcast(shortcut);
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        // The name is marked as made as soon as the broadcast is sent, whether or not the launcher
        // actually adds it; commit writes it synchronously.
        editor.putBoolean(name, true).commit();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no connectivity service or no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
