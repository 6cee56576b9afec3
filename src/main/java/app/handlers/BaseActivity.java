package app.handlers;

import android.content.res.Configuration;

import androidx.appcompat.app.AppCompatActivity;

import com.belromex.iptools.Autodafe;

import util.AppUtils;

/** Parent of the app's screens. */
public class BaseActivity extends AppCompatActivity {

    /** True when the stored theme is dark, or follows a system that is in night mode. */
    public static boolean isDarkTheme() {
        int theme = AppUtils.getInt(0, "app_theme_id_v2");
        if (theme != 0) {
            return theme == 2;
        }
        int night = Autodafe.instance().getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    /** AdManager calls this when a rewarded ad (Yandex) was watched; screens with a reward override it. */
    public void onReward() {
    }

    /** AdManager calls this when a rewarded ad (AdMob) was watched; screens with a reward override it. */
    public void onRewardedAdFinished() {
    }
}
