/*
 * Checks the crash-log store. contains answers false before init, ids saved after init are found
 * while unsaved ones are not, and init creates npth_log.db under the application's database path.
 */
package crash.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import crash.model.LogEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogDatabaseManagerTest {

    @Test
    public void remembersSavedCrashLogs() {
        LogDatabaseManager manager = LogDatabaseManager.getInstance();
        // Called before init, contains answers false instead of failing.
        assertFalse(manager.contains("crash-1"));

        manager.init(RuntimeEnvironment.getApplication());
        manager.save(new LogEntry("crash-1", 1000L));
        // The id holds a quote and a slash, so ids with such characters must be stored and matched
        // intact.
        manager.save(new LogEntry("it's/crash-2", 2000L));

        assertTrue(manager.contains("crash-1"));
        assertTrue(manager.contains("it's/crash-2"));
        assertFalse(manager.contains("crash-3"));
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("npth_log.db").exists());
    }
}
