/*
 * Shows a finished exam's score and lets the student page through each question, with the correct
 * and chosen options coloured. onCreate reads the exam id from the intent and the user id from the
 * session, styles the toolbar and tab strip, and wires the next and previous buttons and the page
 * listener. It then posts the exam and student ids to viewResult. The response handler builds
 * questionList, gives one mark per question whose student answer matches the correct one, and
 * animates the percentage. Only after that does it attach the nested pager adapter and the tab
 * strip.
 */
package com.bellevan.app.Activity.online_exam.result;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.eralp.circleprogressview.CircleProgressView;
import com.bellevan.app.Activity.online_exam.PagerSlidingTabStrip;
import com.bellevan.app.OtherClass.AppClass;
import com.bellevan.app.OtherClass.SessionManager;
import com.bellevan.app.R;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExamResultActivity extends AppCompatActivity {



    JSONArray jsonArray;
    /**
     * Both are reset at the start of each fetch and incremented once per parsed question.
     */
    int obtainedMarks;
    int totalMarks;
    private Toolbar toolbar;
    private PagerSlidingTabStrip strip;
    public ViewPager pager;
    private SlidingImage_Adapter adapter;
    /**
     * One title per question, numbered from 1, appended while parsing. getPageTitle reads it by
     * pager position.
     */
    private ArrayList<String> pageTitles = new ArrayList<>();

    Activity activity;
    TextView pervious, next, marks;
    SessionManager sessionManager;
    String USER_ID, examId;

    /**
     * Replaced by a fresh list on each successful response, and that new list is what the pager
     * adapter receives.
     */
    ArrayList<ExamResultModel> questionList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_result);
        activity = this;
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            examId = extra.getString("id");

        }

        sessionManager = new SessionManager(activity);
        USER_ID = sessionManager.getUserDetails().get("user_id");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        marks = findViewById(R.id.marks);
        toolbar.setNavigationIcon(R.drawable.ic_keyboard_arrow_left_white_24dp);
        toolbar.setTitle("Result");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> finish());
        strip = findViewById(R.id.strip);
        pager = findViewById(R.id.pager);
        pervious = findViewById(R.id.pervious);
        next = findViewById(R.id.next);
        // The selected tab and indicator share one colour, and the selected tab text is drawn
        // larger (17 versus 13).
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
            public void onClick(View v) {
                // ViewPager clamps the index, so tapping past the last page stays put. Before an
                // adapter is set, the call does nothing.
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            }
        });
        pervious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pager.setCurrentItem(pager.getCurrentItem() - 1, true);

            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Hides previous on the first page and next on the last. With 5 questions, next
                // hides at index 4.
                if (pager.getCurrentItem() == 0) {
                    pervious.setVisibility(View.GONE);
                } else {
                    pervious.setVisibility(View.VISIBLE);
                }
                Log.e("---->", pager.getAdapter().getCount() + "---");
                if (pager.getCurrentItem() == pager.getAdapter().getCount() - 1) {
                    next.setVisibility(View.GONE);
                } else {
                    next.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        RequestParams params = new RequestParams();
        params.put("exam_id", examId);
        params.put("student_id", USER_ID);
        fetchingDataTask(params);

    }


    public void fetchingDataTask(final RequestParams requestParams) {
        final SimpleArcDialog dialog = new SimpleArcDialog(this);
        dialog.setConfiguration(new ArcConfiguration(this));
        dialog.setCancelable(false);
        dialog.show();

        Log.e("url", AppClass.BASE_URL + "viewResult");
        Log.e("params", requestParams + " -->");

        // Reset before the request so the counts reflect only this response.
        obtainedMarks = 0;
        totalMarks = 0;
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(30 * 1000);
        client.post(AppClass.BASE_URL + "viewResult", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                Log.e("responseBody", responseBody.toString() + "successstatus code" + statusCode);
                try {

                    String response = new String(responseBody, "UTF-8");
                    Log.e("response", response);
                    JSONObject obj = new JSONObject(response);
                    Log.e("Response from Server", obj.toString());
                    dialog.dismiss();
                    questionList = new ArrayList<>();

                    JSONArray jsonArray = obj.optJSONArray("ResultList");

                    for (int j = 0, jsonArrayLength = jsonArray.length(); j < jsonArrayLength; j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);

                        String id = jsonObject.optString("id");
                        String question = jsonObject.optString("question");
                        String exam_id = jsonObject.optString("exam_id");
                        String a = jsonObject.optString("a");
                        String b = jsonObject.optString("b");
                        String c = jsonObject.optString("c");
                        String d = jsonObject.optString("d");
                        String correct_answer = jsonObject.optString("correct_answer");
                        String student_answer = jsonObject.optString("student_answer");

                        Log.e("question", ":" + question);

                        // Titles are the question numbers: the first question becomes "1", the
                        // second "2".
                        pageTitles.add(String.valueOf(j + 1));

                        totalMarks++;
                        // The comparison ignores case, so "A" and "a" count as a match.
                        if (student_answer.equalsIgnoreCase(correct_answer)) {
                            obtainedMarks++;
                        }

                        ExamResultModel examResultModel = new ExamResultModel(id, question, exam_id,
                                a, b, c, d, correct_answer, false, "", student_answer);

                        questionList.add(examResultModel);

                    }
                    // Integer division truncates: 7 of 9 correct gives 700 / 9 = 77. An empty
                    // ResultList leaves totalMarks at 0, and the division then throws into the
                    // catch, so neither the score nor the pager is shown.
                    int percntage = ((obtainedMarks * 100) / totalMarks);
                    CircleProgressView circleProgressView = findViewById(R.id.circle_progress_view);
                    circleProgressView.setTextEnabled(true);
                    circleProgressView.setInterpolator(new AccelerateDecelerateInterpolator());
                    circleProgressView.setStartAngle(45);
                    // Animates the ring from its current value to the percentage over 2000 ms.
                    circleProgressView.setProgressWithAnimation(percntage, 2000);
                    TextView percentage = findViewById(R.id.percentage);
                    percentage.setText("Marks: " + percntage + "%");
                    marks.setText("Total marks obtain " + obtainedMarks + " out of " + totalMarks);

                    // The adapter is created only after the list is complete, so getCount matches
                    // the number of titles.
                    adapter = new SlidingImage_Adapter(getApplicationContext(), questionList);
                    pager.setAdapter(adapter);
                    // Set after the adapter, because the strip reads its tab titles from the
                    // pager's adapter.
                    strip.setViewPager(pager);

                } catch (Exception e) {
                    // On a parse error the dialog closes and the pager keeps no adapter, so no
                    // question pages appear.
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                Log.e("responseBody", responseBody + "failstatus code" + statusCode);
                dialog.dismiss();
            }
        });
    }

    /**
     * An inner class, so it can reach the activity's resources and its pageTitles list.
     */
    public class SlidingImage_Adapter extends PagerAdapter {


        private ArrayList<ExamResultModel> examResultModels;
        private LayoutInflater inflater;
        private Context context;

        public SlidingImage_Adapter(Context context, ArrayList<ExamResultModel> examResultModels) {
            this.context = context;
            this.examResultModels = examResultModels;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return examResultModels.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View layout = inflater.inflate(R.layout.exam_result_row, container, false);
            TextView question = layout.findViewById(R.id.questions);
            TextView option1 = layout.findViewById(R.id.checkBox1);
            TextView option2 = layout.findViewById(R.id.checkBox2);
            TextView option3 = layout.findViewById(R.id.checkBox3);
            TextView option4 = layout.findViewById(R.id.checkBox4);
            question.setText(examResultModels.get(position).getQuestion());

            // First the option matching getAnswer is given the correct colour. If the student's
            // answer differs, that option then gets the wrong colour. For example, answer "b" with
            // student answer "d" colours option2 as correct and option4 as wrong. When the two
            // match, only one option is coloured.
            if (examResultModels.get(position).getAnswer().equalsIgnoreCase("a")) {
                option1.setBackgroundColor(getResources().getColor(R.color.correct_ans));
            } else if (examResultModels.get(position).getAnswer().equalsIgnoreCase("b")) {
                option2.setBackgroundColor(getResources().getColor(R.color.correct_ans));
            } else if (examResultModels.get(position).getAnswer().equalsIgnoreCase("c")) {
                option3.setBackgroundColor(getResources().getColor(R.color.correct_ans));
            } else if (examResultModels.get(position).getAnswer().equalsIgnoreCase("d")) {
                option4.setBackgroundColor(getResources().getColor(R.color.correct_ans));
            }
            if(!examResultModels.get(position).getAnswer().equalsIgnoreCase(examResultModels.get(position).getStudent_answer())){
                if (examResultModels.get(position).getStudent_answer().equalsIgnoreCase("a")) {
                    option1.setBackgroundColor(getResources().getColor(R.color.wrong_ans));
                } else if (examResultModels.get(position).getStudent_answer().equalsIgnoreCase("b")) {
                    option2.setBackgroundColor(getResources().getColor(R.color.wrong_ans));
                } else if (examResultModels.get(position).getStudent_answer().equalsIgnoreCase("c")) {
                    option3.setBackgroundColor(getResources().getColor(R.color.wrong_ans));
                } else if (examResultModels.get(position).getStudent_answer().equalsIgnoreCase("d")) {
                    option4.setBackgroundColor(getResources().getColor(R.color.wrong_ans));
                }
            }



            // TextViews are filled with the option texts a to d, in order.
            option1.setText(examResultModels.get(position).getA());
            option2.setText(examResultModels.get(position).getB());
            option3.setText(examResultModels.get(position).getC());
            option4.setText(examResultModels.get(position).getD());

            // The page view itself is returned as the key object that isViewFromObject checks
            // against.
            container.addView(layout, 0);
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the very view it added.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Assumes pageTitles has an entry for every pager position.
            return pageTitles.get(position);
        }
    }
}
