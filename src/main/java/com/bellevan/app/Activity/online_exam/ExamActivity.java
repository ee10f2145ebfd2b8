/*
 * Runs a timed multiple-choice exam: onCreate reads the exam id and minute count from the intent,
 * then posts the exam id to the examQuestions endpoint. The response fills questionList with one
 * ViewPager page per question, and only then does the countdown start. Each page's four check
 * boxes act as a single choice and write the chosen letter into that question's model. A confirmed
 * submit tap, or the countdown reaching zero, turns questionList into a JSON array and posts it to
 * saveResult, whose reply decides whether the screen closes or the user can try again. The
 * jsonArray field is shared between building the payload and sending it from the confirmation
 * dialog.
 */
package com.bellevan.app.Activity.online_exam;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.bellevan.app.util.mytimer.CountDownListener;
import com.bellevan.app.util.mytimer.CountDownView;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the countdown's listener so that the end of the timer can submit on its own.
 */
public class ExamActivity extends AppCompatActivity implements CountDownListener {

    public ViewPager pager;
    TextView pervious, submit;
    TextView next;
    String USER_ID;
    private PagerSlidingTabStrip strip;
    private Toolbar toolbar;
    /**
     * Tab labels kept parallel to questionList: index i holds the string of i + 1, and the
     * adapter's getPageTitle reads them.
     */
    private ArrayList<String> pageTitles = new ArrayList<>();
    private SlidingImage_Adapter adapter;
    CountDownView countDownView;
    String examId, time, classId, sectionId;
    /**
     * Payload built from questionList just before a submit; the confirmation dialog's yes button
     * sends whatever this field holds at the moment it is tapped.
     */
    JSONArray jsonArray;
    /**
     * Filled by the question fetch and changed by the option check boxes through the adapter; both
     * submit paths read their answers from it.
     */
    ArrayList<QuestionModel> questionList = new ArrayList<QuestionModel>();
    /**
     * Exam length in milliseconds, converted from the minute string in the intent.
     */
    int timeInt;
    Activity activity;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // FLAG_SECURE keeps the window out of screenshots and shows it blank in the recent-apps
        // list, on top of the full-screen, untitled window requested above.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_exam_new);
        activity = this;

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            examId = extras.getString("id");
            time = extras.getString("time");
            Log.e("time", time + " 0---00---");
            classId = extras.getString("class_id");
            Log.e("classId", classId + " 0---00---");
            sectionId = extras.getString("section_id");
            Log.e("examId", examId + " 0---00---");
        }

        // The time extra is a whole number of minutes; for example "30" becomes 30 * 60 * 1000 =
        // 1,800,000 ms for the countdown.
        timeInt = Integer.parseInt(time);
        timeInt = timeInt * 60 * 1000;

        Log.e("timeInt", timeInt + " --->");
        countDownView = findViewById(R.id.count_down);
        // The view is only configured here; it starts counting in the fetch success handler, so
        // the clock does not run while the questions load.
        countDownView.setStartDuration(timeInt);
        countDownView.setListener(this);

        sessionManager = new SessionManager(activity);

        HashMap<String, String> user = sessionManager.getUserDetails();
        // This user id goes into every answer record that is submitted later.
        USER_ID = user.get("user_id");

        strip = findViewById(R.id.strip);
        pager = findViewById(R.id.pager);
        toolbar = findViewById(R.id.toolbar);
        pervious = findViewById(R.id.pervious);
        next = findViewById(R.id.next);
        submit = findViewById(R.id.submit);

        strip.setTextColor(Color.parseColor("#000000"));
        strip.setTabChoseTextColor(Color.parseColor("#df322e"));
        strip.setTextSize(13);
        strip.setTabChoseTextSize(17);
        strip.setIndicatorColor(Color.parseColor("#df322e"));
        strip.setIndicatorHeight(4);
        strip.setUnderlineHeight(1);
        strip.setShouldExpand(true);
        strip.setDividerColor(android.R.color.transparent);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ViewPager clamps out-of-range indices, so tapping past either end has no effect.
                pager.setCurrentItem((pager.getCurrentItem() + 1), true);
            }
        });

        pervious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pager.setCurrentItem((pager.getCurrentItem() - 1), true);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Previous is hidden on the first question, and on the last question next is
                // replaced by submit, so the submit button can only be reached on the last page.
                if (pager.getCurrentItem() == 0)
                    pervious.setVisibility(View.GONE);
                else
                    pervious.setVisibility(View.VISIBLE);

                Log.e("---->", pager.getAdapter().getCount() + "---");
                if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
                    next.setVisibility(View.GONE);
                    submit.setVisibility(View.VISIBLE);
                }
                else {
                    next.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Builds the payload at tap time, one object per question with examId, user_id, ques_id
        // and student_answer. For example, with two questions where only the first was answered
        // with B, the first entry carries "b" and the second carries whatever its model holds.
        submit.setOnClickListener(v -> {
            jsonArray = new JSONArray();
            JSONObject object = null;
            for (int i = 0; questionList.size() > i; i++) {
                Log.e("value: ", questionList.get(i).value + " -->");

                try {
                    // A fresh object is made for each question; if a put throws, the partly filled
                    // object is still added, so there is still one entry per question.
                    object = new JSONObject();
                    object.put("examId", examId);
                    object.put("user_id", USER_ID);
                    object.put("ques_id", questionList.get(i).id);
                    object.put("student_answer", questionList.get(i).value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonArray.put(object);

            }

            new AlertDialog.Builder(activity)
                    .setTitle("Submit exam")
                    .setMessage("Are you sure you want to submit this exam?")

                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        // Sends the array held in the field when yes is tapped; no simply closes
                        // the dialog and leaves the exam running.
                        RequestParams params1 = new RequestParams();
                        params1.put("exam_result", jsonArray);
                        saveResultTask(params1);
                    })

                    // A null listener allows the button to dismiss the dialog and take no further action.
                    .setNegativeButton(android.R.string.no, null)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

            Log.e("JsonArray: ", String.valueOf(jsonArray));

        });

        // Questions are requested as the last step, after every view and listener above is set up,
        // because the success handler uses pager, strip and countDownView.
        RequestParams params = new RequestParams();
        params.put("exam_id", examId);
        fetchingDataTask(params);

    }

    /**
     * Posts the exam id to examQuestions behind a non-cancellable progress dialog with a 30-second
     * timeout. On a reply it can parse, it builds the question list, pager and tabs and then
     * starts the timer.
     */
    public void fetchingDataTask(RequestParams postParam) {
        SimpleArcDialog ArcDialog = new SimpleArcDialog(this);
        ArcConfiguration configuration = new ArcConfiguration(this);
        ArcDialog.setConfiguration(configuration);
        ArcDialog.setCancelable(false);
        ArcDialog.show();

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(30000);
        asyncHttpClient.post(AppClass.BASE_URL + "examQuestions", postParam, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = responseBody.toString();
                Log.e("responseBody", s + "successstatus code" + statusCode);

                try {
                    // The body is decoded as UTF-8 and parsed. Any exception from here on,
                    // including a reply with no quesList array (optJSONArray then returns null),
                    // goes to the catch, which only dismisses the dialog, so the pager stays empty
                    // and the timer never starts.
                    String response = new String(responseBody, "UTF-8");
                    Log.e("response", response);
                    JSONObject result = new JSONObject(response);
                    Log.e("Response from Server", result.toString());
                    ArcDialog.dismiss();
                    // Replacing the list means the adapter built below gets this instance, so
                    // later answer writes reach the same models that the submit code reads.
                    questionList = new ArrayList<>();
                    JSONArray jsonArray = result.optJSONArray("quesList");
                    int length = jsonArray.length();
                    int position = 0;
                    for (int i = 0; i < length; i++) {
                        JSONObject JsonQuestion = jsonArray.getJSONObject(i);
                        // optString returns an empty string for a missing key, so a question with
                        // missing fields still gets a page.
                        String id = JsonQuestion.optString("id");
                        String question = JsonQuestion.optString("question");
                        String exam_id = JsonQuestion.optString("exam_id");
                        String a = JsonQuestion.optString("a");
                        String b = JsonQuestion.optString("b");
                        String c = JsonQuestion.optString("c");
                        String d = JsonQuestion.optString("d");
                        String answer = JsonQuestion.optString("answer");

                        Log.e("question", ":" + question);
                        // The pre-increment makes titles 1-based: the first question gets the tab
                        // "1", and position ends equal to the question count.
                        pageTitles.add(String.valueOf(++position));

                        QuestionModel questionModel = new QuestionModel(id, question, exam_id, a, b, c, d, answer, false, "");

                        questionList.add(questionModel);


                    }

                    adapter = new SlidingImage_Adapter(getApplicationContext(), questionList);

                    pager.setAdapter(adapter);
                    strip.setViewPager(pager);
                    // Keeping as many off-screen pages as there are questions keeps every page
                    // alive, so the check box states the user set are not lost to a destroy and
                    // re-inflate, which would show blank boxes.
                    pager.setOffscreenPageLimit(position);

                    countDownView.start();


                } catch (Exception e) {
                    ArcDialog.dismiss();
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String s = responseBody + "";
                Log.e("responseBody", s + "failstatus code" + statusCode);
                ArcDialog.dismiss();
            }
        });
    }

    /**
     * Builds one page per QuestionModel and writes answers back into the list it was given, which
     * is the activity's questionList.
     */
    public class SlidingImage_Adapter extends PagerAdapter {
        private ArrayList<QuestionModel> questionModels;
        private LayoutInflater inflater;
        private Context context;

        public SlidingImage_Adapter(Context context, ArrayList<QuestionModel> questionModels) {
            this.context = context;
            this.questionModels = questionModels;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return questionModels.size();
        }

        @Override
        public Object instantiateItem(ViewGroup view, final int position) {


            // Inflated without attaching; the view is added to the container below at index 0 and
            // returned as the page key that isViewFromObject matches.
            View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);

            final TextView question = (TextView) imageLayout.findViewById(R.id.questions);
            final CheckBox one = (CheckBox) imageLayout.findViewById(R.id.checkBox1);
            final CheckBox two = (CheckBox) imageLayout.findViewById(R.id.checkBox2);
            final CheckBox three = (CheckBox) imageLayout.findViewById(R.id.checkBox3);
            final CheckBox four = (CheckBox) imageLayout.findViewById(R.id.checkBox4);

            one.setOnCheckedChangeListener(new InstantiateItemCheckedChangeListener(this, position, one, two, three, four));

            // When checked, each option listener stores its letter and unchecks the other three.
            // Those unchecks fire the other listeners with false, but a listener clears the value
            // only when all four boxes are unchecked. For example, moving from B to C: C's
            // listener stores "c", unchecking B runs B's listener, C is still checked, so "c"
            // stays. Unchecking the only checked box leaves all four unchecked and sets the value
            // to "".
            two.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    questionModels.get(position).setValue("b");
                    // The box is already checked, so this call fires no second event.
                    two.setChecked(true);
                    one.setChecked(false);
                    three.setChecked(false);
                    four.setChecked(false);
                } else if (!one.isChecked() && !two.isChecked() && !three.isChecked() && !four.isChecked()) {
                    questionModels.get(position).setValue("");
                }
            });

            three.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    questionModels.get(position).setValue("c");
                    three.setChecked(true);
                    one.setChecked(false);
                    two.setChecked(false);
                    four.setChecked(false);
                } else if (!one.isChecked() && !two.isChecked() && !three.isChecked() && !four.isChecked()) {
                    questionModels.get(position).setValue("");
                }
            });

            four.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    questionModels.get(position).setValue("d");
                    four.setChecked(true);
                    one.setChecked(false);
                    two.setChecked(false);
                    three.setChecked(false);
                } else if (!one.isChecked() && !two.isChecked() && !three.isChecked() && !four.isChecked()) {
                    questionModels.get(position).setValue("");
                }
            });


            // Every newly inflated page starts with all boxes unchecked; the stored value is not
            // read back into them.
            question.setText(questionModels.get(position).getQuestion());
            one.setText(questionModels.get(position).getA());
            two.setText(questionModels.get(position).getB());
            three.setText(questionModels.get(position).getC());
            four.setText(questionModels.get(position).getD());


            view.addView(imageLayout, 0);

            return imageLayout;
        }

        // the first option's handler, called through InstantiateItemCheckedChangeListener
        public void onFirstOptionChecked(int position, CheckBox one, CheckBox two,
                CheckBox three, CheckBox four, android.widget.CompoundButton compoundButton, boolean b) {
            // Applies the same rule as the other three options, for the letter "a".
            if (b) {
                questionModels.get(position).setValue("a");
                one.setChecked(true);
                two.setChecked(false);
                three.setChecked(false);
                four.setChecked(false);
            } else if (!one.isChecked() && !two.isChecked() && !three.isChecked() && !four.isChecked()) {
                questionModels.get(position).setValue("");
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are keyed by their own root view, which is the object instantiateItem returns.
            return view.equals(object);
        }

        public CharSequence getPageTitle(int position) {
            // Reads the activity's title list, which is indexed the same way as the question list.
            return pageTitles.get(position);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * Returning null means the pager keeps no adapter state across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }


    /**
     * Posts the answer array under exam_result to saveResult behind a non-cancellable progress
     * dialog; the reply's Status and Msg decide what the user sees.
     */
    public void saveResultTask(RequestParams postParam) {
        SimpleArcDialog ArcDialog = new SimpleArcDialog(this);
        ArcConfiguration configuration = new ArcConfiguration(this);
        ArcDialog.setConfiguration(configuration);
        ArcDialog.setCancelable(false);
        ArcDialog.show();


        Log.e("url", AppClass.BASE_URL + "saveResult");
        Log.e("params", postParam + "");

        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(30000);
        asyncHttpClient.post(AppClass.BASE_URL + "saveResult", postParam, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String s = responseBody.toString();
                Log.e("responseBody", s + "successstatus code" + statusCode);

                try {
                    String response = new String(responseBody, "UTF-8");
                    Log.e("response", response);
                    JSONObject result = new JSONObject(response);
                    Log.e("Response from Server", result.toString());
                    ArcDialog.dismiss();

                    // getString throws when Status or Msg is missing; that goes to the catch,
                    // which only dismisses the dialog and shows no message.
                    String status = result.getString("Status");
                    String msg = result.getString("Msg");

                    // Status "1", compared ignoring case, means success: the list is emptied and
                    // the OK button of a non-cancellable dialog closes the exam. Any other status
                    // shows Msg and keeps the screen open, so the answers remain and can be sent
                    // again.
                    if (status.equalsIgnoreCase("1")) {
                        questionList = new ArrayList<>();
                        new AlertDialog.Builder(activity)
                                .setTitle("Success")
                                .setMessage(msg)
                                .setCancelable(false)
                                .setPositiveButton("OK", (dialog, which) -> finish())
                                .show();
                    } else {
                        new AlertDialog.Builder(activity)
                                .setTitle("Submit exam")
                                .setMessage(msg)
                                .setPositiveButton("OK", null)
                                .show();
                    }

                } catch (Exception e) {
                    ArcDialog.dismiss();
                    e.printStackTrace();

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                String s = responseBody + "";
                Log.e("responseBody", s + "failstatus code" + statusCode);
                ArcDialog.dismiss();
                // A transport failure or error status keeps the answers in questionList, so the
                // user can submit again from the last page.
                new AlertDialog.Builder(activity)
                        .setTitle("Submit exam")
                        .setMessage("The exam was not saved. Please submit it again.")
                        .setPositiveButton("OK", null)
                        .show();
            }
        });
    }


    @Override
    public void onFinishCountDown() {
        // When time runs out, the answers are sent at once with no confirmation dialog.
        submitExam();
    }

    /**
     * Shows a reminder to submit; both buttons only dismiss it and change nothing.
     */
    public void alertScreenFocus() {
        new AlertDialog.Builder(activity)
                .setTitle("Submit Exam")
                .setMessage("Please submit exam before closing the app ")

                // Specifying a listener allows you to take an action before dismissing the dialog.
                // The dialog is automatically dismissed when a dialog button is clicked.
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                // A null listener allows the button to dismiss the dialog and take no further action.
                .setNegativeButton(android.R.string.no, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Builds the same per-question records as the submit button and posts them directly.
     */
    private void submitExam() {
        jsonArray = new JSONArray();
        JSONObject object = null;
        for (int i = 0; questionList.size() > i; i++) {
            Log.e("value: ", questionList.get(i).value + " -->");

            try {
                object = new JSONObject();
                object.put("examId", examId);
                object.put("user_id", USER_ID);
                object.put("ques_id", questionList.get(i).id);
                object.put("student_answer", questionList.get(i).value);
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonArray.put(object);

        }

        RequestParams params = new RequestParams();
        params.put("exam_result", jsonArray);
        saveResultTask(params);
    }

}
