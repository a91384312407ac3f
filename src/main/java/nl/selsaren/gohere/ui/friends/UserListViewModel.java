/*
 * Holds a paged list of friends as LiveData of a Resource that moves between loading, success and
 * error states. The first getUsers call creates the LiveData and starts the first page. loadMore
 * appends the next page, and refresh cancels any running request and reloads from the start. Each
 * request is one RxJava chain whose emissions are all written into that same LiveData.
 */
package nl.selsaren.gohere.ui.friends;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import nl.selsaren.gohere.controllers.App;
import nl.selsaren.gohere.controllers.UserController;
import nl.selsaren.gohere.b.AppComponent;
import nl.selsaren.gohere.util.CollectionUtils;
import nl.selsaren.gohere.model.User;
import nl.selsaren.gohere.model.resource.Resource;

import rx.Observer;
import rx.subscriptions.Subscriptions;
import rx.Subscription;

public class UserListViewModel extends ViewModel {

    UserController userController;

    private MutableLiveData<Resource<List<User>>> usersResource;
    /**
     * Starts as an already unsubscribed subscription so that the first loadUsers call passes its
     * isUnsubscribed check; in RxJava 1 a subscription also becomes unsubscribed when its stream
     * ends, which lets the next load start.
     */
    private Subscription subscription = Subscriptions.unsubscribed();

    public UserListViewModel() {
        inject(App.getInstance().getAppComponent());
    }

    public void inject(AppComponent appComponent) {
        appComponent.injectUserListViewModel(this);
    }

    LiveData<Resource<List<User>>> getUsers() {
        // Created lazily on the first call, so later calls return the same LiveData and do not
        // start another load.
        if (usersResource == null) {
            usersResource = new MutableLiveData<>();
            usersResource.setValue(Resource.<List<User>>loading(null));
            loadUsers(0);
        }
        return usersResource;
    }

    /**
     * Offset is the number of users already held, e.g. 20 loaded users request offset 20. Requires
     * getUsers to have run and the current data to be non-null, and unlike refresh it does not
     * unsubscribe first.
     */
    public void loadMore() {
        loadUsers(usersResource.getValue().data.size());
    }

    public void refresh() {
        // Unsubscribing first makes the guard in loadUsers pass, so a running page load is
        // abandoned and the reload starts.
        subscription.unsubscribe();
        loadUsers(0);
    }

    /**
     * A request starts only when subscription.isUnsubscribed() returns true. Otherwise the call is dropped, not
     * queued.
     */
    private void loadUsers(final int offset) {
        if (subscription.isUnsubscribed()) subscription = userController.getFriends(offset)
                .map(new rx.functions.Func1<List<User>, Resource<List<User>>>() {
                    @Override
                    public Resource<List<User>> call(List<User> users) {
                        // Read when the page arrives, so the page is appended to whatever list is
                        // current then. At offset 0 the old list is not copied and the page
                        // replaces it, while 20 held users plus 10 fetched at offset 20 give 30.
                        List<User> currentUsers = usersResource.getValue().data;
                        int currentSize = CollectionUtils.size(currentUsers);
                        List<User> newUsers = new ArrayList<>(currentSize + users.size());
                        if (offset > 0 && currentUsers != null) {
                            newUsers.addAll(currentUsers);
                        }
                        newUsers.addAll(users);
                        return Resource.success(newUsers);
                    }
                }).startWith(Resource.loading(usersResource.getValue().data))
                .onErrorReturn(new rx.functions.Func1<Throwable, Resource<List<User>>>() {
                    @Override
                    public Resource<List<User>> call(Throwable throwable) {
                        return Resource.error(throwable, usersResource.getValue().data);
                    }
                })
                .subscribe(new Observer<Resource<List<User>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(Resource<List<User>> resource) {
                        updateResource(resource);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void updateResource(Resource<List<User>> resource) {
        usersResource.setValue(resource);
    }

    @Override
    protected void onCleared() {
        subscription.unsubscribe();
        super.onCleared();
    }
}
