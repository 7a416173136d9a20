/*
 * A worker thread drains a shared queue of ServerCommandBean jobs. Each pass peeks at the head,
 * hands it to deliverPrintDate, then polls it off, so a job stays at the head until its handling
 * returns. The loop ends when exit is set or the queue is found empty. Running then becomes false,
 * and the owner starts a new thread on the next enqueue.
 */
package com.dorrorel.manager.socket;

import com.dorrorel.manager.entity.ServerCommandBean;
import com.dorrorel.manager.utils.L;

import java.util.Queue;

public class ServerCommandScanThread extends Thread {
    private static final int DELAY_AFTER_PRINT = 800;
    /**
     * Volatile so that the owning thread's isRunning() sees updates made by this worker thread.
     */
    private volatile boolean running = false;
    private boolean exit = false;
    private Queue<ServerCommandBean> queue = null;

    public ServerCommandScanThread(Queue<ServerCommandBean> queue) {
        this.queue = queue;
        // Set before start(), so a created but unstarted thread already counts as running and the
        // owner won't launch a second one.
        running = true;
        L.print("正在初始化Thread中");
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        running = true;
        while (!exit && hasMoreJobs()) {
            L.print("获取任务中");
            ServerCommandBean nowJob = queue.peek();

            if (nowJob != null) {
                // Catching here means a failing job is still polled and the loop moves on to the
                // next one.
                try {
                    deliverPrintDate(nowJob);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            L.print("移除任务中");
            queue.poll();
        }
        running = false;
    }

    // Checks for work and clears running in one step under the same lock as isRunning(), so a job
    // added before the owner's isRunning() check is always seen here.
    private synchronized boolean hasMoreJobs() {
        if (queue.size() > 0) {
            return true;
        }
        running = false;
        return false;
    }

    private void waitAfterPrint() {
        try {
            L.print("这是无名等待800");
            Thread.sleep(DELAY_AFTER_PRINT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean deliverPrintDate(ServerCommandBean nowJob) {
        L.print("开始消费了" + nowJob.type.getName());
        return false;
    }


    public void Destroy() {

    }
}
