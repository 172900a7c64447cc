/*
 * Shows a popup that cannot be dismissed by back press or outside tap, with a rate button that
 * calls I_Rate_App.goRateApp and a close button that dismisses it. The callback is required in the
 * constructor, so both buttons work as soon as it is built.
 */
package com.garvezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.garvezo.R;
import com.garvezo.interfaces.I_Rate_App;

public class RateAppDialog extends Dialog {

    private Button rateButton;
    private Button closeButton;
    private I_Rate_App i_rate_appCallback;

    public RateAppDialog(@NonNull Context context, I_Rate_App interfaceListener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_rate_app);
        setCancelable(false);
        this.i_rate_appCallback = interfaceListener;
        rateButton = findViewById(R.id.button_R_RateApp);
        // The close control is bound from the textView_D_W_App_Link id in this layout.
        closeButton = findViewById(R.id.textView_D_W_App_Link);

        eventListeners();
    }

    /** Listen to rate and close button clicks. */
    private void eventListeners() {
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after this call; only the close control dismisses it.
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
