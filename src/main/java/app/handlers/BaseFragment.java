/*
 * Base fragment that reaches its host MainActivity only while the fragment is added and that
 * activity is alive. UI posts, result hand-offs and progress-bar toggles are quietly dropped once
 * either check fails. The activity reference is captured in onAttach, so the host must be a
 * MainActivity.
 */
package app.handlers;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.belromex.iptools.ui.MainActivity;
import util.AppUtils;

public class BaseFragment extends Fragment {
    public MainActivity activity;
    public boolean ready;

    public final void runIfActive(Runnable runnable) {
        if (isReady()) {
            activity.runOnUiThread(runnable);
        }
    }

    public final boolean isReady() {
        return isAdded() && AppUtils.isActivityAlive(activity);
    }

    public final void sendResult(int id, Bundle data) {
        if (isReady()) {
            activity.showFragment(id, data);
        }
    }

    public final void setContentVisible(boolean flag) {
        if (isReady() && activity.progressIndicator != null) {
            activity.progressIndicator.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ready = false;
        // The cast throws ClassCastException if the hosting activity is of any other type.
        activity = (MainActivity) getActivity();
    }
}
