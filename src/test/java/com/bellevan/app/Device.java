/*
 * Runs the app inside Robolectric as a device driven by one command per line. start opens the
 * launcher activity, and each command (tap, type, pick, send, back, file, push, allow or deny,
 * network) acts on the top activity or a showing dialog and then calls settle. settle idles the
 * main looper in rounds and calls follow each round. follow turns activities and services the app
 * started into controllers on the stack, and it destroys finishing activities, passing results to
 * the one below. stack and requestCodes are kept index-aligned with one entry per activity, and
 * screen renders the current views as text after each command read by run.
 */
package com.bellevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.location.Location;
import android.location.LocationManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import server.SchoolServer;

/**
 * The device of the start command: Robolectric runs the app from its launcher and this class keeps
 * its activity stack, so that a person or a script can use it one command a line (see README).
 * The tests drive the app through it too.
 */
@RunWith(AppRunner.class)
public class Device {
    /**
     * Controllers ordered bottom to top, so the last one holds the activity on screen; every add
     * or remove must be matched in requestCodes at the same index.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Request code each activity was started with, -1 when it was not started for a result; follow
     * only delivers a result to the activity below when this is 0 or more.
     */
    private final List<Integer> requestCodes = new ArrayList<>();
    /**
     * Latest toast text already printed; screen compares by reference so each toast is reported
     * once.
     */
    private CharSequence lastToast;
    /**
     * Permission request already answered by permissions, so screen stops offering it.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * An outside-app intent started for a result, held until file answers it and then cleared.
     */
    private Intent picking;
    private boolean registered;
    /**
     * Network info saved when the device goes off, restored when it comes back on.
     */
    private NetworkInfo network;

    /** Starts the server stand-in and the launcher activity, as a person's tap on the app icon does; the device's last known place is near the school. */
    public Activity start() throws Exception {
        SchoolServer.start();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(27.7101);
        here.setLongitude(85.3222);
        here.setTime(System.currentTimeMillis());
        // Set before the launch so an activity reading the last known GPS location during setup
        // already finds it.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // An explicit class is needed because launch resolves the activity from the intent's
        // component name.
        return launch(new Intent(Intent.ACTION_MAIN).setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Closes every screen and starts the app again from its launcher; what the app stored stays. */
    public Activity restart() throws Exception {
        while (!stack.isEmpty()) pop(false);
        return start();
    }

    /**
     * Needs an explicit component: the class is loaded by name and must be an Activity. setup
     * creates, starts and resumes the new activity, then settle follows whatever it started, so
     * launch can nest through follow.
     */
    public Activity launch(Intent intent) {
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // The old top is paused and stopped before the new one is built, in the order a real
        // device uses.
        if (!stack.isEmpty()) top(stack).pause().stop();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(c);
        // Every new entry starts as "not for a result"; follow overwrites it afterwards when the
        // intent came from startActivityForResult.
        requestCodes.add(-1);
        c.setup();
        settle();
        return top();
    }

    public Activity top() {
        // Null only on an empty stack; most commands assume a non-null top.
        return stack.isEmpty() ? null : top(stack).get();
    }

    /**
     * Throws on an empty list, so callers check isEmpty first.
     */
    private static <T> T top(List<T> list) { return list.get(list.size() - 1); }

    /** Waits until the app's network calls have answered and the main looper is idle; follows started and finished activities. */
    public void settle() {
        int quiet = 0;
        // Ends after 10 quiet rounds in a row or after 600 rounds. Each round advances the looper
        // clock 30 ms and sleeps 30 ms of real time, so the fastest finish is 10 rounds (300 ms)
        // and the cap is 18 s of each.
        for (int round = 0; round < 600 && quiet < 10; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            // No frames are drawn here, so scroll animations are advanced by hand each round.
            if (top() != null) scroll(top().getWindow().getDecorView());
            boolean moved = follow();
            // Any started or finished activity, or a busy server, resets the count to zero.
            quiet = moved || SchoolServer.busy() ? 0 : quiet + 1;
            try { Thread.sleep(30); } catch (InterruptedException e) { return; }
        }
    }

    /** Runs the scroll animations (a drawer sliding open, a pager turning) that drawing a frame would run. */
    private static void scroll(View v) {
        v.computeScroll();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scroll(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Handles one started activity and one started service per call; further ones queued behind
     * them are taken in later settle rounds. Returns true when anything changed.
     */
    private boolean follow() {
        boolean moved = false;
        Activity from = top();
        if (from == null) return false;
        // Both getNext calls take the entry off Robolectric's queue, so each started intent is
        // handled once; the application queue is used first, and the for-result record supplies
        // the intent only when that queue is empty.
        ShadowActivity.IntentForResult forResult = shadowOf(from).getNextStartedActivityForResult();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (forResult != null && next == null) next = forResult.intent;
        if (next != null) {
            moved = true;
            if (next.getComponent() == null) {
                // An intent without a component leaves the app and is printed, except the
                // permission request, which screen and permissions handle instead.
                if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) System.out.println("(opens outside the app: " + outside(next) + ")");
                // Only a for-result outside intent is kept, because only that one expects an
                // answer through file.
                if (forResult != null && forResult.intent == next) picking = next;
            } else {
                // Read before any popping, since pop finishes activities.
                boolean fromFinishing = from.isFinishing();
                int flags = next.getFlags();
                // CLEAR_TASK, or NEW_TASK while the current screen is finishing, empties the whole
                // stack, so the new activity ends up alone.
                if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 || ((flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && fromFinishing)) {
                    while (!stack.isEmpty()) pop(false);
                } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                    // Searches from the top for an activity of the target class; with A, B, C and
                    // CLEAR_TOP for B, i is 1, C and B are popped and a new B is launched over A.
                    // With no match nothing is popped.
                    for (int i = stack.size() - 1; i >= 0; i--) {
                        if (stack.get(i).get().getClass().getName().equals(next.getComponent().getClassName())) {
                            while (stack.size() > i) pop(false);
                            break;
                        }
                    }
                }
                launch(next);
                // Replaces the -1 that launch stored for the last entry with the caller's request
                // code.
                if (forResult != null) requestCodes.set(requestCodes.size() - 1, forResult.requestCode);
            }
        }
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (service != null) {
            moved = true;
            try {
                // The service is created and given one start command with start id 1; its
                // controller is not kept.
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Walks from the top down, so removing entry i never shifts an index still to be visited.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (stack.get(i).get().isFinishing()) {
                boolean wasTop = i == stack.size() - 1;
                ActivityController<? extends Activity> c = stack.remove(i);
                int code = requestCodes.remove(i);
                c.pause().stop().destroy();
                // A result and a resume only follow when the finished activity was on top; one
                // finishing lower down is destroyed silently.
                if (wasTop && !stack.isEmpty()) {
                    Activity below = top();
                    // The finished activity's result code and data go to the activity below, as
                    // onActivityResult would receive them.
                    if (code >= 0) shadowOf(below).callOnActivityResult(code, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    top(stack).restart().resume();
                }
                moved = true;
            }
        }
        return moved;
    }

    /**
     * Finishes the activity if the app has not, so its finishing state matches its removal.
     * resumeBelow is false when the caller is about to pop the rest too.
     */
    private void pop(boolean resumeBelow) {
        ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
        requestCodes.remove(requestCodes.size() - 1);
        if (!c.get().isFinishing()) c.get().finish();
        c.pause().stop().destroy();
        if (resumeBelow && !stack.isEmpty()) top(stack).restart().resume();
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog counts, and only while it is still showing.
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        // A showing dialog takes the place of the activity as the search root.
        return d != null ? d.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** The view named by its id's name, or else the shown view whose text is (or holds) the given text. */
    public View find(String what) {
        // Tries, in turn, an id in the dialog or activity, an id in the activity behind a dialog,
        // exact text, then text that contains the words; so "save" matches a "Save" button before
        // an earlier "Save draft".
        View v = byId(root(), what);
        if (v == null && dialog() != null) v = byId(top().getWindow().getDecorView(), what);
        if (v == null) v = byText(root(), what, true);
        if (v == null) v = byText(root(), what, false);
        // run prints this exception instead of stopping.
        if (v == null) throw new IllegalArgumentException("no view " + what + " on " + top().getClass().getSimpleName());
        return v;
    }

    private View byId(View root, String name) {
        int id = top().getResources().getIdentifier(name, "id", top().getPackageName());
        // Falls back to the platform's own ids when the app defines no id by that name; a name
        // found in neither returns null so text search runs.
        if (id == 0) id = top().getResources().getIdentifier(name, "id", "android");
        if (id == 0) return null;
        View v = byId(root, id, true);
        // A view visible on screen wins; otherwise any shown view with the id.
        return v != null ? v : byId(root, id, false);
    }

    /** The first shown view with that id; with {@code onScreen}, only one on the screen (a pager shows its other pages too). */
    private static View byId(View v, int id, boolean onScreen) {
        // isShown is false when the view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!v.isShown()) return null;
        // getGlobalVisibleRect is false for a view lying wholly outside the visible area, such as
        // another pager page.
        if (v.getId() == id && (!onScreen || v.getGlobalVisibleRect(new Rect()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byId(((ViewGroup) v).getChildAt(i), id, onScreen);
                if (f != null) return f;
            }
        }
        return null;
    }

    private View byText(View v, String text, boolean exact) {
        if (!v.isShown()) return null;
        if (v instanceof TextView) {
            String t = String.valueOf(((TextView) v).getText()).trim();
            // Case is ignored both ways; the loose pass matches when the view's text contains the
            // wanted text.
            if (exact ? t.equalsIgnoreCase(text) : t.toLowerCase().contains(text.toLowerCase())) return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text, exact);
                if (f != null) return f;
            }
        }
        return null;
    }

    public void tap(String what) {
        View v = find(what);
        // Climbs from the found view (often a label) to the nearest ancestor with a listener or
        // that is clickable, but stops at a list row so the list can report the row.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            if (v.isClickable()) break;
            v = (View) v.getParent();
        }
        // A row without its own listener is clicked through its list, with its position and item
        // id, as a finger's tap would report it.
        if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else {
            v.performClick();
        }
        settle();
    }

    public void type(String id, String text) {
        // The view must be an EditText; any other kind throws ClassCastException, which run
        // prints.
        View v = find(id);
        ((EditText) v).setText(text);
        settle();
    }

    /** Picks row {@code row} (from 0) of a list, grid, spinner or recycler view, or gives a rating bar that many stars. */
    public void pick(String id, int row) {
        View v = find(id);
        if (v instanceof Spinner) {
            ((Spinner) v).setSelection(row);
        } else if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            // getChildAt counts only laid-out rows; with the first visible position 3, row 5 is
            // child 2. A row not laid out gives a null child.
            View child = list.getChildAt(row - list.getFirstVisiblePosition());
            list.performItemClick(child, row, list.getItemIdAtPosition(row));
        } else if (v instanceof RatingBar) {
            // A disabled bar is left as it is; otherwise row is the number of stars.
            if (v.isEnabled()) ((RatingBar) v).setRating(row);
        } else if (v instanceof RecyclerView) {
            // The row must be laid out for its holder to be found. Rows with a click listener are
            // clicked; others get a touch.
            RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(row);
            if (h.itemView.hasOnClickListeners()) h.itemView.performClick(); else touch(v, h.itemView);
        } else if (v instanceof CalendarView) {
            // Here row is a count of days from the selected date.
            day((CalendarView) v, row);
        }
        settle();
    }

    /** A finger's tap on the middle of a list's row, for lists that read touches rather than clicks. */
    private static void touch(View list, View row) {
        // The row's left and top are relative to the list, which is where the list's touch events
        // are measured.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up at the same point, 50 ms apart, read as a tap rather than a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the day {@code days} after the calendar's selected one, as the calendar reports a tapped day. */
    private static void day(CalendarView cal, int days) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(cal.getDate());
        // Negative counts go back; adding rolls over months, so January 30 plus 3 days gives
        // February 2 in a non-leap year.
        c.add(Calendar.DAY_OF_MONTH, days);
        cal.setDate(c.getTimeInMillis());
        try {
            // The listener is read from private fields by reflection and called directly with the
            // new year, 0-based month and day; a missing field becomes an IllegalStateException.
            Field delegate = CalendarView.class.getDeclaredField("mDelegate");
            delegate.setAccessible(true);
            Object d = delegate.get(cal);
            Field listener = d.getClass().getDeclaredField("mOnDateChangeListener");
            listener.setAccessible(true);
            ((CalendarView.OnDateChangeListener) listener.get(d))
                    .onSelectedDayChange(cal, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses the keyboard's action key (search, send, done) in the text field with that id. */
    public void send(String id) {
        TextView v = (TextView) find(id);
        // The mask keeps only the action bits of imeOptions, such as IME_ACTION_SEARCH; a field
        // with no action set passes IME_ACTION_UNSPECIFIED.
        v.onEditorAction(v.getImeOptions() & EditorInfo.IME_MASK_ACTION);
        settle();
    }

    /** What an intent to another app asks for: its action, data, type and text (a chooser's inner intent). */
    private static String outside(Intent i) {
        // A chooser wraps the real request in EXTRA_INTENT, so that inner intent is described
        // instead.
        Intent inner = i.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null) i = inner;
        String text = i.getStringExtra(Intent.EXTRA_TEXT);
        // Line breaks in shared text become " / " so the report stays on one line.
        return i.getAction() + (i.getDataString() == null ? "" : " " + i.getDataString()) + (i.getType() == null ? "" : " " + i.getType())
                + (text == null ? "" : " \"" + text.replace("\n", " / ") + "\"");
    }

    /** Answers the app's pending request for a picked photo or file (gallery, camera, document) with that file. */
    public void file(String path) throws Exception {
        if (picking == null) throw new IllegalStateException("the app asks for no file");
        // A request naming EXTRA_OUTPUT (as a camera does) gets the file written there and an
        // empty result.
        Uri output = picking.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (OutputStream out = top().getContentResolver().openOutputStream(output)) { Files.copy(Paths.get(path), out); }
        }
        // Without an output location the result carries the file's URI as its data.
        Intent asked = picking, result = output != null ? null : new Intent().setData(Uri.fromFile(new File(path)));
        // Cleared before answering, so a second file call fails until the app asks again.
        picking = null;
        // A camera request with no output location is answered with the decoded bitmap in its
        // "data" extra instead of a URI.
        if (output == null && MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction())) result = new Intent().putExtra("data", BitmapFactory.decodeStream(Files.newInputStream(Paths.get(path))));
        // Delivered to the top activity as the answer to the intent it started for a result.
        shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, result);
        settle();
    }

    /** Hands the app's messaging service a push message, as the messaging host does (after a token, the first time). */
    public void push(String text) throws Exception {
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Finds the app's service declared for the messaging event action; a fresh service object
        // is built for every push.
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveService(event, 0).serviceInfo.name;
        FirebaseMessagingService service = Robolectric.buildService(Class.forName(name).asSubclass(FirebaseMessagingService.class)).create().get();
        // The token is handed over only on the first push made through this device.
        if (!registered) service.onNewToken("device-token");
        registered = true;
        // The text is sent as the message's "message" data entry.
        service.onMessageReceived(new RemoteMessage.Builder("app").addData("message", text).build());
        settle();
    }

    /** Takes the device off the network or back on it, as airplane mode does. */
    public void network(boolean on) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The current network is saved only while one is active, so turning off twice keeps the
        // first saved value.
        if (!on && cm.getActiveNetworkInfo() != null) network = cm.getActiveNetworkInfo();
        // Changes only when the wanted state differs; turning on restores the saved network, which
        // is null if the device was never taken off.
        if (on != (cm.getActiveNetworkInfo() != null)) shadowOf(cm).setActiveNetworkInfo(on ? network : null);
    }

    public void back() {
        Dialog d = dialog();
        // A showing dialog is cancelled instead of the activity getting the back press.
        if (d != null) d.cancel(); else top().onBackPressed();
        settle();
        // Pops and resumes the activity below if the top is still finishing after settle.
        if (!stack.isEmpty() && top().isFinishing()) pop(true);
    }

    /** Answers the app's runtime-permission request, as a person does in the system's dialog. */
    public void permissions(boolean allow) {
        ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
        // Only an allowed answer grants the permissions; a denial leaves them ungranted.
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(r.requestedPermissions);
        int[] results = new int[r.requestedPermissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Marking the request answered hides it from later screens.
        answered = r;
        top().onRequestPermissionsResult(r.requestCode, r.requestedPermissions, results);
        settle();
    }

    public void shot(String file) throws Exception {
        View v = root();
        // At least 1 by 1, since a bitmap cannot be zero-sized even before the view is laid out.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The top activity's name and its shown texts and view ids, one view a line. */
    public String screen() {
        // Prints the activity's views, then a dialog's, then an unanswered permission request,
        // then any new toast.
        StringBuilder s = new StringBuilder("== " + (top() == null ? "(no activity)" : top().getClass().getName()) + "\n");
        if (top() == null) return s.toString();
        describe(top().getWindow().getDecorView(), s, "");
        Dialog d = dialog();
        if (d != null) {
            s.append("-- dialog --\n");
            describe(d.getWindow().getDecorView(), s, "");
        }
        ShadowActivity.PermissionsRequest r = shadowOf(top()).getLastRequestedPermission();
        // Compared by reference against the request already answered.
        if (r != null && r != answered) s.append("-- asks for permissions (allow | deny): ").append(String.join(", ", r.requestedPermissions)).append('\n');
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            s.append("-- toast: ").append(toast).append('\n');
            lastToast = toast;
        }
        return s.toString();
    }

    private void describe(View v, StringBuilder s, String indent) {
        if (!v.isShown()) return;
        // A plain layout container prints no id of its own; only its children's texts and ids
        // show.
        boolean plainGroup = v instanceof ViewGroup && !v.isClickable() && !(v instanceof AdapterView) && !(v instanceof RecyclerView);
        // getId above 0 skips views with no id.
        String id = v.getId() > 0 && !plainGroup ? name(v.getId()) : null;
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()).trim() : "";
        // An empty field shows its hint in parentheses.
        if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) text = "(" + ((EditText) v).getHint() + ")";
        if (id != null || !text.isEmpty()) {
            s.append(indent).append(id == null ? "" : "[" + id + "] ").append(v.getClass().getSimpleName());
            if (!text.isEmpty()) s.append(" \"").append(text.replace("\n", " / ")).append('"');
            s.append('\n');
            // Children are indented one more space only under a view that was printed.
            indent += " ";
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), s, indent);
        }
    }

    private String name(int id) {
        try {
            // Ids with no resource name throw, and the view is then printed without an id.
            return top().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The start command: reads commands from standard input until "quit" or its end. */
    @Test
    public void run() throws Exception {
        start();
        System.out.print(screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // Splits into at most three words, so type keeps the spaces in its text.
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "": case "show": break;
                    // tap, file and push take the rest of the trimmed line after the command word
                    // and its space; "tap Save draft" taps "Save draft".
                    case "tap": tap(line.trim().substring(4).trim()); break;
                    case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                    // A missing or non-numeric row throws a RuntimeException, printed below.
                    case "pick": pick(w[1], Integer.parseInt(w[2])); break;
                    case "back": back(); break;
                    case "restart": restart(); break;
                    case "allow": permissions(true); break;
                    case "deny": permissions(false); break;
                    case "shot": shot(w[1]); System.out.println("saved " + w[1]); break;
                    case "file": file(line.trim().substring(5).trim()); break;
                    case "push": push(line.trim().substring(4).trim()); break;
                    // Any word other than "on", or none, takes the device off the network.
                    case "network": network(w.length > 1 && w[1].equals("on")); break;
                    case "send": send(w[1]); break;
                    case "quit": return;
                    default: System.out.println("commands: show | tap ID-or-TEXT | type ID TEXT | pick ID ROW | send ID | back | allow | deny | restart | shot FILE.png | file PATH | push TEXT | network on|off | quit");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            // The screen is printed after every line, including errors and unknown commands.
            System.out.print(screen());
        }
    }
}
