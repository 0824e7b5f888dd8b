/*
 * Drives UriEventDispatcher over a recording RequestManager. A source URI passed to
 * handleInputEvent and a trigger URI passed to handleUri are each registered, and each call
 * returns a future the test waits on. The manager keeps its registrations in call order, and
 * initialize reports 0.
 */
package app.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import requests.RequestManager;

@RunWith(RobolectricTestRunner.class)
public class UriEventDispatcherTest {
    @Test
    public void registersSourcesAndTriggersAndReportsStatus() throws Exception {
        RequestManager manager = new RequestManager();
        UriEventDispatcher dispatcher = new UriEventDispatcher(manager);
        Uri source = Uri.parse("https://example.com/source");
        Uri trigger = Uri.parse("https://example.com/trigger");
        // Each future is waited on with a 5 s limit, so the first registration is finished before
        // the second starts and the list order is fixed.
        dispatcher.handleInputEvent(source, null).get(5, TimeUnit.SECONDS);
        dispatcher.handleUri(trigger).get(5, TimeUnit.SECONDS);
        assertEquals(source, manager.registered.get(0).getFirst());
        assertEquals(trigger, manager.registered.get(1).getFirst());
        assertEquals(0, dispatcher.initialize().get(5, TimeUnit.SECONDS));
        // A null URI fails at once with NullPointerException from the call itself, not through the
        // returned future.
        assertThrows(NullPointerException.class, () -> dispatcher.handleUri(null));
    }
}
