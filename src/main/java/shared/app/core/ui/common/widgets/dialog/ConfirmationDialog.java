package shared.app.core.ui.common.widgets.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import co.april2019.nine.R;
import shared.app.core.ui.common.widgets.listener.ConfirmListener;

public class ConfirmationDialog extends DialogFragment {

    public static final String TAG = "ConfirmationDialog";

    private ConfirmListener listener;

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

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirmation, container, false);
        Bundle args = requireArguments();
        ((TextView) view.findViewById(R.id.tv_heading)).setText(args.getString("heading"));
        TextView message = view.findViewById(R.id.tv_message);
        message.setText(args.getString("message"));
        message.setVisibility(args.getString("message") == null ? View.GONE : View.VISIBLE);
        TextView cancel = view.findViewById(R.id.tv_cancel);
        cancel.setText(args.getString("cancel"));
        cancel.setOnClickListener(v -> listener.onCancel());
        TextView confirm = view.findViewById(R.id.tv_confirm);
        confirm.setText(args.getString("confirm"));
        confirm.setOnClickListener(v -> listener.onConfirm());
        return view;
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {
        show(fragmentManager, tag);
    }

    public void dismissDialog() {
        dismissAllowingStateLoss();
    }
}
