/*
 * Shows a popup that cannot be closed by back press or outside tap, offering a retry through an
 * I_NSS_TaskDone callback or a jump to the ReportEpisodeMail screen. The constructor inflates the
 * layout, binds the views, wires both buttons and then runs NetworkState.checkWifyStrength, so
 * callers only set the listener and, if wanted, the message before showing it.
 */
package com.garvezo.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garvezo.R;
import com.garvezo.activities.ReportEpisodeMail;
import com.garvezo.helpers.NetworkState;
import com.garvezo.interfaces.I_NSS_TaskDone;

public class ErrorDialog extends Dialog {

    private Context app_context;
    private Button tryAgain_Button;
    private Button reportBug_Button;
    private TextView error_Info_TextView;

    /**
     * Must be set through setInterfaceListener before the retry button is tapped, because the
     * click calls it without a null check.
     */
    private I_NSS_TaskDone i_nss_taskDone;


    public ErrorDialog(@NonNull Context context) {
        super(context);
        this.app_context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_app);
        setCancelable(false);
        initDialogInstances();
        eventListeners();
        // Any exception from the network check is printed and swallowed, so the dialog is still
        // fully built.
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
     * Set some info about the error.
     */
    public void setErrorInfoMessage(String message) {
        // The view is bound in the constructor, so this works at any time after construction.
        error_Info_TextView.setText(message);
    }

    /**
     * Init dialog instances.
     */
    private void initDialogInstances() {
        tryAgain_Button = findViewById(R.id.button_D_Error_TryAgain);
        reportBug_Button = findViewById(R.id.button_D_Error_ReportBug);
        error_Info_TextView = findViewById(R.id.text_D_Error_SomeInfoError);
    }

    /**
     * Event listener methods.
     */
    private void eventListeners() {
        tryAgain_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                i_nss_taskDone.onErrorTryAgain();
                dismiss();
            }
        });

        reportBug_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intentReport = new Intent(app_context, ReportEpisodeMail.class);
                    intentReport.putExtra("NORMAL_REPORT", "");
                    // The stored context may not be an Activity, and starting an activity from a
                    // non-Activity context needs the new-task flag.
                    intentReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app_context.startActivity(intentReport);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs whether the launch succeeded or threw, so a failed report still closes the
                // dialog.
                dismiss();
            }
        });
    }

}
