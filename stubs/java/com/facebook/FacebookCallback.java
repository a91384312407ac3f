// Stand-in for the Facebook SDK's com.facebook.FacebookCallback (login and share results).
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
