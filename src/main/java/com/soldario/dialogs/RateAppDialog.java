/*
 * Shows a rate-the-app prompt that cannot be cancelled. The rate button calls goRateApp on the
 * I_Rate_App listener given to the constructor, and the close button only dismisses the dialog.
 */
package com.soldario.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.soldario.R;
import com.soldario.interfaces.I_Rate_App;

public class RateAppDialog extends Dialog {
    private Button rateButton;
    private Button closeButton;
    private I_Rate_App i_rate_appCallback;
    public RateAppDialog(@NonNull Context context, I_Rate_App interfaceListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_app);
        setCancelable(false);
        i_rate_appCallback = interfaceListener;
        rateButton = (Button) findViewById(R.id.button_R_RateApp);
        // The close button is bound to the view with this id in dialog_rate_app.
        closeButton = (Button) findViewById(R.id.textView_D_W_App_Link);
        eventListeners();
    }

    private void eventListeners() {
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not dismissed here, so it stays showing after the callback.
                i_rate_appCallback.goRateApp();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
