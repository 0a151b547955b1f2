/*
 * Base of the per-ad loaders. It holds the AdReporter given to setReporter, which must be set
 * before any report, and turns lookup and SDK errors into tagged AdErrors that go to that reporter
 * and to the log.
 */
package app.reward;

import app.ad.error.AdError;

import com.fn.sdk.library.AdItem;

import java.lang.reflect.Constructor;

/**
 * Base of the loaders that drive one ad of a channel SDK: the reporter they answer to and the
 * reflective lookup of the SDK's classes.
 */
public abstract class AdWrapperBase<T> {
    public AdReporter reporter;

    public void setReporter(AdReporter reporter) {
        this.reporter = reporter;
    }

    protected Constructor<?> findConstructor(String className, Class<?>... types) throws ClassNotFoundException, NoSuchMethodException {
        return Class.forName(className).getConstructor(types);
    }

    /**
     * Reports a failed reflective lookup of the SDK as 106, the way the adapters do.
     */
    protected void reportLookupError(String tag, String placement, AdItem item, Exception e) {
        // For example, a NoSuchMethodException with message m gives "Channel interface error m".
        // done is false, so the request is not yet marked answered.
        String msg = e instanceof ClassNotFoundException ? "No channel package at present "
                : e instanceof NoSuchMethodException ? "Channel interface error " : "unknown error ";
        reportFailure(tag, placement, item, 106, msg + e.getMessage(), false);
    }

    /**
     * Reports an error of this channel's request; done marks the request as answered.
     */
    protected void reportFailure(String tag, String placement, AdItem item, int code, String msg, boolean done) {
        // With no reporter set, this line throws NullPointerException.
        reporter.reportError(item.getChannel(), placement, item.getAppId(), item.getAdId(), code,
                AdErrorFactory.build(item.getPlatform(), item.getChannel(), code, msg), done);
        Logger.logError(tag, new AdError(code, msg));
    }
}
