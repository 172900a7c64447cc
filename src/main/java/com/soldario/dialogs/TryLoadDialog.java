/*
 * Shows a cancelable retry prompt whose single button calls onErrorTryAgain on the I_NSS_TaskDone
 * listener and then dismisses the dialog. The constructor binds the button and attaches its
 * handler. It then calls NetworkState.checkWifyStrength and only logs any exception.
 */
package com.soldario.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.soldario.R;
import com.soldario.helpers.NetworkState;
import com.soldario.interfaces.I_NSS_TaskDone;

public class TryLoadDialog extends Dialog {
    private I_NSS_TaskDone i_nss_taskDone;
    private Button tryAgain_Button;

    private Context app_context;

    public TryLoadDialog(@NonNull Context context) {
        super(context);
        app_context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_try_againloadlist);
        // Closing by back press or outside tap dismisses the dialog without notifying the
        // listener, unlike a button tap.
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
     * Must be set before the button is tapped, because the handler calls the listener without a
     * null check.
     */
    public void setInterfaceListener(I_NSS_TaskDone interfaceListener) {
        i_nss_taskDone = interfaceListener;
    }


    private void initDialogInstances() {
        tryAgain_Button = (Button) findViewById(R.id.button_D_trtloadlist_TryAgain);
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

    }
}
