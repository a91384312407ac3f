/*
 * Turns the PushApi interface into a Retrofit implementation with RxJava call adapting and Gson
 * conversion.
 */
package nl.selsaren.gohere.network;

import com.radr.app.R;

import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import nl.selsaren.gohere.controllers.App;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the PushApi on the shared OkHttpClient, with a plain Gson. The base url is the string
 * resource api_base_url of the running App.
 */
@Module
public class PushApiModule {

    /**
     * The converter uses a default Gson, so the PagedDataModel deserializer and Uri adapter
     * registered in NetworkModule do not apply here. The passed-in client's cookie jar and
     * interceptors do apply. Retrofit requires the base url to end in a slash.
     */
    @Provides @Singleton PushApi providePushApi(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(App.getInstance().getString(R.string.api_base_url))
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(PushApi.class);
    }
}
