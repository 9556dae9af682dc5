/*
 * Runs one news request off the main thread. doInBackground builds the QueryString from the
 * package name, context and callback, then posts it through HttpRequest. On a non-empty response
 * it stores today's date via NewsSendingUtil.setExecuted, which NewsSendingUtil.isExecuted
 * compares against. No result reaches the caller.
 */
package jp.co.draratro.imagingedgemobile.library.datashare.server;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import jp.co.draratro.imagingedgemobile.library.datashare.IImagingEdgeAppsLibrary;

/**
 * NewsSendingTask
 *
 * It sends http request for the PHP program in the server.
 * On success, the date of execution is stored.
 *
 */
public class NewsSendingTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = NewsSendingTask.class.getSimpleName();
    private Context mAppContext;
    private QueryString mQueryParams;
    private String mAppName;
    private IImagingEdgeAppsLibrary mCallback;

    public NewsSendingTask(String pkgname, Context context, IImagingEdgeAppsLibrary callback) {
        Log.d(TAG, "NewsSendingTask is called");
        mAppName = pkgname;
        mAppContext = context;
        mCallback = callback;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.d(TAG, "doInBackground is called");
        // Built here rather than in the constructor because getUuid may query other apps' content
        // providers and write preferences.
        mQueryParams = new QueryString(mAppName, mAppContext, mCallback).create();

        HttpRequest request = new HttpRequest();
        List<String> result = request.sendNewsList(mQueryParams);

        // An empty list covers both non-200 replies and failures, so the date is saved only when
        // the server sent at least one line.
        if (!result.isEmpty()) {
            Log.d(TAG, "http request is successful");
            new NewsSendingUtil(mAppContext).setExecuted();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        Log.d(TAG, "onPostExecute is called");
        super.onPostExecute(result);
        this.cancel(true);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        Log.d(TAG, "Task is done");
    }
}
