package ad.banner.viewpager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 线程安全的Handler
 */
public class SafeHandler {
    /**
     * One lock guards the whole task list. Every node gets this same instance, so linking and
     * unlinking from any thread are serialized.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Holds the callback strongly for as long as this object lives, because the inner handler
     * keeps only a weak reference. Once this object is unreachable, queued messages are dropped
     * instead of reaching the callback.
     */
    private final Handler.Callback callback;
    /**
     * Sentinel with no runnable. Posted tasks are linked on its prev side, newest directly before
     * it. It is never unlinked and its own runnable is never read.
     */
    @VisibleForTesting
    public final TaskNode head = new TaskNode(lock,null);
    /**
     * A static Handler subclass, so the looper's queue holds no implicit reference to this object.
     */
    private final WeakCallbackHandler handler;


    /**
     * Without a Looper argument the underlying Handler binds to the calling thread's Looper, so
     * this constructor must run on a thread that has one.
     */
    public SafeHandler() {
        callback = null;
        handler = new WeakCallbackHandler();
    }

    /**
     * Creates a new handler that passes its messages to the given callback.
     *
     * <p>If the {@link Handler.Callback} is an anonymous or inner class, it must be static. An anonymous or
     * inner class will hold an implicit reference to the containing instance, preventing it from
     * being garbage collected until all Messages and Runnables scheduled on this Handler end up
     * getting processed.
     *
     * @param callback The callback that will be executed, or {@code null} if you don't want a
     *                 callback.
     */
    public SafeHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        this.handler = new WeakCallbackHandler(
                new WeakReference<Handler.Callback>(callback));
    }

    /**
     * Creates a new Handler associated with the given {@link Looper}.
     *
     * @param looper The Looper the Handler should run on.
     */
    public SafeHandler(@NonNull Looper looper) {
        this.callback = null;
        this.handler = new WeakCallbackHandler(looper);
    }

    /**
     * Creates a new Handler associated with the given {@link Looper} passing messages to the given
     * callback.
     *
     * <p>If the {@link Handler.Callback} is an anonymous or inner class, it must be static. An anonymous or
     * inner class will hold an implicit reference to the containing instance, preventing it from
     * being garbage collected until all Messages and Runnables scheduled on this Handler end up
     * getting processed.
     *
     * @param looper   The Looper the Handler should run on.
     * @param callback The callback that will be executed.
     */
    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.callback = callback;
        this.handler = new WeakCallbackHandler(
                looper, new WeakReference<Handler.Callback>(callback));
    }

    /**
     * The node keeps the only strong reference to r held here and stays reachable from head until
     * it runs or is removed. The queue receives only the WeakRunnable, which holds both weakly. If
     * this SafeHandler becomes unreachable, queued tasks find nothing and do nothing.
     */
    private WeakRunnable wrap(@NonNull Runnable r) {
        Objects.requireNonNull(r, "Runnable can't be null");
        TaskNode node = new TaskNode(lock, r);
        // The node is linked before the wrapper reaches the queue. Otherwise a task that ran
        // before linking would unlink nothing, and its node would then stay in the list.
        head.insertBefore(node);
        return node.cancellable;
    }

    /**
     * Returns handler's {@link Looper}
     */
    public final Looper getLooper() {
        return handler.getLooper();
    }

    /**
     * Checks if there are scheduled messages with the given what value in the queue.
     *
     * @param what Value of message's what member.
     * @return {@code true} if there are messages with the given what value scheduled in the queue,
     * {@code false} otherwise.
     */
    public final boolean hasMessage(int what) {
        return handler.hasMessages(what);
    }

    /**
     * Checks if there are scheduled messages with the given what value and token in the queue.
     *
     * @param what  Value of message's what member.
     * @param token Token of the messages that need to be checked.
     * @return {@code true} if there are messages with the given what value and token scheduled in
     * the queue, {@code false} otherwise.
     * @see #removeMessagesWithToken(int, Object)
     */
    public final boolean hasMessageWithToken(int what, Object token) {
        return handler.hasMessages(what, token);
    }

    /**
     * Causes the Runnable r to be added to the message queue. The runnable will be run on the thread
     * to which this handler is attached. {@link Runnable#run()}
     *
     * @param r The Runnable that will be executed.
     * @return Returns true if Runnable was successfully placed in to the message queue. Returns
     * false on failure, usually because the looper processing the message queue is exiting.
     */
    public final boolean post(@NonNull Runnable r) {
        // Each post variant wraps r in a new node. Posting the same Runnable twice therefore gives
        // two queue entries and two nodes.
        return handler.post(wrap(r));
    }

    /**
     * Causes the Runnable r to be added at the front of the message queue, to be run on the thread to
     * which this handler is attached. This method is only for use in very special circumstances
     * &#151; it can easily starve the message queue, cause ordering problems, or have other
     * unexpected side-effects.
     *
     * @param r The Runnable that will be executed.
     * @return Returns true if the Runnable was successfully placed at the front of the message queue.
     * Returns false on failure, usually because the looper processing the message queue is exiting.
     */
    public final boolean postAtFrontOfQueue(Runnable r) {
        return handler.postAtFrontOfQueue(wrap(r));
    }

    /**
     * Causes the Runnable r to be added to the message queue, to be run at a specific time given by
     * <var>uptimeMillis</var>. <b>The time-base is {@link android.os.SystemClock#uptimeMillis()
     * uptime}.</b> Time spent in deep sleep will add an additional delay to execution. The runnable
     * will be run on the thread to which this handler is attached.
     *
     * @param r            The Runnable that will be executed.
     * @param uptimeMillis The absolute time at which the callback should run, using the {@link
     *                     android.os.SystemClock#uptimeMillis} time-base.
     * @return Returns true if the Runnable was successfully placed in to the message queue. Returns
     * false on failure, usually because the looper processing the message queue is exiting. Note
     * that a result of true does not mean the Runnable will be processed &mdash; if the looper is
     * quit before the delivery time of the message occurs then the message will be dropped.
     * @see #postDelayed
     */
    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return handler.postAtTime(wrap(r), uptimeMillis);
    }

    /**
     * Causes the Runnable r to be added to the message queue, to be run at a specific time given by
     * <var>uptimeMillis</var>. <b>The time-base is {@link android.os.SystemClock#uptimeMillis()
     * uptime}.</b> Time spent in deep sleep will add an additional delay to execution. The runnable
     * will be run on the thread to which this handler is attached.
     *
     * @param r            The Runnable that will be executed.
     * @param uptimeMillis The absolute time at which the callback should run, using the {@link
     *                     android.os.SystemClock#uptimeMillis} time-base.
     * @param token        The token to attach to this runnable, which can be used to allow multiple
     *                     delayed runnables to be removed via {@link #removeCallbacksWithToken}. May
     *                     be passed as null.
     * @return Returns true if the Runnable was successfully placed in to the message queue. Returns
     * false on failure, usually because the looper processing the message queue is exiting. Note
     * that a result of true does not mean the Runnable will be processed &mdash; if the looper is
     * quit before the delivery time of the message occurs then the message will be dropped.
     * @see #postDelayed
     * @see #removeCallbacksWithToken(Runnable, Object)
     */
    public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(wrap(r), token, uptimeMillis);
    }

    /**
     * Causes the Runnable r to be added to the message queue, to be run after the specified amount of
     * time elapses. The runnable will be run on the thread to which this handler is attached.
     * <b>The time-base is {@link android.os.SystemClock#uptimeMillis() uptime}.</b> Time spent in
     * deep sleep will add an additional delay to execution.
     *
     * @param r           The Runnable that will be executed.
     * @param delayMillis The delay (in milliseconds) until the Runnable will be executed.
     * @return Returns true if the Runnable was successfully placed in to the message queue. Returns
     * false on failure, usually because the looper processing the message queue is exiting. Note
     * that a result of true does not mean the Runnable will be processed -- if the looper is quit
     * before the delivery time of the message occurs then the message will be dropped.
     */
    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrap(r), delayMillis);
    }

    /**
     * Remove any pending posts of runnable r that are in the message queue.
     *
     * @param r The Runnable to remove.
     */
    public final void removeCallbacks(Runnable r) {
        // Each post of r has its own entry, so every entry is found and removed, newest first. A
        // Runnable never posted through this object is ignored.
        WeakRunnable runnable;
        while ((runnable = head.findAndRemove(r)) != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Remove any pending posts of Runnable r with Object token that are in the message queue. If
     * token is null, all callbacks will be removed.
     *
     * @param r     The Runnable to remove.
     * @param token The token that has been attached to the runnable on which removal needs to be
     *              performed. May be passed as null.
     * @see #postAtTimeWithToken(Runnable, Object, long)
     */
    public final void removeCallbacksWithToken(Runnable r, Object token) {
        // Removes only the newest entry of r: nodes keep no token, so unlinking every node would
        // also drop the hold on posts of r under other tokens. The node is unlinked before the
        // queue is searched with the token.
        WeakRunnable runnable = head.findAndRemove(r);
        if (runnable == null) {
            return;
        }
        handler.removeCallbacks(runnable, token);
    }

    /**
     * Remove any pending posts of callbacks and messages whose obj is token. If token is null, all
     * callbacks and messages will be removed.
     *
     * @param token The object to search for and remove.
     */
    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * Remove any pending posts of messages with code 'what' that are in the message queue.
     */
    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * Remove any pending posts of messages with code 'what' and whose obj is 'object' that are in the
     * message queue. If object is null, all messages will be removed.
     *
     * @param what  Value of message's what member.
     * @param token The object to search for and remove.
     */
    public final void removeMessagesWithToken(int what, Object token) {
        handler.removeMessages(what, token);
    }

    /**
     * Sends a Message containing only the what value.
     *
     * @return Returns true if the message was successfully placed in to the message queue. Returns
     * false on failure, usually because the looper processing the message queue is exiting. Note
     * that a result of true does not mean the message will be processed &mdash; if the looper is
     * quit before the delivery time of the message occurs then the message will be dropped.
     */
    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    /**
     * Sends a Message containing only the what value, to be delivered at a specific time. This is
     * equivalent to calling {@link #sendMessageAtTime(Message, long)} with a message that contains
     * only the what value.
     */
    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    /**
     * Sends a Message containing only the what value, to be delivered after the specified amount of
     * time elapses. <b>The time-base is {@link android.os.SystemClock#uptimeMillis() uptime}.</b> Time
     * spent in deep sleep will add an additional delay to execution.
     */
    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    /**
     * Enqueue a message into the message queue after all pending messages before the current time.
     * It will be passed to the callback's {@link Handler.Callback#handleMessage}, in the thread
     * attached to this handler.
     *
     * @return Returns true if the message was successfully placed in to the message queue. Returns
     * false on failure, usually because the looper processing the message queue is exiting.
     */
    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    /**
     * Enqueue a message at the front of the message queue, to be processed on the next iteration of
     * the message loop. It will be passed to the callback's {@link Handler.Callback#handleMessage},
     * in the thread attached to this handler. <b>This method is only for use in very special
     * circumstances &mdash; it can easily starve the message queue, cause ordering problems, or have
     * other unexpected side-effects.</b>
     *
     * @return Returns {@code true} if the message was successfully placed in to the message queue.
     * Returns {@code false} on failure, usually because the looper processing the message queue
     * is exiting.
     */
    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    /**
     * Enqueue a message into the message queue after all pending messages before the absolute time
     * (in milliseconds) <var>uptimeMillis</var>.
     * <b>The time-base is {@link android.os.SystemClock#uptimeMillis() uptime}.</b>
     * Time spent in deep sleep will add an additional delay to execution.
     * It will be passed to the callback's {@link Handler.Callback#handleMessage}, in the thread
     * attached to this handler.
     *
     * @param uptimeMillis The absolute time at which the message should be
     *                     delivered, using the
     *                     {@link android.os.SystemClock#uptimeMillis} time-base.
     * @return Returns true if the message was successfully placed in to the
     * message queue.  Returns false on failure, usually because the
     * looper processing the message queue is exiting.  Note that a
     * result of true does not mean the message will be processed -- if
     * the looper is quit before the delivery time of the message
     * occurs then the message will be dropped.
     */
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * Enqueue a message into the message queue after all pending messages before (current time +
     * delayMillis). It will be passed to the callback's {@link Handler.Callback#handleMessage}, in
     * the thread attached to this handler.
     *
     * @return Returns true if the message was successfully placed in to the message queue. Returns
     * false on failure, usually because the looper processing the message queue is exiting. Note
     * that a result of true does not mean the message will be processed -- if the looper is quit
     * before the delivery time of the message occurs then the message will be dropped.
     */
    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Runs in place of the posted Runnable. Both references are weak, so a queued message never
     * keeps the task or its node alive.
     */
    public static class WeakRunnable implements Runnable {
        private final WeakReference<Runnable> runnableRef;
        private final WeakReference<TaskNode> nodeRef;

        public WeakRunnable(WeakReference<Runnable> runnableRef, WeakReference<TaskNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        public void run() {
            // Read before unlinking, because once the node is removed nothing in this class
            // references r. The local variable keeps it alive through run().
            final Runnable r = runnableRef.get();
            final TaskNode node = nodeRef.get();
            // Unlinked before running, so a removeCallbacks(r) made from inside r matches a
            // pending entry rather than this running one.
            if (node != null) node.remove();
            if (r != null) r.run();
        }
    }

    /**
     * With no callback, or once the callback has been collected, plain messages are dropped.
     * Posted runnables never reach handleMessage, because Handler runs a message's Runnable
     * directly.
     */
    public static class WeakCallbackHandler extends Handler {
        @Nullable
        private final WeakReference<Callback> callbackRef;

        public WeakCallbackHandler() {
            this.callbackRef = null;
        }

        public WeakCallbackHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        public WeakCallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        public WeakCallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (callbackRef == null) {
                return;
            }
            Callback callback = callbackRef.get();
            if (callback == null) {
                return;
            }
            callback.handleMessage(msg);
        }
    }

    /**
     * A node in a doubly linked list rooted at head: prev points toward older tasks, next toward
     * head.
     */
    public static class TaskNode {
        @NonNull
        public Lock lock;
        @Nullable
        public TaskNode prev;
        @Nullable
        public TaskNode next;
        @NonNull
        public final Runnable runnable;
        @NonNull
        public final WeakRunnable cancellable;

        /**
         * lock must be the owning SafeHandler's lock, since all nodes in one list have to share a
         * single lock.
         */
        public TaskNode(@NonNull Lock lock, @NonNull Runnable r) {
            this.runnable = r;
            this.lock = lock;
            this.cancellable = new WeakRunnable(
                    new WeakReference<Runnable>(r),
                    new WeakReference<TaskNode>(this)
            );
        }

        /**
         * Links newNode between this node and its current prev. It is called only on head, so
         * head.prev is always the newest task.
         */
        public void insertBefore(@NonNull TaskNode newNode) {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = newNode;
                }
                newNode.prev = prev;
                prev = newNode;
                newNode.next = this;
            } finally {
                lock.unlock();
            }

        }

        /**
         * Can be called more than once. The links are cleared, so a second call changes nothing
         * and returns the same wrapper.
         */
        public WeakRunnable remove() {
            lock.lock();
            try {
                if (next != null) {
                    next.prev = prev;
                }
                if (prev != null) {
                    prev.next = next;
                }
                next = null;
                prev = null;
            } finally {
                lock.unlock();
            }
            return cancellable;
        }

        @Nullable
        public WeakRunnable findAndRemove(Runnable r) {
            // The lock must be reentrant, because remove() takes it again while it is held here.
            lock.lock();
            try {
                TaskNode walk = prev;
                while (walk != null) {
                    // Compares by identity, not equals, walking from newest to oldest and stopping
                    // at the first match.
                    if (walk.runnable == r) return walk.remove();
                    walk = walk.prev;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }
    }
}
