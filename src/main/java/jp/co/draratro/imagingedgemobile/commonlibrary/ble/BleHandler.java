/*
 * Runs posted Runnables one at a time, in posting order, on one background thread that starts when
 * the object is built. finish empties the queue, interrupts the thread, lets its looper quit and
 * drops both references, so later posts return false and a repeat finish returns at once.
 */
package jp.co.draratro.imagingedgemobile.commonlibrary.ble;

import android.os.Handler;
import android.os.HandlerThread;

class BleHandler {

    private static final String BLE_TASK_THREAD_NAME = "BleHandler";

    private HandlerThread mTaskHandlerThread;
    private Handler mTaskHandler;

    /**
     * コンストラクタ
     */
    BleHandler() {
        mTaskHandlerThread = new HandlerThread(BLE_TASK_THREAD_NAME);
        mTaskHandlerThread.start();
        // getLooper waits until the new thread's looper is ready, so tasks run on that thread, not
        // the caller's.
        mTaskHandler = new Handler(mTaskHandlerThread.getLooper());
    }

    /**
     * ランナブルタスクをqueueに積む
     * @param runnableTask ランナブルタスク
     */
    boolean postRunnable(Runnable runnableTask) {
        if (mTaskHandler == null) {
            return false;
        }
        return mTaskHandler.post(runnableTask);
    }

    /**
     * ワーカースレッド終了
     */
    void finish() {
        if(mTaskHandler == null || mTaskHandlerThread == null) {
            return;
        }
        mTaskHandler.removeCallbacksAndMessages(null);
        if(mTaskHandlerThread.getLooper() != null) {
            mTaskHandlerThread.getLooper().getThread().interrupt();
        }
        mTaskHandlerThread.quitSafely();

        mTaskHandlerThread = null;
        mTaskHandler = null;
    }

}
