/*
 * Provides one SharedPreferences named app for the whole process, encrypted when possible.
 * getInstance is synchronized, so only one instance is built. It first opens the plain
 * preferences, then tries to replace them with EncryptedSharedPreferences under the same name,
 * using an AES-256-GCM master key. If building the key or the encrypted store throws, the
 * exception is ignored and the plain preferences are kept.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.belromex.iptools.Autodafe;

public final class SecurePrefs {
    public SharedPreferences prefs;

    public static SecurePrefs instance;

    public static synchronized SecurePrefs getInstance() {
        if (instance == null) {
            SecurePrefs created = new SecurePrefs();
            Context appContext = Autodafe.instance();
            created.prefs = appContext.getSharedPreferences("app", Context.MODE_PRIVATE);
            try {
                MasterKey mainKey = new MasterKey.Builder(appContext)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build();
                created.prefs = EncryptedSharedPreferences.create(appContext, "app", mainKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
            } catch (Exception ignored) {
            }
            // instance is published only after prefs is assigned, so a returned instance always
            // has its preferences set.
            instance = created;
        }
        return instance;
    }
}
