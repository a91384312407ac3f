/*
 * Checks FavouritesController against the local backend, signed in as Sam. Each test first logs in
 * through the controller's lazy UserController so backend calls carry a session. It then flags or
 * unflags a place and reads the result twice: from the local store through getFavouritePlaceById,
 * and from the backend through refreshFavourites. await, shared from ReviewSyncTest, turns each
 * observable into its first value.
 */
package nl.selsaren.gohere.controllers;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.AppHost;
import nl.selsaren.gohere.AppTest;
import nl.selsaren.gohere.model.Place;

import static nl.selsaren.gohere.controllers.ReviewSyncTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Favourites kept in gh_place and on the backend. */
public class FavouritesControllerTest extends AppTest {

    private FavouritesController favourites;

    @Before
    public void signInAsSam() {
        signIn();
        favourites = new FavouritesController();
        // Login must finish before the tests run; without it the favourite calls would go out with
        // no session.
        await(favourites.userControllerLazy.get().login(com.facebook.AccessToken.getCurrentAccessToken()));
    }

    private static Place place(String uuid) {
        return await(new PlaceController().getPlaceDetails(uuid));
    }

    private Place stored(String uuid) {
        // take(1) ends the stream after its first value, which is null for a place no longer
        // stored, as the removal test waits for.
        return await(favourites.getFavouritePlaceById(uuid).take(1));
    }

    private static List<String> uuids(List<Place> places) {
        List<String> uuids = new ArrayList<>();
        for (Place place : places) {
            uuids.add(place.getUuid());
        }
        return uuids;
    }

    @Test
    public void favouriteIsSavedAndFoundAgain() {
        Place place = place("place-1");
        favourites.setFavourite(place, true);
        // setFavourite returns at once, and the place gains its favourite record only when the
        // backend answers.
        AppHost.waitFor(place::hasFavorite, 5000);

        Place found = stored("place-1");
        assertTrue(found.isFlagged());
        assertEquals(place.getFavorite().getUuid(), found.getFavorite().getUuid());
        assertTrue(uuids(await(favourites.getStoredFavourites())).contains("place-1"));
        // The backend lists the new favourite ahead of place-2, which the seed already holds as
        // Sam's favourite.
        assertEquals(uuids(await(favourites.refreshFavourites(0))).toString(), "[place-1, place-2]");
    }

    @Test
    public void removedFavouriteIsGoneHereAndOnTheBackend() {
        // The seed's only favourite, place-2, is the first entry of page 0.
        Place place = await(favourites.refreshFavourites(0)).get(0);
        assertEquals("place-2", stored("place-2").getUuid());
        favourites.setFavourite(place, false);
        // Removal completes in the background, so the check polls until the local row disappears.
        AppHost.waitFor(() -> stored("place-2") == null, 5000);
        // The backend's list empties too, because place-2 was the only favourite.
        assertTrue(await(favourites.refreshFavourites(0)).isEmpty());
    }

    @Test
    public void failedAddUnflagsThePlaceAgain() {
        Place place = place("place-1");
        // With the server stopped, the add request fails, and the controller must undo the flag.
        backend.stop();
        favourites.setFavourite(place, true);
        AppHost.waitFor(() -> !place.isFlagged(), 5000);
        assertFalse(stored("place-1").isFlagged());
        // The stored copy is unflagged and has no favourite record, so no half-saved favourite
        // remains.
        assertNull(stored("place-1").getFavorite());
    }
}
