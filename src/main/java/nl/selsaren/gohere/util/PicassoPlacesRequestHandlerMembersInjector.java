package nl.selsaren.gohere.util;

import nl.selsaren.gohere.network.GoHereAPI;

import okhttp3.OkHttpClient;

public final class PicassoPlacesRequestHandlerMembersInjector implements b.b_2<PicassoPlacesRequestHandler> {
  private final javax.a.a_2<GoHereAPI> apiProvider;
  
  private final javax.a.a_2<OkHttpClient> clientProvider;
  
  /**
   * The asserts only run with assertions enabled; otherwise null providers pass here and fail only
   * when a() is called.
   */
  public PicassoPlacesRequestHandlerMembersInjector(javax.a.a_2<GoHereAPI> apiProvider, javax.a.a_2<OkHttpClient> clientProvider) {  
    assert apiProvider != null;
    this.apiProvider = apiProvider;    
    assert clientProvider != null;
    this.clientProvider = clientProvider;  
  }
  
  public static b.b_2<PicassoPlacesRequestHandler> create(javax.a.a_2<GoHereAPI> apiProvider, javax.a.a_2<OkHttpClient> clientProvider) {  
    return new PicassoPlacesRequestHandlerMembersInjector(apiProvider, clientProvider);
  }

  // Sets the api and client fields of the given handler
  @Override
  public void a(PicassoPlacesRequestHandler instance) {  
    if (instance == null) {      
      throw new NullPointerException("Cannot inject members into a null reference");
    }    
    // The providers are asked again on every call, so whether handlers share instances depends on
    // how the providers are scoped.
    instance.api = apiProvider.a();    
    instance.client = clientProvider.a();  
  }
}
