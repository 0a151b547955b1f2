/*
 * Works like ClearDialog but uses the default dialog theme. Cancel dismisses. Confirm dismisses
 * before calling logOut, so the dialog is already closing when the listener runs.
 */
package cn.jaldavik.system.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.jaldavik.system.R;

/**
 * Asks whether to log out; confirming calls the listener's logOut().
 */
public class ExitDialog extends Dialog {

    public interface ExitListener {
        void logOut();
    }

    private ExitListener exitListener;

    public ExitDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_exit);
        findViewById(R.id.exit_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.exit_ok).setOnClickListener(v -> {
            dismiss();
            // With no listener set, confirming only closes the dialog.
            if (exitListener != null) {
                exitListener.logOut();
            }
        });
    }

    public void setonExitListener(ExitListener listener) {
        exitListener = listener;
    }
}
