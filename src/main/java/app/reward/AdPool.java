/*
 * List of placement and ad-item pairs. Both methods synchronize on the pool, and getEntries hands
 * back a copy, so callers can iterate it while others keep adding.
 */
package app.reward;

import com.fn.sdk.library.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads a group has launched, kept for the timeout report.
 */
public class AdPool {
    private final List<PoolEntry> entries = new ArrayList<>();

    public synchronized void add(String placement, AdItem item) {
        entries.add(new PoolEntry(placement, item));
    }

    public synchronized List<PoolEntry> getEntries() {
        return new ArrayList<>(entries);
    }

    public static class PoolEntry {
        private final String placement;
        private final AdItem item;

        PoolEntry(String placement, AdItem item) {
            this.placement = placement;
            this.item = item;
        }

        public AdItem getItem() {
            return item;
        }
    }
}
