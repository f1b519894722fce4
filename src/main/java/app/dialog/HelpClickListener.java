/*
 * Runs the action chosen by its code for a HelpDialog item. Code 0 dismisses the dialog, 1 opens
 * the website, and 2 starts an email to the fixed contact address with an empty subject and body.
 * Any other code starts PrivacyPolicyActivity.
 */
package app.dialog;

import android.content.Intent;
import android.view.View;

import com.telnobex.application.ui.activities.PrivacyPolicyActivity;

import utils.NavigationUtils;

public final class HelpClickListener implements View.OnClickListener {
    public final int action;

    public final HelpDialog dialog;

    public HelpClickListener(HelpDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // DialogFragment.dismiss also removes the fragment, unlike dismissing only the
                // underlying Dialog.
                this.dialog.dismiss();
                return;
            case 1:
                NavigationUtils.openWebsite(this.dialog.getActivity());
                return;
            case 2:
                NavigationUtils.sendEmail(this.dialog.getActivity(), "contact@app.example", "", "");
                return;
            default:
                this.dialog.startActivity(new Intent(this.dialog.getActivity(), PrivacyPolicyActivity.class));
                return;
        }
    }
}
