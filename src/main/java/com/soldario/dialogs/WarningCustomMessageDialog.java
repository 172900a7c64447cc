/*
 * Shows a non-cancelable dialog with a caller-supplied message and link text; its exit button only
 * dismisses it.
 */
package com.soldario.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soldario.R;

public class WarningCustomMessageDialog extends Dialog {

    private Button closeButton;
    private TextView textView_CustomMessage, textView_AppLink;


    public WarningCustomMessageDialog(@NonNull Context context, String myCustomMessage, String appLink ) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_warning_app);
        // With cancel disabled, the back key and outside taps are ignored, so the exit button is
        // the only way to close it.
        setCancelable(false);

        closeButton = (Button) findViewById(R.id.button_D_W_Exit);
        textView_CustomMessage = (TextView) findViewById(R.id.textView_D_W_CustomMessage);
        textView_AppLink = (TextView) findViewById(R.id.textView_D_W_App_Link);

        // Both strings are shown as given; this class adds no click handling to the link text.
        textView_CustomMessage.setText(myCustomMessage);
        textView_AppLink.setText(appLink);

        //event listeners
        eventListeners();
    }

    private void eventListeners(){
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
