/*
 * Collects events as JSON objects in an in-memory list and runs upload tasks one after another on
 * a single background thread. log adds an entry and, once AdLogBootstrap is started and a context
 * is known, queues a task. A task drains the whole list and puts the batch back at the front if
 * sending fails. The list is guarded by its own lock, because loggers and the upload thread touch
 * it at the same time.
 */
package lib.ad.sdk.internal.log;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pending log events and the one background thread that uploads them (AdLogTask).
 */
public final class AdLogQueue {
    /**
     * A single thread, so two uploads never drain or send at the same time, and tasks run in the
     * order they were queued.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final List<JSONObject> pending = new ArrayList<>();
    /** Remembered from the last task, so later events can be sent without the caller's context. */
    static volatile Context context;

    public static void enqueue(AdLogTask task) {
        EXECUTOR.execute(task);
    }

    public static void log(String event, Map<String, String> params) {
        logWithTime(event, params, System.currentTimeMillis());
    }

    public static void logWithTime(String event, Map<String, String> params, long ts) {
        // The params are copied in first, so event and ts overwrite any params with the same
        // names.
        JSONObject entry = new JSONObject(params == null ? new HashMap<String, String>() : params);
        try {
            entry.put("event", event);
            entry.put("ts", ts);
        } catch (JSONException ignored) {
        }
        synchronized (pending) {
            pending.add(entry);
        }
        // context is set only by the AdLogTask constructor, so nothing is queued here until some
        // task has been created with a context.
        if (AdLogBootstrap.started && context != null) enqueue(new AdLogTask(context));
    }

    static List<JSONObject> drain() {
        synchronized (pending) {
            List<JSONObject> out = new ArrayList<>(pending);
            pending.clear();
            return out;
        }
    }

    static void putBack(List<JSONObject> events) {
        synchronized (pending) {
            // Failed events go back to the front, ahead of any logged during the upload: with a
            // and b drained, c logged meanwhile and the upload failing, the list becomes a, b, c.
            pending.addAll(0, events);
        }
    }
}
