package nl.selsaren.gohere.model;

/**
 * Each field is set once in the constructor and never changed.
 */
public class PushTokenRequest {

	@com.google.gson.a.c_2(a = "token")
	private final String token;

	@com.google.gson.a.c_2(a = "app")
	private final String app;

	@com.google.gson.a.c_2(a = "topic")
	private final String topic;

	public PushTokenRequest(String token, String app, String topic) {
		this.token = token;
		this.app = app;
		this.topic = topic;
	}
}
