/*
 * Handles the two buttons of FeedbackStoreDialog. Action 0 needs an active network connection.
 * With one, it dismisses the dialog, opens the app's store listing and records
 * rating_app_status_boolean as true. Without one, it shows a short toast and leaves both the
 * dialog and the flag unchanged. Any other action records the flag and dismisses.
 */
package app.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.telnobex.application.R;
import com.telnobex.application.model.SharedPreferencesHelper;

import java.util.Iterator;

public final class FeedbackStoreClickListener implements View.OnClickListener {
    public final int action;

    public final FeedbackStoreDialog dialog;

    public FeedbackStoreClickListener(FeedbackStoreDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // getActiveNetworkInfo returns null when there is no default network, and that
                // case counts as offline.
                NetworkInfo networkInfo = ((ConnectivityManager) this.dialog.getActivity().getSystemService("connectivity")).getActiveNetworkInfo();
                boolean z = false;
                if (networkInfo != null && networkInfo.isConnected()) {
                    z = true;
                }
                if (z) {
                    this.dialog.getDialog().dismiss();
                    Context context = this.dialog.getActivity();
                    Uri parse = Uri.parse("market://details?id=" + context.getPackageName());
                    Intent intent = new Intent("android.intent.action.VIEW", parse);
                    // Prefer the Play Store app; fall back to the store web page.
                    Iterator<ResolveInfo> it = context.getPackageManager().queryIntentActivities(intent, 0).iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            // This runs when no resolved activity belongs to the store package,
                            // including when nothing resolves at all. The https page then opens in
                            // whatever handles web links.
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                            break;
                        }
                        ResolveInfo next = it.next();
                        // Only an activity from the com.android.vending package is accepted, and
                        // the first match wins.
                        if (next.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                            ActivityInfo activityInfo = next.activityInfo;
                            // Pinning the component makes the market URI open in that store
                            // activity instead of letting other handlers compete for it.
                            intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                            context.startActivity(intent);
                            break;
                        }
                    }
                    // The flag is written only after a launch has been attempted; if startActivity
                    // throws, it is not written.
                    SharedPreferencesHelper.saveBoolean(this.dialog.getActivity(), "rating_app_status_boolean", true);
                    return;
                }
                // A duration of 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.dialog.getActivity(), this.dialog.getString(R.string.check_network_connection), 0).show();
                return;
            default:
                SharedPreferencesHelper.saveBoolean(this.dialog.getActivity(), "rating_app_status_boolean", true);
                this.dialog.getDialog().dismiss();
                return;
        }
    }
}
