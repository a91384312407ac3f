package nl.selsaren.gohere.ui.friends;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.l;
import android.arch.lifecycle.q;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.UserController;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.util.CollectionUtils;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.model.resource.Resource;

import rx.d_2;
import rx.f.e;
import rx.j;

/**
 * Keeps the friends list as a Resource and loads it in pages by offset. userController must be
 * injected before any load starts.
 */
public class UserListViewModel extends q {

    UserController userController;

    private l<Resource<List<User>>> usersResource;
    private j subscription = e.b();

    public UserListViewModel() {
        // Injection runs in the constructor, so userController is set before getUsers can trigger
        // the first load.
        inject(App.getInstance().getAppComponent());
    }

    public void inject(AppComponent appComponent) {
        appComponent.injectUserListViewModel(this);
    }

    /**
     * The first call creates the live data, publishes a loading state with no data and requests
     * offset 0. Later calls return the same instance without reloading.
     */
    LiveData<Resource<List<User>>> getUsers() {
        if (usersResource == null) {
            usersResource = new l<>();
            usersResource.b(Resource.<List<User>>loading(null));
            loadUsers(0);
        }
        return usersResource;
    }

    /**
     * The next offset is the number of users already held: 20 shown means the request starts at
     * 20. The data must be non-null, because size() is called on it directly.
     */
    public void loadMore() {
        loadUsers(usersResource.a().data.size());
    }

    public void refresh() {
        subscription.q_();
        loadUsers(0);
    }

    /**
     * A request starts only when subscription.b() returns true. Otherwise the call is dropped, not
     * queued.
     */
    private void loadUsers(final int offset) {
        if (subscription.b()) subscription = userController.getFriends(offset)
                .e(new rx.functions.e<List<User>, Resource<List<User>>>() {
                    @Override
                    public Resource<List<User>> a(List<User> users) {
                        // Offset 0 replaces the list and any larger offset appends to it: 20 held
                        // plus 10 fetched gives 30.
                        List<User> currentUsers = usersResource.a().data;
                        int currentSize = CollectionUtils.size(currentUsers);
                        List<User> newUsers = new ArrayList<>(currentSize + users.size());
                        if (offset > 0 && currentUsers != null) {
                            newUsers.addAll(currentUsers);
                        }
                        newUsers.addAll(users);
                        return Resource.success(newUsers);
                    }
                }).c(Resource.loading(usersResource.a().data))
                .g(new rx.functions.e<Throwable, Resource<List<User>>>() {
                    @Override
                    public Resource<List<User>> a(Throwable throwable) {
                        // The error state keeps the current data, so rows already shown stay
                        // available.
                        return Resource.error(throwable, usersResource.a().data);
                    }
                })
                .a(new d_2<Resource<List<User>>>() {
                    @Override
                    public void t_() {
                    }

                    @Override
                    public void a_(Resource<List<User>> resource) {
                        updateResource(resource);
                    }

                    @Override
                    public void a(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void updateResource(Resource<List<User>> resource) {
        usersResource.b(resource);
    }

    @Override
    protected void a() {
        subscription.q_();
        super.a();
    }
}
