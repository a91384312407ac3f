package nl.selsaren.gohere.network;

import org.junit.Test;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import javax.inject.Provider;

import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.model.AccessToken;
import nl.selsaren.gohere.model.ApiResponse;
import nl.selsaren.gohere.model.User;
import retrofit2.HttpException;
import rx.Observable;

import static org.junit.Assert.assertEquals;

/** Issue 5: the app's own GoHereAPI reaches the backend on loopback and maps its errors as the callers expect. */
public class GoHereApiTest extends AppTest {

    /** The GoHereAPI that the app's Dagger component hands to every controller. */
    @SuppressWarnings("unchecked")
    private static GoHereAPI api() throws Exception {
        AppComponent component = App.getInstance().getAppComponent();
        Field provider = component.getClass().getDeclaredField("goHereApiProvider");
        provider.setAccessible(true);
        return ((Provider<GoHereAPI>) provider.get(component)).get();
    }

    private static <T> T value(Observable<? extends ApiResponse<T>> call) {
        return call.compose(ApiResponse.<ApiResponse<T>, T>extractValue()).toBlocking().single();
    }

    private static Throwable error(Observable<?> call) {
        return call.test().awaitTerminalEvent().getOnErrorEvents().get(0);
    }

    @Test
    public void aLoginComesBackAsTheUserAndKeepsTheSession() throws Exception {
        User sam = value(api().loginOrCreateUser(new AccessToken("local-facebook-token")));
        assertEquals("user-sam", sam.getUuid());
        assertEquals("Sam de Vries", sam.getName());
        List<User> friends = value(api().getFriends(sam.getUuid(), 0, true));
        assertEquals("Anna Bakker", friends.get(0).getName());
        assertEquals(3, friends.size());
    }

    @Test
    public void aRefusedAppVersionIsAnAppUpdateException() throws Exception {
        backend.minVersion = 2;
        Throwable refused = error(api().getCategories());
        assertEquals(AppUpdateException.class, refused.getClass());
        assertEquals("Please update the app to continue.", refused.getMessage());
    }

    @Test
    public void aLoginWithoutConsentIsNoConsentError() throws Exception {
        Throwable refused = error(api().loginOrCreateUser(new AccessToken("fb-never-consented")));
        assertEquals(IOException.class, refused.getClass());
        assertEquals("NO_CONSENT_ERROR", refused.getMessage());
    }

    @Test
    public void aUserOnlyCallWithoutLoginIsHttp401() throws Exception {
        Throwable refused = error(api().getFavouritePlaces("user-sam", 0));
        assertEquals(401, ((HttpException) refused).code());
    }
}
