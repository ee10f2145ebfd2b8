/*
 * Static helpers for screen feedback. One shows a message in a custom dialog closed by its own
 * button, and a second pair shows and hides a single non-cancellable spinner. The spinner pair
 * shares one static field, so a show always replaces the previous spinner. The last helper reveals
 * a view with a circular animation.
 */
package com.bellevan.app.OtherClass;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.bellevan.app.R;

public class Alert_Dialog {

    /**
     * Only the dialog from the latest Progressbar_Show call is held here; Progressbar_Show closes
     * the one before it, so Progressbar_Dismiss closes the only one shown.
     */
    private static ProgressDialog mProgressDialog;
    /**
     * The dialog is shown before its text and button are set up. This works because layout is the
     * same view object placed in the dialog, so the later changes appear on screen. An exception
     * from show is printed and then ignored, and the views are still wired afterwards.
     */
    public static void AlertDialog(String msg, Context mContext) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.alert_dailog,null);
        AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
        alert.setView(layout);
        alert.setCancelable(true);
        final AlertDialog dialog = alert.create();
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

        try {
            dialog.show();
        }catch (Exception ex){
            ex.printStackTrace();
        }

        TextView tvMessage = (TextView) layout.findViewById(R.id.tvmessage);
        Button quit = (Button) layout.findViewById(R.id.quit);
        tvMessage.setText(msg);
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }



    /**
     * Calls Progressbar_Dismiss first so a spinner from an earlier call does not stay on screen.
     * With setCancelable(false), the back key cannot close the spinner, so every show needs a
     * matching Progressbar_Dismiss.
     */
    public static void Progressbar_Show(Context activity,String loadingmessage){
        Progressbar_Dismiss(activity);
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(loadingmessage);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * The activity argument is not used. The method does nothing if no spinner was created or if
     * it is already closed, so calling it twice is harmless.
     */
    public static void Progressbar_Dismiss(Context activity){
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public static void doCircularReveal(View rlRegister) {
        int cx = (rlRegister.getLeft() + rlRegister.getRight()) / 2;
        int cy = (rlRegister.getTop() + rlRegister.getBottom()) / 2;

        // The radius grows from 0 to the larger of the view's width and height over 1000 ms; for a
        // 400 by 300 view, the final radius is 400.
        int finalRadius = Math.max(rlRegister.getWidth(), rlRegister.getHeight());
        Animator anim =
                ViewAnimationUtils.createCircularReveal(rlRegister, cx, cy, 0, finalRadius);
        anim.setDuration(1000);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        // The view is made visible just before the animation starts, so at radius 0 the reveal
        // clip is what hides it. If it were still hidden, the animation would run with nothing
        // drawn.
        rlRegister.setVisibility(View.VISIBLE);
        anim.start();
    }
}
