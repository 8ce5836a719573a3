/*
 * Click handler for the submit button: reads the trimmed name and ID number, shows a progress
 * dialog on the activity, and sends both to RequestClient.verify with a SendCodeCallback built
 * from them.
 */
package com.login;

import android.app.ProgressDialog;
import android.view.View;

import app.dialog.exit.RequestClient;

public class SendCodeAction implements View.OnClickListener {
    public final RealNameLoginActivity activity;

    public SendCodeAction(RealNameLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Taps are ignored while the activity's canProceed is false.
        if (!activity.canProceed) {
            return;
        }
        String name = activity.nameEdit.getText().toString().trim();
        String idCard = activity.idCardEdit.getText().toString().trim();
        activity.progressDialog = ProgressDialog.show(activity, "", "");
        RequestClient.getInstance().verify(name, idCard, new SendCodeCallback(this, name, idCard));
    }
}
