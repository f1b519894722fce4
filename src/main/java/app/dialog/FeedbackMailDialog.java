/*
 * Shows a title-less dialog with ok and no buttons. Each button gets a FeedbackMailClickListener,
 * whose action code (0 for ok, 1 for no) decides between emailing and just dismissing.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.telnobex.application.R;
import com.telnobex.application.util.TelnobexTextView;

public class FeedbackMailDialog extends DialogFragment {
    public TelnobexTextView noButton;
    public TelnobexTextView okButton;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.feedback_mail_dialog_fragment, viewGroup, false);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before the dialog's content
        // is set.
        getDialog().getWindow().requestFeature(1);
        this.okButton = (TelnobexTextView) inflate.findViewById(R.id.ok);
        this.noButton = (TelnobexTextView) inflate.findViewById(R.id.no);
        this.okButton.setOnClickListener(new FeedbackMailClickListener(this, 0));
        this.noButton.setOnClickListener(new FeedbackMailClickListener(this, 1));
        return inflate;
    }
}
