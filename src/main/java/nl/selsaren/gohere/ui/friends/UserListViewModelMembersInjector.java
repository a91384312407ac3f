/*
 * Dagger members injector that fills the package-private userController field of a
 * UserListViewModel from a provider.
 */
package nl.selsaren.gohere.ui.friends;

import nl.selsaren.gohere.controllers.UserController;

public final class UserListViewModelMembersInjector implements dagger.MembersInjector<UserListViewModel> {
    private final javax.inject.Provider<UserController> userController;

    public UserListViewModelMembersInjector(javax.inject.Provider<UserController> userController) {
        // The assert only runs when assertions are enabled, so otherwise a null provider fails
        // later, in injectMembers.
        assert userController != null;
        this.userController = userController;
    }

    public static dagger.MembersInjector<UserListViewModel> create(javax.inject.Provider<UserController> userController) {
        return new UserListViewModelMembersInjector(userController);
    }

    @Override
    public void injectMembers(UserListViewModel instance) {
        // A null instance raises NullPointerException; otherwise each call assigns a fresh get()
        // from the provider.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.userController = this.userController.get();
        }
    }
}
