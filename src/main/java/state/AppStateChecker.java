package state;

import android.app.UiModeManager;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.belromex.iptools.App;
import com.belromex.iptools.Autodafe;

import java.security.MessageDigest;

/**
 * The app's own integrity check. A screen's check goes on to AppUtils.checkActivity only when one
 * of the two tests passes; otherwise Autodafe.debug() runs instead.
 */
public final class AppStateChecker {
    /** Set by whoever needs the device's UI mode; null until then. */
    public static UiModeManager uiModeManager;

    private AppStateChecker() {
    }

    /** The app was installed by Google Play. */
    public static boolean isPrimaryValid() {
        try {
            App app = Autodafe.instance();
            PackageManager pm = app.getPackageManager();
            String installer;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                installer = pm.getInstallSourceInfo(app.getPackageName()).getInstallingPackageName();
            } else {
                installer = pm.getInstallerPackageName(app.getPackageName());
            }
            return "com.android.vending".equals(installer);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The package is signed with the certificate whose SHA-256 digest (hex) the native library
     * reports through Autodafe.debug(); an empty answer matches nothing.
     */
    public static boolean isSecondaryValid() {
        try {
            String expected = Autodafe.debug();
            if (TextUtils.isEmpty(expected)) {
                return false;
            }
            App app = Autodafe.instance();
            @SuppressWarnings("deprecation")
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return false;
            }
            for (Signature signature : info.signatures) {
                if (!expected.equalsIgnoreCase(sha256(signature.toByteArray()))) {
                    return false;
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /** Neither test passes: the screens record the "res" flag when they close. */
    public static boolean shouldReset() {
        return !isPrimaryValid() && !isSecondaryValid();
    }

    private static String sha256(byte[] data) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
