/*
 * Splits one task into several SubRun pieces that run concurrently on a shared cached thread pool,
 * then reports one combined result. The task body is posted to a Handler on the looper returned by
 * getLooper(). onExecuting starts every sub-run, plus a repeating poll that averages their
 * progress. Each SubRun posts its return value to subHandler, and onSubFinishInternal counts these
 * arrivals, asks onSubFinish for a result and sends it after the last sub-run reports. The
 * inherited result posting and onExecuteAfter are disabled, so completion comes only from that
 * count.
 */
package com.fendabex.frame.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AndroidRuntimeException;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

public abstract class MultiThreadTask<PR, R> extends CommonTask<Object, PR, R> {

    protected abstract Looper getLooper();

    private int updateProgressRate = 500;
    private int subFinishCount = 0;
    private SubRun<?, ?, ?>[] subRuns;
    FutureTaskRun[] runs;

    public void setProgressRate(int r) {
        updateProgressRate = r;
    }

    /**
     * Bound to getLooper(); it runs the task body and the repeating progress poll.
     */
    final Handler _Handler;

    private static final ExecutorService _Executors = Executors.newCachedThreadPool();

    private static final int MESSAGE_POST_SUB_RESULT = 0x1;
    private static final InternalHandler subHandler = new InternalHandler();

    private static class InternalHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            SubRunResult<?> result = (SubRunResult<?>) msg.obj;
            switch (msg.what) {

                case MESSAGE_POST_SUB_RESULT:
                    // There is only one result
                    result.mTask.onSubFinishInternal(result.mSubRun, result.mData);
                    break;
            }
        }
    }

    public abstract static class SubRun<P, PR, R> extends StopAble.StopAbleImpl implements Runnable, ProgressUpAble<Integer> {
        private volatile int progress;
        private volatile P p;
        private volatile MultiThreadTask<?, ?> _Task;
        private volatile int id;

        /**
         * should overdrite the method ,make the progress
         *
         * @param p
         * @return
         */
        public abstract R onExecuting(P p);

        public abstract PR getProgressData();

        public SubRun(P p, int id) {
            this.p = p;
            this.id = id;
        }

        void setTask(MultiThreadTask<?, ?> mTask) {
            _Task = mTask;
        }

        public int getProgress() {
            return progress;
        }

        /**
         * Values above 100 throw; the stored value feeds the average computed in startUpProgress.
         */
        @Override
        public void progressUpdate(Integer data) {
            if (data > 100) {
                throw new IllegalStateException("进度的值不能大于100");
            }
            progress = data;
        }

        @Override
        @Deprecated
        public Integer getDataInstance(boolean first) {
            throw new AndroidRuntimeException("不支持被调用");
        }


        @Override
        public void run() {
            // The result of onExecuting is posted to subHandler rather than returned; null is
            // posted if onExecuting throws.
            R r = null;
            try {
                r = onExecuting(p);
            } finally {
                post_subFinish(r);
            }

        }

        private void post_subFinish(R r) {
            Message message = subHandler.obtainMessage(MESSAGE_POST_SUB_RESULT, new SubRunResult(_Task, this, r));
            message.sendToTarget();
        }

        public int getId() {
            return id;
        }
    }

    private static class SubRunResult<Data> {
        final MultiThreadTask<?, ?> mTask;
        final SubRun<?, ?, ?> mSubRun;
        final Data mData;

        SubRunResult(MultiThreadTask<?, ?> mTask, SubRun<?, ?, ?> mSubRun, Data data) {
            this.mTask = mTask;
            this.mSubRun = mSubRun;
            mData = data;
        }
    }

    /**
     * At least one SubRun is required; getLooper() is called here, during construction, to bind
     * _Handler.
     */
    public MultiThreadTask(SubRun<?, ?, ?>... callbacks) {
        if (callbacks == null || (callbacks != null && callbacks.length < 1)) {
            throw new IllegalStateException("运行的任务不能为空");
        }

        subRuns = callbacks;

        _Handler = new Handler(getLooper());
    }

    @Override
    public void action() {
        super.action();
        // Wraps each SubRun in a new FutureTaskRun and links it back to this task, so its result
        // is posted to this instance.
        runs = new FutureTaskRun[subRuns.length];
        for (int i = 0; i < subRuns.length; i++) {
            subRuns[i].setTask(this);
            runs[i] = new FutureTaskRun(subRuns[i], null);
        }
    }

    private static class FutureTaskRun extends FutureTask<Object> {
        SubRun<?, ?, ?> _SubRun;

        public FutureTaskRun(SubRun<?, ?, ?> runnable, Object result) {
            super(runnable, result);
            _SubRun = runnable;
        }
    }

    /**
     * 当子任务执行完毕后回调此，后一定要返回结果r
     *
     * @param isCancelled
     * @param data
     * @return
     */
    public abstract R onSubFinish(SubRun<?, ?, ?> subRun, boolean isCancelled, Object data);

    /**
     * Runs on subHandler's thread. With three sub-runs, the first two calls must get null from
     * onSubFinish or an exception is thrown. The third call makes the count equal runs.length,
     * clears the executing flag and posts that call's result unless the task was cancelled. The
     * isCancelled argument is true once cancel() has been called.
     */
    void onSubFinishInternal(SubRun<?, ?, ?> subRun, Object data) {
        subFinishCount++;
        R r = onSubFinish(subRun, !getIsContinue(), data);
        if (subFinishCount == runs.length) {
            // has finish
            super.onExecuteAfter();
            if (getIsContinue()) {
                super.sendPOST_RESULT(r);
            }
        } else {
            if (r == null) {
            } else {
                throw new IllegalStateException("未完成所以subrun时onSubFinish方法不应该有返回值");
            }
        }
    }

    @Deprecated
    @Override
    public void setParam(Object p) {
    }

    @Override
    public final R onExecuting(Object p) {
        for (FutureTask<Object> run : runs) {
            _Executors.execute(run);
        }
        startUpProgress();
        return null;
    }

    private void startUpProgress() {
        _Handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Stops rescheduling itself once the run has finished or the task was cancelled.
                if (runs == null || !getIsExecuteing() || !getIsContinue()) {

                    return;
                }
                int progress = 0;
                int count = 0;
                for (FutureTaskRun ftrs : runs) {

                    SubRun<?, ?, ?> run = ftrs._SubRun;
                    if (run != null) {
                        count++;
                        progress += run.getProgress();
                    }
                }
                // Integer average: sub-runs at 20, 50 and 80 give 150 / 3 = 50, and sub-runs at 10
                // and 15 give 25 / 2 = 12.
                progress /= count;

                ProgressData<PR> progressData = getDataInstance(false);
                progressData.setMax(100);
                progressData.setProgres(progress);

                progressUpdate(progressData);
                _Handler.postDelayed(this, updateProgressRate);
            }
        }, updateProgressRate);
    }

    /**
     * Besides notifying the BackCall, this clears each SubRun's continue flag and cancels its
     * future with interruption, so sub-runs that poll getIsContinue can stop.
     */
    @Override
    public void onCancel() {
        super.onCancel();
        if (runs != null) {
            for (FutureTaskRun f : runs) {
                f._SubRun.cancel();
                f.cancel(true);
            }
        }
    }

    /**
     * 禁用
     */
    @Deprecated
    @Override
    protected final void sendPOST_RESULT(R result) {
    }

    @Deprecated
    @Override
    protected void onExecuteAfter() {
    }

    /**
     * Posts the future to _Handler, so execute() and onExecuting run on getLooper()'s thread
     * rather than on a pool thread.
     */
    @Override
    protected void executorTaskRun(Runnable run) {
        _Handler.post(run);
    }
}
