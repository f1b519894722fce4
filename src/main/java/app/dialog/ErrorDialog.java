/*
 * Shows a title-less error dialog whose single ok button goes to an ActionClickListener with code
 * 5. It extends the framework android.app.DialogFragment rather than the androidx one, so it must
 * be shown through the framework FragmentManager.
 */
package app.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telnobex.application.R;

import app.common.ActionClickListener;

public final class ErrorDialog extends DialogFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.error_dialog_fragment, viewGroup, false);
        getDialog().getWindow().requestFeature(1);
        ((RelativeLayout) inflate.findViewById(R.id.okButton)).setOnClickListener(new ActionClickListener(5, this));
        return inflate;
    }
}
