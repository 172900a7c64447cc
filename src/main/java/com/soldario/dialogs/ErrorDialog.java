/*
 * Shows an error dialog that cannot be cancelled and offers two choices. Try again hands control
 * back through the I_NSS_TaskDone listener, and report a bug opens the ReportEpisodeMail activity.
 * The constructor inflates the layout, binds the views and attaches the click handlers in that
 * order. It then calls NetworkState.checkWifyStrength and only logs any exception. Both buttons
 * dismiss the dialog after acting.
 */
package com.soldario.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.soldario.R;
import com.soldario.activities.ReportEpisodeMail;
import com.soldario.helpers.NetworkState;
import com.soldario.interfaces.I_NSS_TaskDone;

public class ErrorDialog extends Dialog {
    private I_NSS_TaskDone i_nss_taskDone;
    private Button tryAgain_Button;
    private Button reportBug_Button;
    private TextView error_Info_TextView;

    private Context app_context;

    public ErrorDialog(@NonNull Context context) {
        super(context);
        app_context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_error_app);
        // Back presses and outside taps cannot close it, so a button is the only way out.
        setCancelable(false);
        initDialogInstances();
        eventListeners();

        try {
            NetworkState.checkWifyStrength(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before the try-again button is tapped, since its handler calls the listener
     * without a null check.
     */
    public void setInterfaceListener(I_NSS_TaskDone interfaceListener) {
        i_nss_taskDone = interfaceListener;
    }

    public void setErrorInfoMessage(String message) {
        error_Info_TextView.setText(message);
    }

    private void initDialogInstances() {
        tryAgain_Button = (Button) findViewById(R.id.button_D_Error_TryAgain);
        reportBug_Button = (Button) findViewById(R.id.button_D_Error_ReportBug);
        error_Info_TextView = (TextView) findViewById(R.id.text_D_Error_SomeInfoError);
    }

    private void eventListeners() {
        tryAgain_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing.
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
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context is
                    // not an Activity.
                    intentReport.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app_context.startActivity(intentReport);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try block, so the dialog closes even when launching the report
                // screen fails.
                dismiss();
            }
        });

    }
}
