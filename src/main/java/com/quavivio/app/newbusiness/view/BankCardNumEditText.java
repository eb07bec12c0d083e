/*
 * EditText that regroups a card number into blocks of four separated by spaces as the user types,
 * and gives it back without spaces through getCardNumber. Each constructor attaches its own
 * BankCardTextWatcher. The watcher counts spaces before an edit and copies the new text in
 * onTextChanged. In afterTextChanged it strips and reinserts the spaces, shifts the cursor past
 * any added ones and writes the result back with setText. That setText runs the watcher again.
 */
package com.quavivio.app.newbusiness.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**********************************************************
 * BankCardNumEditText  该类实现的是一个按银行卡号格式自动调整输出格式的EditText
 **********************************************************/
public class BankCardNumEditText extends EditText {
    public BankCardNumEditText(Context context) {
        super(context);
        addTextChangedListener(new BankCardTextWatcher());
    }

    public BankCardNumEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new BankCardTextWatcher());
    }

    /**
     * 获取银行卡卡号
     *
     * @return 去掉所有空格后的银行卡卡号
     */
    public String getCardNumber() {
        String source = super.getText().toString();
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        // Empty text yields "". Otherwise every space is dropped, e.g. "1234 5678 9" gives
        // "123456789".
        String cardNumber = source.replace(" ", "");
        return cardNumber;
    }

    class BankCardTextWatcher implements TextWatcher {

        int previousLength = 0;
        int currentLength = 0;
        boolean formatPending = false;
        int cursorPosition = 0;
        private StringBuffer buffer = new StringBuffer();
        private char[] chars;
        int spaceCount = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            previousLength = s.length();
            // The buffer is reused across edits, so it is emptied here and refilled with the
            // edited text in onTextChanged.
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            spaceCount = 0;
            for (int i=0; i<s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    spaceCount++;
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            currentLength = s.length();
            buffer.append(s.toString());
            if (currentLength != previousLength && currentLength > 3) {
                // The toggle matters on the nested pass. setText in afterTextChanged runs this
                // method again while formatPending is still true, so it flips to false and the
                // nested afterTextChanged leaves the text alone.
                formatPending = !formatPending;
            } else {
                formatPending = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

            if (formatPending) {
                cursorPosition = BankCardNumEditText.this.getSelectionEnd();

                int index = 0;
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                int spaceAdded = 0; // 加入的空格个数
                index = 0;
                while (index < buffer.length()) { // XXXX XXXX XXXX XXXX XXX
                    // Positions are checked on the growing buffer, so each insertion shifts later
                    // ones. 4, 9, 14 and 19 are the slots after every fourth character, giving at
                    // most four spaces, and anything past the sixteenth character stays in one
                    // tail block.
                    if (index == 4 || index == 9 || index == 14 || index == 19) {
                        buffer.insert(index, ' ');
                        spaceAdded++;
                    }
                    index++;
                }

                // The cursor moves right only when more spaces exist now than before the edit.
                // Typing the fifth digit after "1234" leaves the cursor at 5; one space is added
                // where none existed, so the cursor ends at 6. Removed spaces do not move it back.
                if (spaceAdded > spaceCount) {
                    cursorPosition += spaceAdded - spaceCount;
                }

                chars = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), chars, 0);
                String str = buffer.toString();
                // Clamps the cursor into the new text so setSelection gets a valid index.
                if (cursorPosition > str.length()) {
                    cursorPosition = str.length();
                } else if (cursorPosition < 0) {
                    cursorPosition = 0;
                }

                BankCardNumEditText.this.setText(str);
                Selection.setSelection(BankCardNumEditText.this.getText(), cursorPosition);
                formatPending = false;
            }
        }
    }

}
