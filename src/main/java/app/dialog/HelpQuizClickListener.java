/*
 * Handles HelpQuizDialog's items: code 0 dismisses the fragment, and any other code opens the
 * website while leaving the dialog open.
 */
package app.dialog;

import android.view.View;

import utils.NavigationUtils;

public final class HelpQuizClickListener implements View.OnClickListener {
    public final int action;

    public final HelpQuizDialog dialog;

    public HelpQuizClickListener(HelpQuizDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                NavigationUtils.openWebsite(this.dialog.getActivity());
                return;
        }
    }
}
