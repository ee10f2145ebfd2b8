/*
 * Shows one month of a student's attendance as calendar marks, a present/absent/holiday pie chart,
 * day counts and a percentage ring. onCreate reads the student id from the session and requests
 * the current month. Each later month change requests that month, except April 2020 and April
 * 2021, which replace the content with validationView. SendRequestToserver zeroes the counters and
 * marks, posts to prarent_attendance and refills the shared AppClass.rows_atte list on success. It
 * then marks and tallies each date, calls BindChart and fills the texts. Tapping a date looks it
 * up in that shared list and shows its type in a dialog.
 */
package com.bellevan.app.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.eralp.circleprogressview.CircleProgressView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.bellevan.app.Model.Model_Att;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.wang.avi.AVLoadingIndicatorView;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sun.bob.mcalendarview.MCalendarView;
import sun.bob.mcalendarview.listeners.OnDateClickListener;
import sun.bob.mcalendarview.listeners.OnMonthChangeListener;
import sun.bob.mcalendarview.vo.DateData;
import sun.bob.mcalendarview.vo.MarkedDates;

public class CalendarActivity extends AppCompatActivity implements View.OnClickListener {

    private MCalendarView calendarView;
    private TextView textMonth, textYear;
    private AVLoadingIndicatorView avi;
    private PieChart pieChart;
    private ArrayList<Entry> yvalues;
    private boolean undo = false;
    private SessionManager sessionManager;
    /**
     * Indexed from 0, so it takes Calendar.MONTH as is (2 gives March), but the calendar
     * listener's 1-based month must be reduced by one.
     */
    private String[] month_str = {"January", "February", "March","April","May","June","July","August","September","October","November","December"};
    private int[] month_int = {1, 2, 3,4,5,6,7,8,9,10,11,12};
    private int month, year;
    private String USER_ID = "";
    /**
     * Holds the month as 1 to 12. onCreate sets it from the 0-based Calendar.MONTH plus one, and
     * the month listener overwrites it.
     */
    private int month_excepton = 0;

    /**
     * Normalizes a yyyy-MM-dd string to dd-MMM-yyyy so two spellings of one date compare equal;
     * 2021-03-05 and 2021-3-5 both become 05-Mar-2021 in an English locale. The month name follows
     * the default locale, and unparsable input is logged and returns null.
     */
    public String parseDateToddMMyyyy(String time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
        String date = null;
        try {
            date = outputFormat.format(inputFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.calendar_activity);

        // The home image closes the screen.
        ImageView ImageHome = (ImageView) findViewById(R.id.ImageHome);
        ImageHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sessionManager = new SessionManager(this);
        textYear = (TextView) findViewById(R.id.textYear);
        textMonth = (TextView) findViewById(R.id.textMonth);
        pieChart = (PieChart) findViewById(R.id.piechart);
        activeDays = (TextView) findViewById(R.id.activeDays);
        presentDays = (TextView) findViewById(R.id.presentDays);
        absentDays = (TextView) findViewById(R.id.absentDays);
        holidayDays = (TextView) findViewById(R.id.holidayDays);
        percentage = (TextView) findViewById(R.id.percentage);
        complete_screen = (ScrollView) findViewById(R.id.complete_screen);
        backToAttendance = (Button) findViewById(R.id.backToAttendance);
        validationView = (CardView) findViewById(R.id.validationView);

        getUserDetails();

        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based (January is 0), so it indexes month_str directly and is sent
        // to the server as month + 1.
        month = calendar.get(Calendar.MONTH);
        month_excepton = month + 1;

        textYear.setText(String.valueOf(year));
        textMonth.setText(String.valueOf(month_str[month]));

        calendarView = (MCalendarView) findViewById(R.id.calendar);
        calendarView.hasTitle(true);

        avi = (AVLoadingIndicatorView) findViewById(R.id.avi);

        // monthChane arrives as 1 to 12, as month_str[monthChane - 1] shows; a 3 labels the screen
        // March and requests month 3.
        calendarView.setOnMonthChangeListener(new OnMonthChangeListener() {
            @Override
            public void onMonthChange(int yearChange, int monthChane) {
                // Kept in month_excepton only for the April test below; the request itself uses
                // monthChane.
                month_excepton = monthChane;
                Log.e("month_excepton", month_excepton + " -->");
                Log.e("month", monthChane + " -->");

                // For these two year and month pairs (April 2020 and April 2021) the data view is
                // hidden, validationView is shown and no request is sent.
                if (month_excepton == 4 && yearChange == 2020) {
                    complete_screen.setVisibility(View.GONE);
                    validationView.setVisibility(View.VISIBLE);
                } else if (monthChane == 4 && yearChange == 2021) {
                    complete_screen.setVisibility(View.GONE);
                    validationView.setVisibility(View.VISIBLE);
                } else {
                    textYear.setText(String.valueOf(yearChange));
                    textMonth.setText(String.valueOf(month_str[monthChane - 1]));

                    // The request carries a single form field, data, holding a JSON object with
                    // student_id, month and year.
                    RequestParams params = new RequestParams();
                    JSONObject object = new JSONObject();
                    try {
                        object.put("student_id", USER_ID);
                        object.put("month", monthChane);
                        object.put("year", yearChange);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params.put("data", object);
                    SendRequestToserver(params);
                    Log.e("CalendarActivity: ", String.format("%d-%d", yearChange, monthChane));
                }
            }
        });

        // Runs after the month listener is installed and loads the month computed above.
        DataRequest();

        calendarView.setOnDateClickListener(new OnDateClickListener() {
            @Override
            public void onDateClick(View view, DateData date) {
                // Month and day are not zero-padded here (2021-3-5), so both sides go through
                // parseDateToddMMyyyy before they are compared.
                String value = date.getYear() + "-" + date.getMonth() + "-" + date.getDay();
                String firstDate = null;
                String secondDate = null;
                // Searches the records of the last successful response. Only the first match opens
                // a dialog, because break ends the loop.
                for (int i = 0; i < AppClass.rows_atte.size(); i++) {
                    Log.e("a1", AppClass.rows_atte.get(i).getDate() + "--->");
                    Log.e("a2", value + "--->");

                    try {
                        firstDate = parseDateToddMMyyyy(AppClass.rows_atte.get(i).getDate());
                        secondDate = parseDateToddMMyyyy(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (firstDate.equals(secondDate)) {
                        String finalDay;
                        SimpleDateFormat simpledateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                        Date date1 = null;
                        try {
                            date1 = simpledateFormat.parse(secondDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // EEEE yields the weekday name in the default locale. A Sunday shows the
                        // word Sunday instead of the record's type.
                        SimpleDateFormat simpleFormat = new SimpleDateFormat("EEEE");
                        finalDay = simpleFormat.format(date1);
                        if (finalDay.equalsIgnoreCase("Sunday")) {
                            new AlertDialog.Builder(CalendarActivity.this).setTitle(secondDate).setMessage("Sunday").setPositiveButton("Ok", (dialogInterface, which) -> {
                                dialogInterface.dismiss();
                            }).show();
                        } else {
                            // The dialog is built before break runs, so i still points at the
                            // matching record.
                            new AlertDialog.Builder(CalendarActivity.this).setTitle(secondDate).setMessage(AppClass.rows_atte.get(i).getType() + "").setPositiveButton("Ok", (dialogInterface, which) -> {
                                dialogInterface.dismiss();
                            }).show();
                        }
                        break;
                    }
                }
            }
        });

        backToAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting a fresh instance and finishing this one recreates the layout and
                // reloads the current month. This is the way back from validationView.
                startActivity(new Intent(CalendarActivity.this, CalendarActivity.class));
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button closes the screen, and the event still passes on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the pie from the counts left by the last response. Entries at x-index 0, 1 and 2 line
     * up with the labels Present, Absent and Holiday and with the three colors, so those lists
     * must keep the same order. Percent values are off, so the slices show raw counts.
     */
    public void BindChart() {
        int[] colors = {Color.rgb(51, 218, 194), Color.rgb(255, 0, 0), Color.rgb(255, 189, 91)};
        pieChart.setUsePercentValues(false);
        yvalues = new ArrayList<Entry>();

        yvalues.add(new Entry(count_p, 0));
        yvalues.add(new Entry(count_a, 1));
        yvalues.add(new Entry(count_h, 2));

        //create the formatter
        ValueFormatter f = new ValueFormatter() {
            @Override
            public String getFormattedValue(float v, Entry entry, int i, ViewPortHandler viewPortHandler) {
                return "" + (int) v;
            }
        };

        PieDataSet dataSet = new PieDataSet(yvalues, ""); // add entries to dataset
        //set the valueformatter
        dataSet.setValueFormatter(f);

        dataSet.setSliceSpace(5f);
        dataSet.setColors(colors);

        ArrayList<String> xVals = new ArrayList<String>();
        xVals.add("Present");
        xVals.add("Absent");
        xVals.add("Holiday");

        PieData data = new PieData(xVals, dataSet);
        pieChart.setData(data);
        pieChart.setDescription("Student Attendance");
        pieChart.invalidate();
    }

    /**
     * The cast truncates toward zero, so 3.7 gives 3.
     */
    public String getFormattedValue(float value) {
        return "" + (int) value;
    }

    @Override
    public void onClick(View view) {
    }

    public void getUserDetails() {
        // get user data from session
        HashMap<String, String> user = sessionManager.getUserDetails();
        // user id
        USER_ID = user.get("user_id");
    }

    /**
     * Sends the month found in onCreate, converted from 0-based to 1-based; a 2 becomes 3 for
     * March.
     */
    public void DataRequest() {
        numberOfDays = 0;
        numberOfSunday = 0;
        numberOfholiday = 0;
        numberOfPresent = 0;
        numberOfAbsent = 0;
        RequestParams params = new RequestParams();
        JSONObject object = new JSONObject();
        try {
            object.put("student_id", USER_ID);
            object.put("month", month + 1);
            object.put("year", year);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", object);
        SendRequestToserver(params);
    }

    /**
     * Per-type tallies used only by the chart: type 1 present, 4 absent, 5 holiday.
     */
    private int count_p = 0;
    private int count_a = 0;
    private int count_h = 0;
    private int tempMonth = 0;

    /**
     * Tallies for the text views. numberOfDays is the number of records returned, not the number
     * of days in the month.
     */
    private int numberOfDays = 0;
    private int numberOfSunday = 0;
    private int numberOfholiday = 0;
    private int numberOfPresent = 0;
    private int numberOfAbsent = 0;

    TextView absentDays, activeDays, holidayDays, presentDays, percentage;
    Button backToAttendance;
    ScrollView complete_screen;
    CardView validationView;

    private void SendRequestToserver(RequestParams params) {
        // Everything from the previous month is zeroed and its marks removed before the new
        // request, so counts and marks never add up across months.
        numberOfDays = 0;
        numberOfSunday = 0;
        numberOfholiday = 0;
        numberOfPresent = 0;
        numberOfAbsent = 0;
        calendarView.getMarkedDates().getAll().clear();
        count_a = 0;
        count_p = 0;
        count_h = 0;
        avi.setVisibility(View.VISIBLE);
        AsyncHttpClient client = new AsyncHttpClient();
        Log.e(" URl", " : " + AppClass.BASE_URL + "prarent_attendance");
        Log.e(" URl Data", " : " + params);

        // Requests taking longer than 30000 ms, 30 seconds, end in onFailure.
        client.setTimeout(30000);

        client.post(AppClass.BASE_URL + "prarent_attendance", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                try {
                    // The spinner is hidden before parsing, so it also goes away when the catch
                    // below runs.
                    avi.setVisibility(View.GONE);
                    String result = new String(responseBody, "UTF-8");
                    Log.e("GetResponse", "" + result);

                    JSONObject jsonObject = new JSONObject(result);
                    // This endpoint reports success under Status with a capital S.
                    if (jsonObject.getBoolean("Status")) {
                        // The shared list is cleared only here, so date taps keep matching older
                        // records until a successful response arrives.
                        AppClass.rows_atte.clear();
                        ArrayList<DateData> dates = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("attList");

                        int j = 0;
                        while (jsonArray.length() > j) {
                            JSONObject object = jsonArray.getJSONObject(j);
                            String date = object.getString("date");
                            String delimiter = "-";
                            String[] temp;
                            // A date such as 2021-03-05 splits into 2021, 3 and 5, which become
                            // the year, month and day of the DateData. A date that is not three
                            // numbers throws, and the outer catch drops the rest of the update.
                            temp = date.split(delimiter);

                            dates.add(new DateData(Integer.parseInt(temp[0]), Integer.parseInt(temp[1]), Integer.parseInt(temp[2])));

                            Integer.parseInt(temp[0]);
                            tempMonth = Integer.parseInt(temp[1]);

                            // The record keeps the date, the type id and the type text that the
                            // date-tap dialog shows.
                            Model_Att models = new Model_Att(object.getString("date"), object.getString("attendence_type_id"), object.getString("type"));
                            AppClass.rows_atte.add(models);

                            // For the chart, type id 1 counts as present, 4 as absent and 5 as
                            // holiday. Other ids only affect the calendar mark style and the texts.
                            if (object.getString("attendence_type_id").equalsIgnoreCase("1")) {
                                count_p++;
                            } else if (object.getString("attendence_type_id").equalsIgnoreCase("4")) {
                                count_a++;
                            } else if (object.getString("attendence_type_id").equalsIgnoreCase("5")) {
                                count_h++;
                            }

                            j++;
                        }

                        // j stops at the array length, so numberOfDays counts records. Present and
                        // absent are copied straight from the chart tallies.
                        numberOfDays = j;
                        numberOfPresent = count_p;
                        numberOfAbsent = count_a;

                        Log.e("Sizedates: ", String.valueOf(dates.size()));
                        Log.e("Sizerows_atte: ", String.valueOf(AppClass.rows_atte.size()));

                        // Default style before the loop; each iteration then sets its own style
                        // before marking its date.
                        calendarView.setMarkedStyle(3, 0xFF0000FF);

                        for (int index = 0; index < dates.size(); index++) {
                            Log.e("Day: ", String.valueOf(dates.get(index).getDay()));
                            Log.e("I: ", String.valueOf(index));

                            // dates and rows_atte were filled in the same loop, so one index refers
                            // to the same record in both lists.
                            if (AppClass.rows_atte.get(index).getAttendence_type_id().equalsIgnoreCase("10")) {
                                // Type 10 gets the logo drawable on light grey. Any id not listed
                                // falls through to the last branch, with the logo on blue.
                                calendarView.setMarkedStyle(R.drawable.logo, Color.rgb(230, 230, 230));
                            } else if (AppClass.rows_atte.get(index).getAttendence_type_id().equalsIgnoreCase("1")) {
                                // Types 1, 3 and 6 share the present color, but only type 1 is
                                // counted as present.
                                calendarView.setMarkedStyle(3, Color.rgb(51, 218, 194));
                            } else if (AppClass.rows_atte.get(index).getAttendence_type_id().equalsIgnoreCase("4")) {
                                calendarView.setMarkedStyle(3, 0xFFFF0000);
                            } else if (AppClass.rows_atte.get(index).getAttendence_type_id().equalsIgnoreCase("5")) {
                                calendarView.setMarkedStyle(3, Color.rgb(255, 204, 0));
                            } else if (AppClass.rows_atte.get(index).getAttendence_type_id().equalsIgnoreCase("6")) {
                                calendarView.setMarkedStyle(3, Color.rgb(51, 218, 194));
                            } else if (AppClass.rows_atte.get(index).getAttendence_type_id().equalsIgnoreCase("3")) {
                                calendarView.setMarkedStyle(3, Color.rgb(51, 218, 194));
                            } else if (AppClass.rows_atte.get(index).getAttendence_type_id().equalsIgnoreCase("11")) {
                                calendarView.setMarkedStyle(3, Color.rgb(255, 204, 153));

                                Date inputDate = new SimpleDateFormat("yyyy-MM-dd").parse(AppClass.rows_atte.get(index).getDate());
                                String finalDay = new SimpleDateFormat("EEEE").format(inputDate);
                                String dateToCheck = finalDay;

                                Log.e("finalDay", finalDay + "");
                                Log.e("date to check", dateToCheck);

                                if (!dateToCheck.equalsIgnoreCase("Sunday")) {
                                    numberOfholiday++;
                                }

                            } else {
                                calendarView.setMarkedStyle(R.drawable.logo, 0xFF0000FF);
                            }

                            // This check runs after the type styles, so a Sunday gets the Sunday
                            // color whatever its type and is counted only in numberOfSunday. Type
                            // 5 adds a holiday only on other days, so each weekday type 5 or 11
                            // record adds one holiday and no record is counted twice.
                            Date inputDate = new SimpleDateFormat("yyyy-MM-dd").parse(AppClass.rows_atte.get(index).getDate());
                            String finalDay = new SimpleDateFormat("EEEE").format(inputDate);
                            String dateToCheck = finalDay;

                            Log.e("finalDay", finalDay + "");
                            Log.e("date to check", dateToCheck);

                            if (dateToCheck.equalsIgnoreCase("Sunday")) {
                                calendarView.setMarkedStyle(3, Color.rgb(255, 204, 153));
                                numberOfSunday++;
                            } else if (AppClass.rows_atte.get(index).getAttendence_type_id().equalsIgnoreCase("5")) {
                                numberOfholiday++;
                            }

                            // The mark uses the values split from this record's date, under the
                            // style chosen last in this iteration.
                            calendarView.markDate(dates.get(index).getYear(), dates.get(index).getMonth(), dates.get(index).getDay());
                            MarkedDates.getInstance().notifyObservers();
                        }

                        // The chart's Holiday slice counts every type 5 record, Sundays included,
                        // so it can differ from the holiday text, which adds Sundays to weekday
                        // type 5 and 11 records.
                        BindChart();

                        Log.e("numberOfDays", numberOfDays + "  ");
                        Log.e("numberOfSunday", numberOfSunday + "  ");
                        Log.e("numberOfholiday", numberOfholiday + "  ");
                        Log.e("numberOfPresent", numberOfPresent + "  ");
                        Log.e("numberOfAbsent", numberOfAbsent + "  ");


                        // Example: 30 records with 4 Sundays and 2 weekday type 5 or 11 records give
                        // 6 holiday days and 24 working days. With 18 present that is 18 * 100 / 24
                        // = 75%. Integer division truncates, so 17 present gives 70 rather than
                        // 70.8.
                        int numberOfholidaySunday = numberOfholiday + numberOfSunday;
                        int numberOfActive = numberOfDays - numberOfholidaySunday;

                        // Working days are the records minus Sundays and weekday holidays. Records
                        // of other types, such as absent ones, stay in.
                        activeDays.setText("Working Days: " + numberOfActive);
                        presentDays.setText(numberOfPresent + " days");
                        absentDays.setText(numberOfAbsent + " days");
                        holidayDays.setText(numberOfholidaySunday + " days");

                        // no working days means nothing to compare against
                        int attendancePercentage = numberOfActive > 0 ? (numberOfPresent * 100) / numberOfActive : 0;
                        percentage.setText("Attendance: " + attendancePercentage + "%");

                        // Circular Progress Bar configuration
                        CircleProgressView mCircleView;
                        mCircleView = (CircleProgressView) findViewById(R.id.circle_progress_view);
                        mCircleView.setTextEnabled(true);
                        mCircleView.setInterpolator(new AccelerateDecelerateInterpolator());
                        mCircleView.setStartAngle(45); // Starting Position
                        mCircleView.setProgressWithAnimation(attendancePercentage, 2000); // progress in percent, duration in milliseconds

                    } else {
                        // Only the spinner is hidden here. The texts, chart and ring keep the
                        // previous month's values, while its marks were already cleared before the
                        // request.
                        avi.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // Reached on bad JSON or a bad date. Whatever was counted, added to rows_atte
                    // or marked before the failure stays as it was.
                    e.printStackTrace();
                    Log.e("Error", "Hello Error in login");
                }

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // A failed or timed-out request hides the content and shows the same
                // validationView used for the excluded months.
                avi.setVisibility(View.GONE);
                complete_screen.setVisibility(View.GONE);
                validationView.setVisibility(View.VISIBLE);
            }
        });
    }
}
