/*
 * Base of the channel adapters that AdRequestTask builds by reflection. init starts a channel's
 * SDK and returns its object, and the protected helpers find SDK classes, methods and constructors
 * by name. The name getters form two chains, getSdkTag to getSdkName to getChannelName and
 * getFallbackSdkName to getLogTag to getTag, so a subclass overrides one end and the rest follow.
 */
package app.reward;

import android.app.Activity;

import com.fn.sdk.library.AdItem;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Base of the channel adapters. The adapters name themselves in one of three ways; each name
 * falls back to its sibling, so getSdkTag, getFallbackSdkName and getPackagePrefix answer for all.
 */
public abstract class AbstractSdkAdapter<T> {

    public String getChannelName() {
        return "";
    }

    public String getSdkName() {
        return getChannelName();
    }

    public String getSdkTag() {
        return getSdkName();
    }

    public String getTag() {
        // Defaults to the runtime subclass's simple name. It is the only name getter here without
        // an empty-string default.
        return getClass().getSimpleName();
    }

    public String getLogTag() {
        return getTag();
    }

    public String getFallbackSdkName() {
        return getLogTag();
    }

    public String getPackageName() {
        return "";
    }

    public String getPackagePrefix() {
        return getPackageName();
    }

    public String getVersion() {
        return "";
    }

    public String getInitClassName() {
        return "";
    }

    /**
     * Starts the channel's SDK for the given channel entry.
     */
    public abstract T init(AdReporter reporter, Activity activity, String placement, AdItem item);

    protected Class<?> loadClass(String className) throws ClassNotFoundException {
        // Uses Class.forName, so a class that is absent from the app throws
        // ClassNotFoundException.
        return Class.forName(className);
    }

    protected Method findMethod(String className, String name, Class<?>... types) throws ClassNotFoundException, NoSuchMethodException {
        // getMethod sees only public methods, inherited ones included. A protected method with the
        // right name is not found and NoSuchMethodException is thrown.
        return loadClass(className).getMethod(name, types);
    }

    protected Constructor<?> findConstructor(String className, Class<?>... types) throws ClassNotFoundException, NoSuchMethodException {
        return loadClass(className).getConstructor(types);
    }
}
