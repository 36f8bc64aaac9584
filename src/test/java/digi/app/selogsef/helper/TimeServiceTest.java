/*
 * Checks TimeService.counter's elapsed-time text for two offsets, each measured back from the
 * current uptime clock.
 */
package digi.app.selogsef.helper;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TimeServiceTest {

    @Test
    public void counterShowsTheMinutesPastTheHour() {
        // 150000 ms is two and a half minutes, yet the expected text is "2 minutes", so the
        // fraction is dropped; 90 * 60000 ms splits into one hour and thirty minutes.
        assertEquals("2 minutes", TimeService.counter(SystemClock.uptimeMillis() - 150000));
        assertEquals("1 hours 30 minutes", TimeService.counter(SystemClock.uptimeMillis() - 90 * 60000));
    }
}
