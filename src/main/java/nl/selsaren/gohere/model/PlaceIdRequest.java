/*
 * Request body carrying one Google place id, which Gson writes under the key google_place_id.
 */
package nl.selsaren.gohere.model;

import com.google.gson.annotations.SerializedName;
public class PlaceIdRequest {

	@SerializedName("google_place_id")
	private final String placeId;

	public PlaceIdRequest(final String placeId) {
		this.placeId = placeId;

	}

}
