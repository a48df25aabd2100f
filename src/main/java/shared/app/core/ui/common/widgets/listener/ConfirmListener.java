/*
 * The two answers to a confirmation prompt: onConfirm for the positive button and onCancel for the
 * negative one.
 */
package shared.app.core.ui.common.widgets.listener;

public interface ConfirmListener {

    void onCancel();

    void onConfirm();
}
