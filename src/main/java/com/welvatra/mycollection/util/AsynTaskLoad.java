/*
 * Runs an ILoadNetData callback in two phases around a progress dialog. onPreExecute shows the
 * dialog on the UI thread, and doInBackground calls loadNetData on a worker thread. onPostExecute
 * then dismisses the dialog and calls loadDataAfter back on the UI thread. The dialog field is
 * shared by all four callbacks and stays null when the activity was already finishing.
 */
package com.welvatra.mycollection.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.welvatra.mycollection.interfaces.ILoadNetData;

/**
 * 包含网络交互,剖析json数据模型的异步加载TaskLoad
 *
 */
public class AsynTaskLoad extends AsyncTask<Void, Void, Void> {
    //activity 上下文.
    private Activity activity;
    //加载网络数据,json剖析接口.
    private ILoadNetData iLoadNetData;
    //ProgressDialog对象
    private ProgressDialog mProgressdDialog;


    /**
     *
     * @param activity      上下文
     * @param iLoadNetData  加载网络数据,json剖析接口.
     */
    public AsynTaskLoad(Activity activity, ILoadNetData iLoadNetData) {
        this.activity=activity;
        this.iLoadNetData=iLoadNetData;
    }
    /***
     * 此为异步类中的实现的AsyncTask的核心方法，在此方法中实现的是多线程的操作，更新界面将会出现异常， 但此方法中的值将会返回给onPostExecute。
     * 该方法执行在线程中，所以可以做耗时操作。
     *
     */
    @Override
    protected Void doInBackground(Void... params) {
        if (isCancelled()) {
            return null;
        }
        try {
            // An exception from loadNetData is only printed, so the task still reaches
            // onPostExecute, and loadDataAfter runs even after a failed load.
            iLoadNetData.loadNetData();
        } catch (Exception e) {

            e.printStackTrace();
            // 网络交互异常时,
            if (mProgressdDialog != null) {
                mProgressdDialog.cancel();
            }
        }
        return null;
    }

    /***
     * 耗时的操作结束后会执行该方法，在此重新加载显示数据，修改显示空间的属性等.
     *
     */
    @Override
    protected void onPostExecute(Void result) {
        if (!activity.isFinishing()) {
            if (mProgressdDialog != null) {
                mProgressdDialog.cancel();
            }
            // Checked after dismissing the dialog, so a cancelled task never leaves it on screen
            // but still skips loadDataAfter.
            if (isCancelled())
                return;
            iLoadNetData.loadDataAfter();
        }
    }

    @Override
    protected void onCancelled() {
        if (!activity.isFinishing()) {
            if (mProgressdDialog != null) {
                mProgressdDialog.cancel();
            }
        }
        super.onCancelled();
    }

    /***
     * 执行异步操作之前响应的方法，可以在该方法中弹出进度条等。
     */
    @Override
    protected void onPreExecute() {
        mProgressdDialog = DialogHelper.createProgressDialog(activity);
        super.onPreExecute();
    }

    /***
     * 当doInBackground调用publishProgress方法时，该方法将会执行在UI线程里，通常是更新当前进度。
     *
     */
    @Override
    protected void onProgressUpdate(Void... values) {
        // 是否取消
        if (isCancelled()) {
            return;
        }
    }

}
