/*
 * Checks that the app's first start sends its push token to the local backend, and that a failed
 * send is only logged. runTokenEvent creates Firebase's init provider, skips started services
 * until it finds the token event, checks that the event targets InstanceIDService and runs that
 * service. registered then polls the backend's stored tokens.
 */
package nl.selsaren.gohere.services;

import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInitProvider;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On its first start the app registers its push token with the backend through PushApi. */
public class InstanceIDServiceTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Creates Firebase's start-up provider as Android does (Robolectric doesn't) and runs the token event it sends. */
    private void runTokenEvent() {
        // The authority matches the one the provider is registered under.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.radr.app.firebaseinitprovider");
        Intent event;
        do {
            // Started services are consumed in order, and ones with other actions are skipped.
            event = shadowOf(app).getNextStartedService();
        } while (!"com.google.firebase.INSTANCE_ID_EVENT".equals(event.getAction()));
        assertEquals(InstanceIDService.class.getName(), event.getComponent().getClassName());
        // startCommand with flags 0 and start id 1 delivers the event as a first start would.
        Robolectric.buildService(InstanceIDService.class, event).create().startCommand(0, 1);
    }

    private JsonObject registered(String token) {
        // The send runs in the background, so the stored tokens are polled until one matches.
        AppHost.waitFor(() -> backend.pushTokens().stream().anyMatch(t -> token.equals(t.get("token").getAsString())), 5000);
        return backend.pushTokens().stream().filter(t -> token.equals(t.get("token").getAsString())).findFirst().get();
    }

    @Test
    public void theFirstStartRegistersThePushTokenWithTheBackend() {
        runTokenEvent();
        JsonObject stored = registered(FirebaseInstanceId.getInstance().getToken());
        // No user is signed in during this test, so the token is stored with a JSON null user.
        assertTrue(stored.get("user").isJsonNull());
    }

    @Test
    public void aFailedRegistrationIsLoggedWithoutCrashing() {
        // With the server stopped, the registration call fails.
        backend.stop();
        runTokenEvent();
        // The test passes once the error is logged, and reaching that point means the failure did
        // not crash the service.
        AppHost.waitFor(() -> ShadowLog.getLogs().stream()
                .anyMatch(l -> l.type == Log.ERROR && "Register push failed".equals(l.msg)), 5000);
    }
}
