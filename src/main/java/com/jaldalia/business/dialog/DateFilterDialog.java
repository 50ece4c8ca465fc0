/*
 * Builds a popup list of today and the next six days, with an optional row for all dates on top.
 * The constructor fills two parallel lists once: display labels and yyyy-MM-dd dates. The ListView
 * shows the label list from offset on, and a tap maps its row back to the full index, closes the
 * popup and hands index, label and date to the listener.
 */
package com.jaldalia.business.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.jaldalia.business.R;

/**
 * Drop-down list of dates to filter by. Entry 0 is "全部" (all dates) and entries 1 to 7 are
 * today and the six days after it, labelled "MM月dd日". The "全部" row is shown only when the
 * popup is built with withAll; positions always count from entry 0, so entry 1 is today.
 */
public class DateFilterDialog extends PopupWindow {

    private static final int DAYS = 7;

    public interface DateSelectListener {
        void onDateSelected(int pos, String label, String date);
    }

    /**
     * Parallel lists: index i of labels and index i of dates always name the same day. Entry 0
     * pairs "全部" with an empty date so both lists stay aligned.
     */
    private final List<String> labels = new ArrayList<>();
    private final List<String> dates = new ArrayList<>();

    public DateFilterDialog(Context context, final DateSelectListener listener, boolean withAll) {
        super(context);
        labels.add("全部");
        dates.add("");
        SimpleDateFormat labelFormat = new SimpleDateFormat("MM月dd日", Locale.SIMPLIFIED_CHINESE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over month and year ends, so starting on 30 December the entries
        // run through 5 January, and the year in dates changes with them.
        for (int i = 0; i < DAYS; i++) {
            labels.add(labelFormat.format(calendar.getTime()));
            dates.add(dateFormat.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        // When withAll is false, the rows shown skip entry 0. The offset is added back on click,
        // so a tap on the top row then gives pos 1, today.
        final int offset = withAll ? 0 : 1;
        ListView listView = (ListView) LayoutInflater.from(context).inflate(R.layout.dialog_date_filter, null);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                labels.subList(offset, labels.size())));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int pos = position + offset;
                dismiss();
                listener.onDateSelected(pos, labels.get(pos), dates.get(pos));
            }
        });

        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with the background drawable set below, lets
        // a tap outside the popup or the back key close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Returns the label of entry pos: "全部" for 0, today's "MM月dd日" for 1.
     */
    public String getSearchDate(int pos) {
        return labels.get(pos);
    }
}
