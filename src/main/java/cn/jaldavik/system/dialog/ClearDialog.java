/*
 * A dialog in the customDialog style with cancel and confirm buttons. Both buttons dismiss it;
 * confirm then calls the listener, if one has been set.
 */
package cn.jaldavik.system.dialog;

import android.app.Dialog;
import android.content.Context;

import cn.jaldavik.system.R;

/**
 * Asks before clearing the cache; confirming calls the listener's clearCache.
 */
public class ClearDialog extends Dialog {

    public interface ClearListener {
        void clearCache();
    }

    private ClearListener listener;

    public ClearDialog(Context context) {
        super(context, R.style.customDialog);
        setContentView(R.layout.dialog_clear);
        findViewById(R.id.clear_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.clear_ok).setOnClickListener(v -> {
            dismiss();
            // With no listener set, confirming only closes the dialog.
            if (listener != null) {
                listener.clearCache();
            }
        });
    }

    public void setonClearListener(ClearListener listener) {
        this.listener = listener;
    }
}
