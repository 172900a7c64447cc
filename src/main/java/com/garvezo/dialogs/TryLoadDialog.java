/*
 * Shows a popup offering a single retry button that calls I_NSS_TaskDone.onErrorTryAgain and then
 * closes. The constructor inflates the layout, binds and wires the button, then runs
 * NetworkState.checkWifyStrength, printing and ignoring any exception it throws.
 */
package com.garvezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.garvezo.R;
import com.garvezo.helpers.NetworkState;
import com.garvezo.interfaces.I_NSS_TaskDone;

public class TryLoadDialog extends Dialog {

    /**
     * Must be set through setInterfaceListener before the retry button is tapped, since the click
     * calls it without a null check.
     */
    private I_NSS_TaskDone i_nss_taskDone;

    private Context app_context;
    private Button tryAgain_Button;

    public TryLoadDialog(@NonNull Context context) {
        super(context);
        this.app_context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_try_againloadlist);
        // Unlike the error dialog, back press or outside tap closes this one, and that path never
        // calls the retry callback.
        setCancelable(true);
        initDialogInstances();
        eventListeners();
        try {
            NetworkState.checkWifyStrength(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setup event listener for TryAgain callback.
     */
    public void setInterfaceListener(I_NSS_TaskDone interfaceListener) {
        this.i_nss_taskDone = interfaceListener;
    }

    /**
     * Init dialog instances.
     */
    private void initDialogInstances() {
        tryAgain_Button = findViewById(R.id.button_D_trtloadlist_TryAgain);
    }

    /**
     * Event listener methods.
     */
    private void eventListeners() {
        tryAgain_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i_nss_taskDone.onErrorTryAgain();
                // Dismisses after the callback returns, so the callback runs while the dialog is
                // still showing.
                dismiss();
            }
        });
    }

}
