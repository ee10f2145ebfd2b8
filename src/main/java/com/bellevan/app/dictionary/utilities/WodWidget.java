package com.bellevan.app.dictionary.utilities;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.bellevan.app.R;
import com.bellevan.app.dictionary.fragments.WordOfDayFragment;

/**
 * Implementation of App Widget functionality.
 */
public class WodWidget extends AppWidgetProvider {

    /**
     * Shows today's word of the day, the one WordOfDayFragment shows. onUpdate calls it once for
     * each widget id.
     */
    public static void updateWodWidget(Context context, AppWidgetManager appWidgetManager,
                                       int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.wod_widget);
        views.setTextViewText(R.id.wod_widget_word, "Word of the day: " + WordOfDayFragment.wordOfDay(context));
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateWodWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Nothing is set up when the first widget is placed or torn down when the last one is removed.
     */
    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }
}
