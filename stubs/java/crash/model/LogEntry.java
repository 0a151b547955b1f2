// Stand-in for the crash SDK's log record, not the real SDK: one crash log known by its key
// (e.g. the log file's path) and the time it was recorded.
package crash.model;

public class LogEntry {
    public final String key;
    public final long time;

    public LogEntry(String key, long time) {
        this.key = key;
        this.time = time;
    }
}
