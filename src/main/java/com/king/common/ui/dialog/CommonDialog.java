/*
 * Dialog built on dialog_common whose setters return the dialog, so a caller can chain the message
 * and buttons before show. Each button listener receives the dialog itself and must dismiss it
 * when it should close, since the click handlers here do nothing else.
 */
package com.king.common.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.king.weather.R;

/**
 * A message with a confirm and a cancel button; each button's listener decides whether to dismiss.
 */
public class CommonDialog extends Dialog {
    TextView mMessage;
    TextView mPositive;
    TextView mNegative;

    public CommonDialog(Context context, int style) {
        super(context, style);
        // The layout is set in the constructor, so the setters can be called as soon as the dialog
        // exists.
        setContentView(R.layout.dialog_common);
        mMessage = findViewById(R.id.dialog_message);
        mPositive = findViewById(R.id.dialog_positive);
        mNegative = findViewById(R.id.dialog_negative);
    }

    public CommonDialog setMessage(String message) {
        mMessage.setText(message);
        return this;
    }

    public CommonDialog setPositiveButton(String text, final OnPositiveClickListener listener) {
        mPositive.setText(text);
        // A button whose setter is never called keeps the layout's text and gets no click listener
        // from this class.
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used only when the button is clicked, so it must be non-null by
                // then.
                listener.onClick(CommonDialog.this);
            }
        });
        return this;
    }

    public CommonDialog setNegativeButton(String text, final OnNegativeClickListener listener) {
        mNegative.setText(text);
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the confirm button: the dialog is handed over and closing is
                // left to the listener.
                listener.onClick(CommonDialog.this);
            }
        });
        return this;
    }

    public interface OnPositiveClickListener {
        void onClick(Dialog dialog);
    }

    public interface OnNegativeClickListener {
        void onClick(Dialog dialog);
    }
}
