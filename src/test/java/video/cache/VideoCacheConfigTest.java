/*
 * Points VideoCacheConfig at a temporary folder. Asking for the feed and splash paths must create
 * those directories, and the feed folder must be tt_video_feed under the root. A 1234-byte file in
 * the feed folder must count as cached with that size, while a model pointing to a missing file
 * must not. TemporaryFolder deletes the root after each test.
 */
package video.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

import video.model.VideoModel;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoCacheConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void buildsCacheFoldersAndReportsCachedVideos() throws Exception {
        VideoCacheConfig config = new VideoCacheConfig();
        config.setCacheRoot(tmp.getRoot().getPath());

        File feed = new File(config.getFeedPath());
        assertEquals(new File(tmp.getRoot(), "tt_video_feed"), feed);
        // Nothing creates the directories before this, so the getters themselves must make them.
        assertTrue(feed.isDirectory());
        assertTrue(new File(config.getSplashPath()).isDirectory());

        File video = new File(feed, "ad.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 1234 zero bytes; the reported cache size must equal the file length exactly.
            out.write(new byte[1234]);
        }
        VideoModel cached = new VideoModel("ad-key", video.getPath());
        assertTrue(config.isCached(cached));
        assertEquals(1234, config.getCacheSize(cached));
        // The path names a file that was never written, so isCached must answer false.
        assertFalse(config.isCached(new VideoModel("other", new File(feed, "none.mp4").getPath())));
    }
}
