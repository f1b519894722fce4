/*
 * Shows a message in a title-less dialog built on the framework android.app.DialogFragment, with
 * the ok button handled by an ActionClickListener using code 3.
 */
package app.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnobex.application.R;
import com.telnobex.application.util.TelnobexTextView;

import app.common.ActionClickListener;

public final class MessageDialog extends DialogFragment {
    /**
     * Copied into the text view only once, in onCreateView, so it must be set before the view is
     * created; later changes are not shown.
     */
    public String message;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.basic_dialog_fragment, viewGroup, false);
        getDialog().getWindow().requestFeature(1);
        ((RelativeLayout) inflate.findViewById(R.id.okButton)).setOnClickListener(new ActionClickListener(3, this));
        ((TelnobexTextView) inflate.findViewById(R.id.textMessage)).setText(this.message);
        return inflate;
    }
}
