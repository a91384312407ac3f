/*
 * Binds MainActivity's toolbar, app bar, drawer, navigation view and progress bar fields to views
 * found by id under the source view, and clears them again on unbind.
 */
package nl.selsaren.gohere.ui.common;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;

import com.radr.app.R;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // A missing id leaves the field null, since findViewById returns null and casting null
        // succeeds.
        target.mainToolbar = (Toolbar) source.findViewById(R.id.main_toolbar);
        target.appBarLayout = (AppBarLayout) source.findViewById(R.id.main_app_bar_layout);
        target.drawerLayout = (DrawerLayout) source.findViewById(R.id.main_drawer_layout);
        target.navigationView = (NavigationView) source.findViewById(R.id.main_navigation_view);
        target.mActivityIndicator = (ProgressBar) source.findViewById(R.id.main_activity_indicator);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // unbind works once: it clears the target reference, so a second call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mainToolbar = null;
        target.appBarLayout = null;
        target.drawerLayout = null;
        target.navigationView = null;
        target.mActivityIndicator = null;
    }
}
