/*
 * Shows a title-less dialog with ok and no buttons. Each button gets a DidYouKnowClickListener,
 * whose action code decides the click: 0 for ok, 1 for no.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.telnobex.application.R;
import com.telnobex.application.util.TelnobexTextView;

public class DidYouKnowDialog extends DialogFragment {
    public TelnobexTextView noButton;
    public TelnobexTextView okButton;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.did_you_know_dialog_fragment, viewGroup, false);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before the dialog's content
        // is set, which is why it is done here in onCreateView.
        getDialog().getWindow().requestFeature(1);
        this.okButton = (TelnobexTextView) inflate.findViewById(R.id.ok);
        this.noButton = (TelnobexTextView) inflate.findViewById(R.id.no);
        this.okButton.setOnClickListener(new DidYouKnowClickListener(this, 0));
        this.noButton.setOnClickListener(new DidYouKnowClickListener(this, 1));
        return inflate;
    }
}
