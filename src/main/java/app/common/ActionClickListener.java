/*
 * Closes a dialog when one of its buttons is tapped, choosing by kind whether the host activity
 * ends as well.
 */
package app.common;

import android.app.DialogFragment;
import android.view.View;

/**
 * Dialog buttons: 3 (MessageDialog ok) and 4 (LanguageChooserDialog close) dismiss; 5 (ErrorDialog
 * ok) dismisses and ends the splash screen that showed it.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final DialogFragment dialog;

    public ActionClickListener(int kind, DialogFragment dialog) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 5:
                dialog.dismiss();
                dialog.getActivity().finish();
                break;
            // Every kind other than 5 lands here and only dismisses.
            default:
                dialog.dismiss();
                break;
        }
    }
}
