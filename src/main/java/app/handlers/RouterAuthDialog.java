package app.handlers;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belromex.iptools.R;

import java.util.Locale;
import java.util.regex.Pattern;

import app.support.AppCallbacks;
import text.StringBuilders;
import util.AppUtils;

/**
 * Router login dialog for HTTP authentication. The fields are pre-filled
 * from the saved credentials, or "admin" when none are saved.
 */
public final class RouterAuthDialog {

    public final AlertDialog dialog;
    public final TextView usernameField;
    public final TextView passwordField;

    public final String host;
    public final String path;

    public android.support.v4.media.SharedHolder httpAuth;
    public AppCallbacks pendingCancel;
    public AppCallbacks pendingAuth;

    public RouterAuthDialog(Context context, String host, String path) {
        this.host = host;
        this.path = path;

        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_auth, null);
        usernameField = view.findViewById(R.id.dialogUsername);
        passwordField = view.findViewById(R.id.dialogPassword);

        String savedUser = "", savedPass = "";
        try {
            savedUser = AppUtils.getString("router_username", "");
            savedPass = AppUtils.getString("router_password", "");
        } catch (Exception ignored) {}

        usernameField.setText(TextUtils.isEmpty(savedUser) ? "admin" : savedUser);
        passwordField.setText(TextUtils.isEmpty(savedPass) ? "admin" : savedPass);

        String authText = context.getString(R.string.text_auth);
        Pattern pattern = AppUtils.HOST_PATTERN;
        Locale locale = Locale.US;
        String title = StringBuilders.of(authText, " ")
                .append(this.host)
                .append(this.path)
                .toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setView(view);
        builder.setPositiveButton(context.getString(R.string.text_ok), new AuthDialogClickListener(this, 0));
        builder.setNegativeButton(context.getString(R.string.text_cancel), new AuthDialogClickListener(this, 1));
        builder.setNeutralButton(context.getString(R.string.text_cache), new AuthDialogClickListener(this, 2));
        builder.setOnCancelListener(new AuthDialogCancelListener(this));
        dialog = builder.create();
    }
}
