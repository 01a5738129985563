/*
 * Shows a date dialog. dateTimePicKDialog seeds a DatePicker from initDate. On confirm it formats
 * the picked day with the same pattern, writes it into inputDate and passes it to callBackTime.
 * The dialog is already shown when it is returned, so callers only keep it to dismiss it.
 */
package com.lanrevo.assistant.member.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanrevo.assistant.R;
import com.lanrevo.assistant.member.callback.CallBackTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date dialog starting at initDate ("yyyy-MM-dd", today when it does not parse); "确定" writes the
 * chosen date into the TextView and hands it to the callback in the same form.
 */
public class DateTimePickDialogUtil {
    private Context mContext;
    private String initDate;
    private TextView inputDate;
    private CallBackTime callBackTime;

    public DateTimePickDialogUtil(Context context, String initDate, TextView inputDate, CallBackTime callBackTime) {
        this.mContext = context;
        this.initDate = initDate;
        this.inputDate = inputDate;
        this.callBackTime = callBackTime;
    }

    public AlertDialog dateTimePicKDialog() {
        // One format both parses initDate and formats the result, so the text written back has the
        // same form as the text read. It is final because the click listener uses it.
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(format.parse(initDate));
        } catch (ParseException e) {
            // today stays
        }
        View dateTimeLayout = LayoutInflater.from(mContext).inflate(R.layout.common_datetime, null);
        final DatePicker datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        // Calendar months start at 0, as DatePicker expects, so no offset is added.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
        return new AlertDialog.Builder(mContext)
                .setTitle(initDate)
                .setView(dateTimeLayout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A fresh Calendar keeps the current time of day; only year, month and day
                        // are replaced. The format drops the time anyway.
                        Calendar chosen = Calendar.getInstance();
                        chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        String date = format.format(chosen.getTime());
                        inputDate.setText(date);
                        // The TextView is updated before the callback, so the new date is already
                        // on screen when the callback runs.
                        callBackTime.time(date);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
