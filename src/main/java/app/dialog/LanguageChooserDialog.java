/*
 * Shows a title-less list dialog whose contents depend on mode. Mode 1 lists language packs, mode
 * 2 lists languages named in the language passed under language_from_args, and mode 3 lists topics
 * for that language. In modes 2 and 3, the adapter's selection is seeded from the host
 * QuizAlertSettingsActivity's currentSelection. The close button goes to an ActionClickListener
 * with code 4 and item clicks go to an ActionItemClickListener with code 1, both holding this
 * fragment.
 */
package app.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.telnobex.application.R;
import com.telnobex.application.model.PracticeSession;
import com.telnobex.application.ui.activities.QuizAlertSettingsActivity;
import com.telnobex.application.util.TelnobexTextView;

import adapters.LanguageAdapter;
import adapters.SelectionAdapter;

import callbacks.SelectionListener;

import app.phrases.RealmPhraseStore;

import app.common.ActionClickListener;
import app.common.ActionItemClickListener;

import java.util.ArrayList;

public final class LanguageChooserDialog extends DialogFragment {
    public ImageView closeButton;
    /**
     * Filled only in mode 2, just as topics is filled only in mode 3.
     */
    public ArrayList languages;
    public ListView listView;
    /**
     * Read only in onCreateView, so it must be set before the view is created. With 0 or any value
     * outside 1 to 3, the list gets no adapter, although the item listener is still attached.
     */
    public int mode;
    public PracticeSession model;
    public SelectionAdapter languageAdapter;
    public SelectionAdapter topicAdapter;
    public SelectionListener selectionHelper;
    public TelnobexTextView titleView;
    public ArrayList topics;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.language_choose_dialog, viewGroup, false);
        getDialog().getWindow().requestFeature(1);
        // The session is fetched for the host activity; only mode 1 reads its language packs.
        this.model = PracticeSession.getInstance(getActivity());
        this.listView = (ListView) inflate.findViewById(R.id.listView);
        this.closeButton = (ImageView) inflate.findViewById(R.id.closeButton);
        this.titleView = (TelnobexTextView) inflate.findViewById(R.id.alertTitle);
        this.closeButton.setOnClickListener(new ActionClickListener(4, this));
        int i = this.mode;
        if (i != 0) {
            if (i == 1) {
                this.titleView.setText(getString(R.string.choose_languages));
                // This adapter is not kept in a field, unlike the mode 2 and 3 adapters.
                LanguageAdapter languageAdapter = new LanguageAdapter(getActivity(), this.model.getPacks(getActivity(), true));
                this.listView.setAdapter(languageAdapter);
            }
            // These are separate ifs rather than else-if, but mode does not change inside them, so
            // at most one branch runs.
            if (this.mode == 2) {
                this.titleView.setText(getString(R.string.choose_languages));
                // Needs arguments that carry language_from_args; if getArguments() returns null,
                // this line throws NullPointerException.
                this.languages = RealmPhraseStore.getInstance(getActivity()).getLanguagesNamedIn(getArguments().getString("language_from_args"));
                SelectionAdapter selectionAdapter = new SelectionAdapter(getActivity(), this.languages, 0);
                this.languageAdapter = selectionAdapter;
                // The cast means modes 2 and 3 work only when the host is
                // QuizAlertSettingsActivity; any other host throws ClassCastException.
                String str = ((QuizAlertSettingsActivity) getActivity()).currentSelection;
                // The adapter was just created with type 0, and both cases assign the same field,
                // so the selection ends up equal to the activity's current selection.
                switch (selectionAdapter.type) {
                    case 0:
                        selectionAdapter.selection = str;
                        break;
                    default:
                        selectionAdapter.selection = str;
                        break;
                }
                this.listView.setAdapter(this.languageAdapter);
            }
            if (this.mode == 3) {
                this.titleView.setText(getString(R.string.choose_topic));
                // Topics use the same argument key as mode 2's languages. The adapter is created
                // with type 1, so the default case seeds its selection.
                this.topics = PracticeSession.loadTopicsFor(getActivity(), getArguments().getString("language_from_args"));
                SelectionAdapter selectionAdapter = new SelectionAdapter(getActivity(), this.topics, 1);
                this.topicAdapter = selectionAdapter;
                String str = ((QuizAlertSettingsActivity) getActivity()).currentSelection;
                switch (selectionAdapter.type) {
                    case 0:
                        selectionAdapter.selection = str;
                        break;
                    default:
                        selectionAdapter.selection = str;
                        break;
                }
                this.listView.setAdapter(this.topicAdapter);
            }
        }
        // Attached in every mode, including when the list has no adapter.
        this.listView.setOnItemClickListener(new ActionItemClickListener(1, this));
        return inflate;
    }
}
