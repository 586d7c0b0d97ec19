/*
 * Checks HistoryManager's saved search words in a Robolectric application. Words are saved under a
 * key, then read back and deleted by that key.
 */
package com.evmebex.greendao.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmebex.android.search.entity.History;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The search history's rules: five words a key, newest first, a word kept once; a key is cleared alone. */
@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

    @After
    public void closeDatabase() {
        // Closes the TrackEvent singleton after every test. JUnit runs this even when the test
        // fails.
        core.util.db.TrackEvent.getInstance().close();
    }

    @Test
    public void theHistoryKeepsFiveWordsAKeyAndAWordOnlyOnce() {
        HistoryManager history = new HistoryManager(RuntimeEnvironment.getApplication());
        // Seven saves go under one key, with "c" twice. The expected list shows that the repeat
        // neither adds a copy nor moves "c" forward. Of the six distinct words, the oldest, "a",
        // is dropped to keep five.
        for (String w : new String[]{"a", "b", "c", "d", "e", "c", "f"}) {
            history.saveHistory(new History(w, "search_1"));
        }
        // This save goes under a second key, so the checks below show that each key keeps and
        // clears its own list.
        history.saveHistory(new History("x", "search_2"));
        // Distinct words in first-save order are a to f. Taking them newest first and keeping five
        // gives f, e, d, c, b.
        assertEquals(Arrays.asList("f", "e", "d", "c", "b"), history.findValuesByKey("search_1"));
        history.deleteByKey("search_1");
        assertTrue(history.findValuesByKey("search_1").isEmpty());
        assertEquals(Arrays.asList("x"), history.findValuesByKey("search_2"));
    }
}
