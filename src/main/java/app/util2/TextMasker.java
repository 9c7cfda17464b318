/*
 * Builds a partially hidden copy of a string for display, with the hidden characters coloured red.
 * The input comes back untouched when SimplifyUtil.checkIsGoh() returns true or when it has four
 * characters or fewer. Otherwise, the length picks how many characters stay visible at each end;
 * the rest become asterisks. Long strings also keep three characters in the middle visible. The
 * span ranges are then set to match the same length branches.
 */
package app.util2;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import cn.misatix.data.http.core.utils.SimplifyUtil;

public class TextMasker {

    public static CharSequence mask(String input) {
        // When this check returns true, the plain input is returned with no masking and no colour.
        boolean checkIsGoh = SimplifyUtil.checkIsGoh();
        if (checkIsGoh){
            return input;
        }
        String raw = "原信息:" + input;
        int len = input.length();
        StringBuilder maskedBuilder = new StringBuilder();

        // Four characters or fewer are too short to mask, so they are returned unchanged as a
        // plain String.
        if (len <= 4) {
            return input;
        } else if (len > 4 && len <= 8) {
            maskedBuilder.append(input.substring(0, 2));
            for (int i = 2; i < len - 2; i++) {
                maskedBuilder.append("*");
            }
            maskedBuilder.append(input.substring(len - 2, len));
        } else if (len > 8 && len <= 12) {
            maskedBuilder.append(input.substring(0, 3));
            for (int i = 3; i < len - 3; i++) {
                maskedBuilder.append("*");
            }
            maskedBuilder.append(input.substring(len - 3, len));
        } else {
            maskedBuilder.append(input.substring(0, 3));
            // Over twelve characters, the characters at mid-1 through mid+1 also stay visible; for
            // 14 characters mid is 7, so "ABCDEFGHIJKLMN" becomes "ABC***GHI**LMN".
            int mid = len / 2;
            for (int i = 3; i < len - 3; i++) {
                if (i >= mid - 1 && i <= mid + 1) {
                    maskedBuilder.append(input.subSequence(i, i + 1));
                } else {
                    maskedBuilder.append("*");
                }
            }
            maskedBuilder.append(input.substring(len - 3, len));
        }

        // 将打码的星号部分标红
        String string = maskedBuilder.toString();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(string);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#f20b0b"));
        // The span ranges copy the masking branches exactly, so only asterisks are coloured and
        // the visible characters keep their normal colour.
        if (len >= 4) {
            if (len > 4 && len <= 8) {
                spannableString.setSpan(redSpan, 2, len - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (len > 8 && len <= 12) {
                spannableString.setSpan(redSpan, 3, len - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                int mid = len / 2;
                // A second span object is needed because setting the same instance again would
                // move its range rather than add another.
                ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.parseColor("#f20b0b"));
                // For 14 characters these spans cover indices 3–5 and 9–10, leaving the middle
                // "GHI" uncoloured.
                spannableString.setSpan(redSpan, 3, mid - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(redSpan1, mid + 2, len - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        String s = "省略信息:" + spannableString.toString();
        return spannableString;
    }
}
