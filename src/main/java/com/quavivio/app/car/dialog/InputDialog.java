/*
 * Shows a single-field text prompt in a themed dialog with a title, an edit field and confirm and
 * cancel labels. The constructor inflates and wires the views once. setup or setupWithTitleRes
 * then fills the title, input rules and default text, and stores the callback. If setup is
 * skipped, confirm only closes the dialog. Confirming closes the dialog and passes the entered
 * text to the callback.
 */
package com.quavivio.app.car.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivio.app.car.R;

public class InputDialog extends Dialog {
    public interface InputDialogListener {
        void onConfirm(String text);
    }

    private InputDialogListener listener;
    private TextView titleView;
    private EditText inputView;

    public InputDialog(@NonNull Context context) {
        this(context, R.style.inputDialog);
    }

    public InputDialog(@NonNull Context context,  int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        // The content must be installed before the cancel lookup below, because
        // Dialog.findViewById searches only the installed content view.
        setContentView(layout);

        titleView = (TextView) layout.findViewById(R.id.textViewTitle);
        TextView confirmButton = (TextView) layout.findViewById(R.id.textViewConfirm);
        inputView = (EditText) layout.findViewById(R.id.editTextInput);

        // Closes the dialog before reporting, and turns a null Editable into an empty string so
        // the callback never receives null.
        confirmButton.setOnClickListener(v -> {
            InputDialog.this.dismiss();
            if(listener!=null){
                listener.onConfirm(inputView.getText()!=null?inputView.getText().toString():"");
            }
        });

        findViewById(R.id.textViewCancel).setOnClickListener(v -> InputDialog.this.dismiss());
    }

    public void setupWithTitleRes(int titleRes, String defText, int inputType, int maxLength, InputDialogListener listener) {
        setup(getContext().getString(titleRes), defText, inputType, maxLength, listener);
    }

    /**
     * A negative inputType keeps the field's current input type. A maxLength of zero or less keeps
     * its current filters. An empty or null defText keeps its current text. Otherwise the text is
     * replaced and the cursor is moved to its end, so defText "abc" leaves the cursor at 3.
     */
    public void setup(String title, String defText, int inputType, int maxLength, InputDialogListener listener){
        this.listener = listener;
        titleView.setText(title);
        if(inputType>=0){
            inputView.setInputType(inputType);
        }
        if(maxLength>0){
            inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if(!TextUtils.isEmpty(defText)){
            inputView.setText(defText);
            inputView.setSelection(inputView.getText().length());
        }
    }
}
