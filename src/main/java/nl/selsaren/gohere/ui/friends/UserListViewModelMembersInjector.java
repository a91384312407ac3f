package nl.selsaren.gohere.ui.friends;

import nl.selsaren.gohere.controllers.UserController;

/**
 * Assigns the package-private userController field, so that field must not become private.
 */
public final class UserListViewModelMembersInjector implements b.b_2<UserListViewModel> {
    private final javax.a.a_2<UserController> userController;

    public UserListViewModelMembersInjector(javax.a.a_2<UserController> userController) {
        assert userController != null;
        this.userController = userController;
    }

    public static b.b_2<UserListViewModel> create(javax.a.a_2<UserController> userController) {
        return new UserListViewModelMembersInjector(userController);
    }

    @Override
    public void a(UserListViewModel instance) {
        // A null instance is rejected with a NullPointerException before the provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The provider is asked once for each injected instance.
            instance.userController = this.userController.a();
        }
    }
}
