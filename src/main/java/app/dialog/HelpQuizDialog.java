/*
 * Shows a title-less quiz help dialog with a close icon and a website link. They are wired to
 * HelpQuizClickListener with codes 0 and 1, matching that listener's switch.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.telnobex.application.R;
import com.telnobex.application.util.TelnobexTextView;

public class HelpQuizDialog extends DialogFragment {
    public ImageView closeButton;

    public TelnobexTextView website;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.help_quiz_dialog_fragment, viewGroup, false);
        // Feature 1 is Window.FEATURE_NO_TITLE, requested before the dialog's content is set.
        getDialog().getWindow().requestFeature(1);
        this.closeButton = (ImageView) inflate.findViewById(R.id.closeButton);
        this.website = (TelnobexTextView) inflate.findViewById(R.id.website);
        this.closeButton.setOnClickListener(new HelpQuizClickListener(this, 0));
        this.website.setOnClickListener(new HelpQuizClickListener(this, 1));
        return inflate;
    }
}
