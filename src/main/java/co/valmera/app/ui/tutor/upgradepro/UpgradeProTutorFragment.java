/*
 * Shows a one-button alert saying the batch's premium has ended and that Pro is needed to manage
 * its videos again. OK has no handler of its own, so tapping it only closes the dialog.
 */
package co.valmera.app.ui.tutor.upgradepro;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class UpgradeProTutorFragment extends DialogFragment {

    public static final String TAG = "UpgradeProTutorFragment";

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("Premium ended")
                .setMessage("This batch's premium has ended. Upgrade to Pro to manage its videos again.")
                .setPositiveButton("OK", null)
                .create();
    }

    /**
     * Thin wrapper so callers show it the same way as the app's other dialogs; the tag lets the
     * fragment manager find it again.
     */
    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }
}
