/*
 * Shows a dialog that cannot be cancelled, with a caller-supplied message and link text; its
 * single button only dismisses it and reports nothing back.
 */
package com.garvezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvezo.R;

public class WarningCustomMessageDialog extends Dialog {

    private Button closeButton;
    private TextView textView_CustomMessage, textView_AppLink;


    /**
     * Both strings go straight into setText; the views are looked up only after setContentView,
     * because before that findViewById returns null.
     */
    public WarningCustomMessageDialog(@NonNull Context context, String myCustomMessage, String appLink) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_warning_app);
        // Back and outside touches are ignored, so the close button is the only way out.
        this.setCancelable(false);
        closeButton = findViewById(R.id.button_D_W_Exit);
        textView_CustomMessage = findViewById(R.id.textView_D_W_CustomMessage);
        textView_AppLink = findViewById(R.id.textView_D_W_App_Link);
        textView_CustomMessage.setText(myCustomMessage);
        textView_AppLink.setText(appLink);

        eventListeners();
    }

    private void eventListeners(){
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }


}
