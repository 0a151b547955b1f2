/*
 * Puts a real EditText inside a FrameLayout and forwards text reads and writes to it.
 */
package cn.jaldavik.system.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * An input field used in the account layouts. getText() and getInputView().getText() read the
 * same text.
 */
public class XEditText extends FrameLayout {
    private final EditText inputView;

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The inner field is built from the same XML attributes, so the layout's hint, input type
        // and similar settings apply to the text field itself.
        inputView = new EditText(context, attrs);
        // The attributes also carry the layout's id; clearing it on the inner field leaves that id
        // only on this wrapper, so lookups and saved view state keyed by the id are not split
        // between two views.
        inputView.setId(NO_ID);
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getInputView() {
        return inputView;
    }

    public Editable getText() {
        return inputView.getText();
    }

    public void setText(CharSequence text) {
        inputView.setText(text);
    }
}
