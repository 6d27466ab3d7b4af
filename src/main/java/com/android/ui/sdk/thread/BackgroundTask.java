package com.android.ui.sdk.thread;

import android.os.AsyncTask;

/**
 * Work off the main thread, with its result back on the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
