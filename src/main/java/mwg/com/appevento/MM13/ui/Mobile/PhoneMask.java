package mwg.com.appevento.MM13.ui.Mobile;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a number while it is typed. In the mask each '#' takes the next digit and any other
 * character is copied, so "(##)####-####" turns "1133334444" into "(11)3333-4444". Characters
 * that are not digits are dropped, digits beyond the mask are ignored, and a mask character is
 * added only when a digit follows it, so deleting works backwards over the separators.
 */
public class PhoneMask {

    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {

            private boolean isUpdating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // setText below calls this watcher again.
                if (isUpdating) {
                    return;
                }

                String digits = s.toString().replaceAll("[^0-9]", "");
                StringBuilder masked = new StringBuilder();
                int i = 0;
                for (char m : mask.toCharArray()) {
                    if (i >= digits.length()) {
                        break;
                    }
                    masked.append(m == '#' ? digits.charAt(i++) : m);
                }

                isUpdating = true;
                editText.setText(masked.toString());
                editText.setSelection(masked.length());
                isUpdating = false;
            }
        };
    }
}
