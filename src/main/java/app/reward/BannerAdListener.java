package app.reward;

/**
 * Listener the banner loaders call.
 */
public interface BannerAdListener extends ChannelListener {
}
