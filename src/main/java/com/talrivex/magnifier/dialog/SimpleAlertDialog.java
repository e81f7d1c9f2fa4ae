/*
 * Thin wrapper around AlertDialog.Builder whose setters forward each value and return the wrapper
 * for chaining. create builds the dialog without showing it.
 */
package com.talrivex.magnifier.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class SimpleAlertDialog {

    /**
     * Holds one platform builder. Setting the same property twice keeps the later value, as
     * AlertDialog.Builder does.
     */
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(int msgResId) {
            builder.setMessage(msgResId);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setContentView(View view) {
            // The view is added as custom content alongside any message that was set.
            builder.setView(view);
            return this;
        }

        public Builder setPositiveButton(int textResId, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(textResId, listener);
            return this;
        }

        public Builder setNegativeButton(int textResId, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(textResId, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Dialog create() {
            // The caller must call show on the result. Each call builds a new dialog from the same
            // settings.
            return builder.create();
        }
    }
}
