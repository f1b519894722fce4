/*
 * Handles the two buttons of DidYouKnowDialog: action 0 dismisses the dialog and starts a
 * navigation with a slide transition, and any other action only dismisses it.
 */
package app.dialog;

import android.view.View;

import com.telnobex.application.R;

import utils.NavigationUtils;

public final class DidYouKnowClickListener implements View.OnClickListener {
    public final int action;

    public final DidYouKnowDialog dialog;

    public DidYouKnowClickListener(DidYouKnowDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.dialog.getDialog().dismiss();
                DidYouKnowDialog dialog = this.dialog;
                // The animation pair is mirrored, so the new screen slides in from the right in
                // left-to-right layouts and from the left in right-to-left ones.
                if (!NavigationUtils.isRtl()) {
                    NavigationUtils.startWithTransition(dialog.getActivity(), R.anim.slide_in_right, R.anim.slide_out_left);
                    return;
                } else {
                    NavigationUtils.startWithTransition(dialog.getActivity(), R.anim.slide_in_left, R.anim.slide_out_right);
                    return;
                }
            default:
                this.dialog.getDialog().dismiss();
                return;
        }
    }
}
