/*
 * Holds the state every task shares: id, serial number, BackCall, and atomic success and executing
 * flags. Subclasses read and set these around each run through plain getters and setters.
 */
package com.fendabex.frame.task;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * the abstract impl of Task
 *
 * @param <P>
 * @param <PR>
 * @param <R>
 */
public abstract class MTask<P, PR, R> implements Task<P, PR, R> {

    /**
     * Log tag used by subclasses such as ATask.
     */
    String tag = "MTask";

    @Override
    public boolean getIsExecuteing() {
        return isExecuteing.get();
    }

    public void setIsExecuteing(boolean isExecuteing) {
        this.isExecuteing.set(isExecuteing);
    }

    @Override
    public synchronized void setBackCall(BackCall<P, PR, R> backCall) {
        this.backCall = backCall;
    }

    @Override
    public BackCall<P, PR, R> getBackCall() {
        return backCall;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public synchronized void setId(String id) {
        this.id = id;
    }

    @Override
    public synchronized void setSerialNum(int id) {
        this.serialNum = id;
    }

    @Override
    public int getSerialNum() {
        return serialNum;
    }



    @Override
    public void setIsSucced(boolean isSucced) {
        this.isSucced.set(isSucced);
    }

    @Override
    public boolean getIsSucced() {
        return isSucced.get();
    }

    /**
     * Starts false; the subclasses set it true when a run begins.
     */
    private AtomicBoolean isSucced = new AtomicBoolean();

    // 是否在运行中
    private AtomicBoolean isExecuteing = new AtomicBoolean(false);

    private String id = null;

    private Task.BackCall<P, PR, R> backCall = null;

    /**
     * Stays -1 until setSerialNum is called; the constructor's string goes to the id, not here.
     */
    private int serialNum = -1;

    public MTask(String serialNum) {
        setId(serialNum);
    }

    public MTask() {
        this("0");
    }

}
