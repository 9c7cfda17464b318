/* Stand-in for Android-PickerView (com.contrarywind:Android-PickerView, not served here): the
 * listener that receives the date picked in a TimePickerView. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /** Called with the picked date when the user confirms; v is the view the picker was shown for. */
    void onTimeSelect(Date date, View v);
}
