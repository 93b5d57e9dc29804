package com.welvitec.ttslenterprise.util.photoselect;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.widget.ImageView;

import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 加载图片的线程池：
 * 1）负责将任务放到任务队列中
 * 2）开启线程，从线程池缓存中获取一个新的任务得到线程池中去执行
 *
 */
public class ThumbnailLoader {
    /**
     * One loader for the whole process.
     */
    private static ThumbnailLoader instance;
    private final static TimeUnit timeUnit = TimeUnit.SECONDS;
    private final ThreadPoolExecutor executor;
    private LinkedList pendingTasks;
    Handler handler;

    @SuppressLint("NewApi")
    private ThumbnailLoader() {
        pendingTasks = new LinkedList(); //双向链表，可以用来进栈
        // With an unbounded queue, tasks wait once 3 threads are busy, so at most 3 run at a time.
        // Idle threads exit after 1 second.
        executor = new ThreadPoolExecutor(3, 6, 1L, timeUnit, new LinkedBlockingDeque());
        executor.allowCoreThreadTimeOut(true);
        // The Handler binds to the thread that first calls getInstance. Display tasks post through
        // it, so that call must come from the main thread.
        handler = new Handler();
    }

    public static ThumbnailLoader getInstance() {
        /*********单例模式**********/
        if (instance == null) {
            synchronized (ThumbnailLoader.class) {
                if (instance == null) {
                    instance = new ThumbnailLoader();
                }
            }
        }
        return instance;
    }

    /**
     * deferred false executes the task now. deferred true leaves it queued for runLatest.
     */
    public synchronized void load(ImageView imageview, String path, boolean deferred) {
        pendingTasks.add(new ThumbnailTask(this, imageview, path)); //ThumbnailTask是一个runnable，放到双向链表
        if (!deferred) {
            executor.execute((Runnable) pendingTasks.removeFirst()); //把任务加入线程池中
        }
    }

    /**
     * Runs up to count of the most recently queued tasks, newest first, and drops the rest. For
     * example, with 20 pending and count = 9, 9 run and 11 are discarded.
     */
    public synchronized void runLatest(int count) {
        int j = 0;

        for (; pendingTasks.size() > 0 && j < count; j++) {
            executor.execute((Runnable) pendingTasks.removeLast());
        }
        pendingTasks.clear();
    }
}
