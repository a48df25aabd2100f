/*
 * Yes/no confirmation dialog. All four texts live in the fragment's arguments, so they are
 * restored when the dialog is recreated. The listener is a plain field, so it must be set on every
 * instance before a button is tapped. Each button calls the matching ConfirmListener method, and
 * the dialog then closes.
 */
package shared.app.core.ui.common.widgets.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import shared.app.core.ui.common.widgets.listener.ConfirmListener;

public class ConfirmationDialog extends DialogFragment {

    public static final String TAG = "ConfirmationDialog";

    /**
     * Not saved with the fragment, so after recreation it is null until setListener is called
     * again.
     */
    private ConfirmListener listener;

    /**
     * Build only through this factory, because onCreateDialog uses requireArguments, which throws
     * when no arguments were set.
     */
    public static ConfirmationDialog newInstance(String cancelText, String confirmText, String heading, String message) {
        Bundle args = new Bundle();
        args.putString("cancel", cancelText);
        args.putString("confirm", confirmText);
        args.putString("heading", heading);
        args.putString("message", message);
        ConfirmationDialog dialog = new ConfirmationDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireContext())
                .setTitle(args.getString("heading"))
                .setMessage(args.getString("message"))
                .setNegativeButton(args.getString("cancel"), (dialog, which) -> listener.onCancel())
                .setPositiveButton(args.getString("confirm"), (dialog, which) -> listener.onConfirm())
                .create();
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    /**
     * Allows dismissal even after the host has saved its state, at the cost of that dismissal not
     * being recorded in the saved state.
     */
    public void dismissDialog() {
        dismissAllowingStateLoss();
    }
}
