/*
 * Handles the two buttons of FeedbackMailDialog. Both dismiss the dialog and store
 * rating_app_status_boolean as true; action 0 also opens an email to the fixed contact address
 * with an empty subject and body.
 */
package app.dialog;

import android.view.View;

import utils.NavigationUtils;

import com.telnobex.application.model.SharedPreferencesHelper;

public final class FeedbackMailClickListener implements View.OnClickListener {
    public final int action;

    public final FeedbackMailDialog dialog;

    public FeedbackMailClickListener(FeedbackMailDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.getDialog().dismiss();
                NavigationUtils.sendEmail(this.dialog.getActivity(), "contact@app.example", "", "");
                // The flag is saved whichever button is pressed, so declining counts the same as
                // agreeing for this preference.
                SharedPreferencesHelper.saveBoolean(this.dialog.getActivity(), "rating_app_status_boolean", true);
                return;
            default:
                SharedPreferencesHelper.saveBoolean(this.dialog.getActivity(), "rating_app_status_boolean", true);
                this.dialog.getDialog().dismiss();
                return;
        }
    }
}
