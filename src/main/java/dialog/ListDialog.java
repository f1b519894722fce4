/*
 * Builds the option list when the dialog is created and keeps a parallel list of kinds, so a
 * tapped position maps to the right action whether or not the download option is shown. choose
 * acts on the target fragment, then runs selectionCallback and closes the dialog.
 */
package dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.telnobex.application.R;
import com.telnobex.application.ui.fragments.MainActivityFragment;

import app.dialog.DidYouKnowDialog;

import broadcast.LocalBroadcastManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import utils.NavigationUtils;

/**
 * The audio pack options of the main screen: remove the target language's pack, stop the running
 * download (while one runs) and quiz alerts. selectionCallback runs after a choice.
 */
public final class ListDialog extends DialogFragment {
    /**
     * Read only in onCreateDialog, so it must be set before the dialog is shown.
     */
    public boolean showDownloadOption;
    public Runnable selectionCallback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // For example, without the download option the kinds are [0, 2], so tapping the second
        // item gives kind 2; with it they are [0, 1, 2].
        final List<Integer> kinds = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        kinds.add(0);
        labels.add(getString(R.string.remove_audio_pack));
        if (showDownloadOption) {
            kinds.add(1);
            labels.add(getString(R.string.stop_download));
        }
        kinds.add(2);
        labels.add(getString(R.string.quiz_alerts));
        return new AlertDialog.Builder(getActivity())
                .setItems(labels.toArray(new String[0]), (dialog, which) -> choose(kinds.get(which)))
                .create();
    }

    public final void choose(int kind) {
        // The caller must have set a MainActivityFragment with setTargetFragment, since the cast
        // has no check.
        MainActivityFragment fragment = (MainActivityFragment) getTargetFragment();
        switch (kind) {
            case 0:
                // Deletes every audio file of the target language; a null list means there is
                // nothing to delete.
                List<File> files = NavigationUtils.getAudioFiles(fragment.getActivity(), fragment.dataStore.toLanguage, false);
                if (files != null) {
                    for (File file : files) file.delete();
                }
                // The fragment then redraws its audio state and its settings button to match.
                fragment.updateAudioState(false);
                fragment.updateSettingsButton();
                break;
            case 1:
                // Sent as a local broadcast, so only receivers in this process that registered for
                // this action get it.
                Intent intent = new Intent("display_activity_message");
                intent.putExtra("display_activity_message_extra", 2);
                LocalBroadcastManager.getInstance(fragment.getActivity()).sendBroadcast(intent);
                break;
            default:
                new DidYouKnowDialog().show(fragment.getActivity().getSupportFragmentManager(), "dialog_did_you_know");
                break;
        }
        // Runs after the action and before the dialog closes.
        if (selectionCallback != null) selectionCallback.run();
        dismiss();
    }
}
