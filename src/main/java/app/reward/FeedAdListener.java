package app.reward;

/**
 * Listener the feed loaders call.
 */
public interface FeedAdListener extends ChannelListener {
}
