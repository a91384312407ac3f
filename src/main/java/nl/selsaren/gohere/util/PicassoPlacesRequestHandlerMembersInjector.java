package nl.selsaren.gohere.util;

import nl.selsaren.gohere.network.GoHereAPI;

import okhttp3.OkHttpClient;

public final class PicassoPlacesRequestHandlerMembersInjector implements dagger.MembersInjector<PicassoPlacesRequestHandler> {
  private final javax.inject.Provider<GoHereAPI> apiProvider;
  
  private final javax.inject.Provider<OkHttpClient> clientProvider;
  
  /**
   * The asserts only run with assertions enabled; otherwise null providers pass here and fail only
   * when injectMembers is called.
   */
  public PicassoPlacesRequestHandlerMembersInjector(javax.inject.Provider<GoHereAPI> apiProvider, javax.inject.Provider<OkHttpClient> clientProvider) {  
    assert apiProvider != null;
    this.apiProvider = apiProvider;    
    assert clientProvider != null;
    this.clientProvider = clientProvider;  
  }
  
  public static dagger.MembersInjector<PicassoPlacesRequestHandler> create(javax.inject.Provider<GoHereAPI> apiProvider, javax.inject.Provider<OkHttpClient> clientProvider) {  
    return new PicassoPlacesRequestHandlerMembersInjector(apiProvider, clientProvider);
  }

  // Sets the api and client fields of the given handler
  @Override
  public void injectMembers(PicassoPlacesRequestHandler instance) {  
    if (instance == null) {      
      throw new NullPointerException("Cannot inject members into a null reference");
    }    
    // The providers are asked again on every call, so whether handlers share instances depends on
    // how the providers are scoped.
    instance.api = apiProvider.get();    
    instance.client = clientProvider.get();  
  }
}
