/*
 * Shows a title-less help dialog with four tappable items. Each item gets a HelpClickListener, and
 * its code picks the action: 0 close, 1 website, 2 contact email, 3 privacy policy. These codes
 * must stay in step with the switch in HelpClickListener, where any code other than 0 to 2 opens
 * the privacy policy.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.telnobex.application.R;
import com.telnobex.application.util.TelnobexTextView;

public class HelpDialog extends DialogFragment {
    public ImageView closeButton;
    public RelativeLayout contactUs;

    public TelnobexTextView website;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.help_dialog_fragment, viewGroup, false);
        // Feature 1 is Window.FEATURE_NO_TITLE, requested before the dialog's content is set.
        getDialog().getWindow().requestFeature(1);
        this.closeButton = (ImageView) inflate.findViewById(R.id.closeButton);
        this.website = (TelnobexTextView) inflate.findViewById(R.id.website);
        this.contactUs = (RelativeLayout) inflate.findViewById(R.id.contactUs);
        this.closeButton.setOnClickListener(new HelpClickListener(this, 0));
        this.website.setOnClickListener(new HelpClickListener(this, 1));
        this.contactUs.setOnClickListener(new HelpClickListener(this, 2));
        ((RelativeLayout) inflate.findViewById(R.id.privacyPolicy)).setOnClickListener(new HelpClickListener(this, 3));
        return inflate;
    }
}
