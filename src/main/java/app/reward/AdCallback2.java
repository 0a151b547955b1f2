/*
 * Base listener interface; its one event is a placement's final error with code and message.
 */
package app.reward;

/**
 * Base of every channel listener: the final error of a placement load.
 */
public interface AdCallback2 {
    void onError(String adId, int code, String msg);
}
