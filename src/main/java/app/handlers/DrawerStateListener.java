package app.handlers;

import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belromex.iptools.ui.MainActivity;

import util.AppUtils;

/**
 * Hamburger-drawer bridge for MainActivity. Forwards all four
 * DrawerListener callbacks to the ActionBarDrawerToggle; opening the
 * drawer also hides the keyboard.
 */
public final class DrawerStateListener implements DrawerLayout.DrawerListener {
    public final MainActivity activity;

    public DrawerStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDrawerClosed(View view) {
        ActionBarDrawerToggle toggle = activity.drawerToggle;
        if (toggle != null) {
            toggle.onDrawerClosed(view);
        }
    }

    @Override
    public final void onDrawerOpened(View view) {
        MainActivity a = activity;
        ActionBarDrawerToggle toggle = a.drawerToggle;
        if (toggle != null) {
            toggle.onDrawerOpened(view);
        }
        AppUtils.hideKeyboard(a);
    }

    @Override
    public final void onDrawerSlide(View view, float slideOffset) {
        ActionBarDrawerToggle toggle = activity.drawerToggle;
        if (toggle != null) {
            toggle.onDrawerSlide(view, slideOffset);
        }
    }

    @Override
    public final void onDrawerStateChanged(int newState) {
        activity.drawerToggle.onDrawerStateChanged(newState);
    }
}
