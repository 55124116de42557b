/*
 * Builds a dialog in code with a title, a text field and an OK button stacked vertically, and
 * passes the entered text to the listener set by setOnOKClickListener.
 */
package com.sellero.comm.views;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A line of text to type; OK hands it to the listener. Kind "target" takes digits.
 */
public class Vw_Dialog_Input extends Dialog {

    public interface OnOKClickListener {
        void click(String strInput);
    }

    public final EditText mEdit;
    OnOKClickListener mListener;

    public Vw_Dialog_Input(Context ctx, int titleRes, String text, String kind) {
        super(ctx);
        LinearLayout l = new LinearLayout(ctx);
        l.setOrientation(LinearLayout.VERTICAL);
        l.setPadding(40, 30, 40, 30);
        TextView title = new TextView(ctx);
        title.setText(titleRes);
        mEdit = new EditText(ctx);
        if (text != null) mEdit.setText(text);
        // A number input type gives a keyboard of digits, without sign or decimal point.
        if ("target".equals(kind)) mEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button ok = new Button(ctx);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs, and the listener gets the text with
                // surrounding spaces trimmed; with no listener the text is dropped.
                dismiss();
                if (mListener != null) mListener.click(mEdit.getText().toString().trim());
            }
        });
        l.addView(title);
        l.addView(mEdit);
        l.addView(ok);
        setContentView(l);
    }

    public void setOnOKClickListener(OnOKClickListener l) {
        mListener = l;
    }
}
