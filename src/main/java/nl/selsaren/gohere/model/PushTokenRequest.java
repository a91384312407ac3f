/*
 * Request body that Gson writes as the keys token, app and topic, each set once in the
 * constructor.
 */
package nl.selsaren.gohere.model;

import com.google.gson.annotations.SerializedName;
public class PushTokenRequest {

	@SerializedName("token")
	private final String token;

	@SerializedName("app")
	private final String app;

	@SerializedName("topic")
	private final String topic;

	public PushTokenRequest(String token, String app, String topic) {
		this.token = token;
		this.app = app;
		this.topic = topic;
	}
}
