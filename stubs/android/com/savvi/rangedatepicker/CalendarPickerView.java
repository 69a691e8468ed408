/*
 * Stand-in of the range date picker library (package com.savvi.rangedatepicker), which is not
 * served by Maven Central. Written from this app's calls only (worker schedule and availability
 * screens): a vertical list of months between two dates, each a grid of day cells; days can be
 * picked one (SINGLE), several (MULTIPLE) or as a start and end day (RANGE); displayOnly() shows
 * the selected dates without letting them change.
 */
package com.savvi.rangedatepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;

/**
 * Shows a scrolling list of month grids between two dates and keeps the picked days as midnight
 * timestamps in one sorted set, which the grids read when drawing and taps change according to the
 * selection mode; unlike the library, it has no listeners or selectable-date filters, so taps are
 * reported to no one.
 */
public class CalendarPickerView extends ListView {

    public enum SelectionMode {
        /** One day at a time. */
        SINGLE,
        /** Any number of days, each tap toggles one. */
        MULTIPLE,
        /** A start day and an end day and every day between them. */
        RANGE
    }

    /** Returned by init(...) to set the mode and the selection. */
    public class FluentInitializer {

        public FluentInitializer inMode(SelectionMode mode) {
            selectionMode = mode;
            selectedDays.clear();
            rangeStart = null;
            refresh();
            return this;
        }

        /** Selects the given dates (in RANGE mode the first and last of them and the days between). */
        public FluentInitializer withSelectedDates(Collection<Date> dates) {
            // Dates outside the range are skipped here, and in SINGLE mode only the latest one is
            // kept; the library instead throws IllegalArgumentException for an out-of-range date,
            // for more than one date in SINGLE mode and for more than two in RANGE mode.
            if (dates != null) {
                TreeSet<Long> days = new TreeSet<>();
                for (Date date : dates) {
                    if (date != null && isSelectable(dayStart(date))) {
                        days.add(dayStart(date));
                    }
                }
                if (!days.isEmpty()) {
                    switch (selectionMode) {
                        case SINGLE:
                            selectedDays.clear();
                            selectedDays.add(days.last());
                            break;
                        case MULTIPLE:
                            selectedDays.addAll(days);
                            break;
                        case RANGE:
                            selectRange(days.first(), days.last());
                            break;
                    }
                }
            }
            refresh();
            return this;
        }

        /** The dates can be looked at but not changed. */
        public FluentInitializer displayOnly() {
            displayOnly = true;
            return this;
        }
    }

    private long minDay;
    private long maxDay;
    private DateFormat monthFormat;
    private SelectionMode selectionMode = SelectionMode.SINGLE;
    private boolean displayOnly;
    private final TreeSet<Long> selectedDays = new TreeSet<>();
    /** In RANGE mode, the first day tapped while the end is not chosen yet. */
    private Long rangeStart;
    private final List<Calendar> months = new ArrayList<>();
    private final MonthAdapter adapter = new MonthAdapter();

    public CalendarPickerView(Context context) {
        this(context, null);
    }

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDivider(null);
        setAdapter(adapter);
    }

    /**
     * Shows the months from minDate's to maxDate's; days from minDate to maxDate (both included)
     * can be picked. Clears the selection.
     */
    public FluentInitializer init(Date minDate, Date maxDate, DateFormat monthNameFormat) {
        minDay = dayStart(minDate);
        // The day of maxDate is itself selectable here, while in the library maxDate is exclusive,
        // so the last selectable day there is the day before it.
        maxDay = dayStart(maxDate);
        monthFormat = monthNameFormat;
        selectionMode = SelectionMode.SINGLE;
        displayOnly = false;
        selectedDays.clear();
        rangeStart = null;
        months.clear();
        Calendar month = monthStart(minDay);
        Calendar last = monthStart(maxDay);
        while (!month.after(last)) {
            months.add((Calendar) month.clone());
            month.add(Calendar.MONTH, 1);
        }
        refresh();
        return new FluentInitializer();
    }

    /** Scrolls the list to the month of the given date, if it is shown. */
    public void scrollToDate(Date date) {
        Calendar target = monthStart(dayStart(date));
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).equals(target)) {
                setSelection(i);
                return;
            }
        }
    }

    /** Selects one more day; a date outside the range throws IllegalArgumentException. */
    public void selectDate(Date date) {
        if (!isSelectable(dayStart(date))) {
            throw new IllegalArgumentException("date out of range: " + date);
        }
        if (selectionMode == SelectionMode.SINGLE) {
            selectedDays.clear();
        }
        selectedDays.add(dayStart(date));
        refresh();
    }

    /** The selected days (at midnight), earliest first. */
    public List<Date> getSelectedDates() {
        List<Date> dates = new ArrayList<>();
        for (Long day : selectedDays) {
            dates.add(new Date(day));
        }
        return dates;
    }

    private void onDayTapped(long day) {
        if (displayOnly || !isEnabled() || !isSelectable(day)) {
            return;
        }
        switch (selectionMode) {
            case SINGLE:
                selectedDays.clear();
                selectedDays.add(day);
                break;
            case MULTIPLE:
                if (!selectedDays.remove(day)) {
                    selectedDays.add(day);
                }
                break;
            case RANGE:
                if (rangeStart == null || day < rangeStart) {
                    // first tap (or a day before the start): a new range begins
                    rangeStart = day;
                    selectedDays.clear();
                    selectedDays.add(day);
                } else {
                    selectRange(rangeStart, day);
                    rangeStart = null;
                }
                break;
        }
        refresh();
    }

    private void selectRange(long first, long last) {
        selectedDays.clear();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(first);
        while (c.getTimeInMillis() <= last) {
            selectedDays.add(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    private boolean isSelectable(long day) {
        return day >= minDay && day <= maxDay;
    }

    private void refresh() {
        adapter.notifyDataSetChanged();
    }

    private static long dayStart(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static Calendar monthStart(long day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(day);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    private class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return months.size();
        }

        @Override
        public Object getItem(int position) {
            return months.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                TextView title = new TextView(getContext());
                int pad = Math.round(8 * getResources().getDisplayMetrics().density);
                title.setPadding(pad, pad, pad, pad);
                title.setTextSize(16);
                row.addView(title);
                row.addView(new MonthView(getContext()));
            }
            Calendar month = months.get(position);
            ((TextView) row.getChildAt(0)).setText(monthFormat != null
                    ? monthFormat.format(month.getTime()) : month.getTime().toString());
            ((MonthView) row.getChildAt(1)).setMonth(month);
            return row;
        }
    }

    /** One month as a 7-column grid of days, the week starting on the locale's first day. */
    private class MonthView extends View {
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float cellHeight;
        private Calendar month;
        private int leadingBlanks;
        private int daysInMonth;

        MonthView(Context context) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            cellHeight = 40 * density;
            textPaint.setTextSize(14 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
            selectedPaint.setColor(0xFF2E7D32);
        }

        void setMonth(Calendar month) {
            this.month = (Calendar) month.clone();
            leadingBlanks = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
            daysInMonth = month.getActualMaximum(Calendar.DAY_OF_MONTH);
            requestLayout();
            invalidate();
        }

        private int rows() {
            return (leadingBlanks + daysInMonth + 6) / 7;
        }

        private long dayAt(int dayOfMonth) {
            Calendar c = (Calendar) month.clone();
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            return c.getTimeInMillis();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    Math.round(rows() * cellHeight));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (month == null) {
                return;
            }
            float cellWidth = getWidth() / 7f;
            for (int d = 1; d <= daysInMonth; d++) {
                int cell = leadingBlanks + d - 1;
                float cx = (cell % 7 + 0.5f) * cellWidth;
                float cy = (cell / 7 + 0.5f) * cellHeight;
                long day = dayAt(d);
                boolean selected = selectedDays.contains(day);
                if (selected) {
                    canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) * 0.4f, selectedPaint);
                }
                textPaint.setColor(selected ? Color.WHITE : isSelectable(day) ? Color.BLACK : Color.LTGRAY);
                canvas.drawText(String.valueOf(d), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (month == null || displayOnly || !CalendarPickerView.this.isEnabled()) {
                return false;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                int column = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) (event.getY() / cellHeight);
                int d = row * 7 + column - leadingBlanks + 1;
                if (column >= 0 && column < 7 && d >= 1 && d <= daysInMonth) {
                    onDayTapped(dayAt(d));
                    performClick();
                }
                return true;
            }
            return super.onTouchEvent(event);
        }

        @Override
        public boolean performClick() {
            return super.performClick();
        }
    }
}
