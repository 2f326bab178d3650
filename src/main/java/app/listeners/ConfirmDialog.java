/*
 * A dialog without a title bar that holds a message, a confirm button whose text is set for each
 * showing, and a cancel button.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.theme.the.road.not.taken.traintravel.R;

/**
 * A message with a confirm and a cancel button; each button runs the listener it is given.
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
    }

    public void setListeners(View.OnClickListener confirm, View.OnClickListener cancel) {
        // The buttons do not dismiss the dialog on their own, so a listener has to do it.
        findViewById(R.id.confirm).setOnClickListener(confirm);
        findViewById(R.id.cancel).setOnClickListener(cancel);
    }

    public void show(String button, String message) {
        ((Button) findViewById(R.id.confirm)).setText(button);
        ((TextView) findViewById(R.id.message)).setText(message);
        show();
    }
}
