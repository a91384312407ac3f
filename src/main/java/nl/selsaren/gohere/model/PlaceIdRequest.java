package nl.selsaren.gohere.model;

/**
 * Holds a single place id, stored exactly as passed, including null.
 */
public class PlaceIdRequest {

	@com.google.gson.a.c_2(a = "google_place_id")
	private final String placeId;

	public PlaceIdRequest(final String placeId) {
		this.placeId = placeId;

	}

}
