package app.storage.media;

import app.picker.filter.DateFormatUtils;

/**
 * The date formats of app.picker.filter.DateFormatUtils under the name the list and preview
 * screens use (formatDate, formatDay, formatTime, format ...).
 */
public class DateFormatUtil extends DateFormatUtils {
}
