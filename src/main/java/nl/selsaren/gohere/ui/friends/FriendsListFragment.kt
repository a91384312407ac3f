/*
 * Shows the users from UserListViewModel in a scrolling list, with paging, pull-to-refresh and an
 * empty or error panel. setUpRecyclerView wires the adapter, the scroll and refresh listeners and
 * the view model, then subscribes this fragment as the observer. onChanged turns each SUCCESS,
 * LOADING or ERROR resource into the spinner state, the panel's content and the adapter's rows. A
 * toolbar item opens the invite-friends modal, and tapping a row opens that user's profile.
 */
package nl.selsaren.gohere.ui.friends

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.radr.app.R
import com.squareup.picasso.Picasso
import nl.selsaren.gohere.GoHereResources
import nl.selsaren.gohere.model.User
import nl.selsaren.gohere.model.resource.GHStatus
import nl.selsaren.gohere.model.resource.Resource
import nl.selsaren.gohere.ui.common.BaseFragment
import nl.selsaren.gohere.ui.common.ModalActivity
import nl.selsaren.gohere.ui.invite.InviteFriendsFragment
import nl.selsaren.gohere.ui.profile.ProfileActivity
import nl.selsaren.gohere.util.RecyclerViewUtils

class FriendsListFragment : BaseFragment(), Observer<Resource<List<User>>>, OnFriendClickListener {

    /**
     * Created in setUpRecyclerView before observation starts, so it exists whenever onChanged
     * runs.
     */
    private lateinit var adapter: FriendsAdapter
    /**
     * Assigned at the end of setUpRecyclerView; the scroll, refresh and retry listeners read it
     * only when they fire, which is after that assignment.
     */
    private lateinit var userListViewModel: UserListViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without this, onCreateOptionsMenu is never called and the add-friends item does not
        // appear.
        setHasOptionsMenu(true)
        return inflater.inflate(R.layout.fragment_friendslist, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpRecyclerView()
    }

    override fun onCreateOptionsMenu(menu: Menu?, menuInflater: MenuInflater?) {
        menuInflater?.inflate(R.menu.toolbar_add_friends_item_menu, menu)
        super.onCreateOptionsMenu(menu, menuInflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when(item?.itemId) {
            R.id.add_friends -> {
                // If the fragment is detached, activity is null and nothing opens, yet the item is
                // still reported as handled.
                activity?.let {
                    val title = getString(R.string.title_invite_friends)
                    ModalActivity.start(it, InviteFriendsFragment::class.java, title)
                }
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setUpRecyclerView() {
        adapter = FriendsAdapter(this)
        val linearLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(GoHereResources.Id.friendsListRecyclerView).apply {
            layoutManager = linearLayoutManager
            setAdapter(this@FriendsListFragment.adapter)
            addItemDecoration(DividerItemDecoration(context, linearLayoutManager.orientation))
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    // Load the next page once the user scrolls down to the last item
                    if (dy > 0 && RecyclerViewUtils.isLastItemVisible(rv)) {
                        userListViewModel.loadMore()
                    }
                }
            })
        }

        requireView().findViewById<SwipeRefreshLayout>(GoHereResources.Id.friendsListSwipeContainer)
            .apply {
                setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                    override fun onRefresh() {
                        userListViewModel.refresh()
                    }
                })
                // The spread operator passes the colour array as the vararg argument.
                setColorSchemeColors(*this@FriendsListFragment.resources.getIntArray(R.array.swipeRefreshColors))
            }

        // Scoped to this fragment, so the same instance and its data are returned when the view is
        // recreated.
        userListViewModel = ViewModelProviders.of(this).get(UserListViewModel::class.java)
        // Tied to the view's lifecycle, so onChanged's requireView calls run only while the view
        // exists, and the observer is removed when the view is destroyed.
        userListViewModel.getUsers().observe(viewLifecycleOwner, this)
    }

    override fun onFriendClicked(user: User) {
        activity?.let { ProfileActivity.Starter.launch(it, user) }
    }

    override fun onChanged(userListResource: Resource<List<User>>?) {
        // A null resource is ignored.
        userListResource?.let {
            when (it.status) {
                GHStatus.SUCCESS -> {
                    requireView().findViewById<SwipeRefreshLayout>(GoHereResources.Id.friendsListSwipeContainer)
                        .apply { isRefreshing = false }
                    // Null data counts as non-empty here: it takes the else branch, hiding the
                    // panel and passing null to the adapter. An empty list shows the panel with
                    // the no-friends text and no retry button.
                    if (it.data?.isEmpty() == true) {
                        requireView().findViewById<View>(GoHereResources.Id.friendsListNoResults)
                            .apply { visibility = View.VISIBLE }
                        requireView().findViewById<TextView>(GoHereResources.Id.noResultsDescription)
                            .apply { text = getString(R.string.no_friends) }
                        requireView().findViewById<TextView>(GoHereResources.Id.noResultsButton)
                            .apply { visibility = View.GONE }
                        Picasso.with(context).load(R.drawable.cloud_error).into(requireView().findViewById<ImageView>(GoHereResources.Id.noResultsImage))
                        // The adapter is still handed the empty list.
                        adapter.setFriends(it.data)
                    } else {
                        requireView().findViewById<View>(GoHereResources.Id.friendsListNoResults)
                            .apply { visibility = View.GONE }
                        adapter.setFriends(it.data)
                    }
                }
                // Only the spinner changes; the list and the panel keep their previous state.
                GHStatus.LOADING -> {
                    requireView().findViewById<SwipeRefreshLayout>(GoHereResources.Id.friendsListSwipeContainer)
                        .apply { isRefreshing = true }
                }
                // The adapter is not updated on error, so any rows already shown stay beneath the
                // error panel.
                GHStatus.ERROR -> {
                    requireView().findViewById<SwipeRefreshLayout>(GoHereResources.Id.friendsListSwipeContainer)
                        .apply { isRefreshing = false }
                    requireView().findViewById<View>(GoHereResources.Id.friendsListNoResults)
                        .apply { visibility = View.VISIBLE }
                    requireView().findViewById<TextView>(GoHereResources.Id.noResultsDescription)
                        .apply { text = getString(R.string.error_loading_friends) }
                    requireView().findViewById<TextView>(GoHereResources.Id.noResultsButton)
                        .apply {
                            visibility = View.VISIBLE
                            // A new listener is set on each error, replacing the previous one;
                            // tapping it retries through refresh.
                            setOnClickListener(object: View.OnClickListener {
                                override fun onClick(v: View) {
                                    userListViewModel.refresh()
                                }
                            })
                        }
                    Picasso.with(context).load(R.drawable.cloud_broken).into(requireView().findViewById<ImageView>(GoHereResources.Id.noResultsImage))
                }
            }
        }
    }
}
