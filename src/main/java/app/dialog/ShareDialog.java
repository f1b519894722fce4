/*
 * Shows a dialog whose positive button sends a plain-text share through the system chooser. The
 * text names the app and points to its store page, an address built from this package name.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.telnobex.application.R;

/**
 * Offers to share the app: its name and store link through the system's share chooser.
 */
public class ShareDialog extends DialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setPositiveButton(R.string.share, (dialog, which) -> share())
                .setNegativeButton(R.string.close, null)
                .create();
    }

    public final void share() {
        // ACTION_SEND with text/plain lets any app that accepts text offer itself.
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        send.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text, getString(R.string.app_name),
                "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
        // createChooser makes the system ask every time instead of using a default app.
        startActivity(Intent.createChooser(send, getString(R.string.share)));
    }
}
