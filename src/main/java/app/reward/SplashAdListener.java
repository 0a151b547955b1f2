package app.reward;

/**
 * Listener the splash loaders call.
 */
public interface SplashAdListener extends ChannelListener {
}
