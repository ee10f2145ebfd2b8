/*
 * Covers the parent's media and learning screens: the photo and video gallery, online classrooms,
 * dictionary search and favourites, word of the day, quick meaning, and the dictionary's parsing
 * and loading helpers. Most tests log in through LoginTest.parent and open Aarav Sharma's home
 * with home, then tap tiles by id or text and inspect adapters, fragments and Robolectric shadows
 * of WebView, TextToSpeech, app widgets and started intents. SchoolServer.fail overrides a named
 * call's answer, including 200 answers with custom JSON, and each override is removed in a finally
 * block. Word-of-day state is seeded in the dictionary SharedPreferences before the screen or
 * widget reads it.
 */
package com.bellevan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bellevan.app.Activity.AboutApp;
import com.bellevan.app.Activity.dictionary.DictionaryActivity;
import com.bellevan.app.Fragment.Photo_Gallery.SlideshowDialogFragment;
import com.bellevan.app.Fragment.Photo_Gallery.VideoGallery;
import com.bellevan.app.dictionary.activities.DictionaryDrawerListener;
import com.bellevan.app.dictionary.activities.DictionaryWordActivity;
import com.bellevan.app.dictionary.fragments.WordOfDayFragment;
import com.bellevan.app.dictionary.model.WordDefinition;
import com.bellevan.app.dictionary.utilities.DictionaryDateUtils;
import com.bellevan.app.dictionary.utilities.DictionaryDbHelper;
import com.bellevan.app.dictionary.utilities.DictionaryJsonUtils;
import com.bellevan.app.dictionary.utilities.WodWidget;
import com.bellevan.app.parent.ParentClassActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import server.SchoolServer;

@RunWith(AppRunner.class)
public class MediaTest {
    private final Device device = new Device();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Logs in as the demo parent and opens the first child's home, which every UI test here starts
     * from.
     */
    private Device home() throws Exception {
        LoginTest.parent(device).tap("Aarav Sharma");
        return device;
    }

    @Test
    public void galleryOpensAnAlbumItsSlideshowAndTheVideos() throws Exception {
        home().tap("CardGallery");
        assertTrue(device.screen().contains("Science Exhibition"));
        device.tap("Annual Sports Day");
        // The Annual Sports Day album holds three photos in the server data.
        assertEquals(3, ((RecyclerView) device.find("recycler_view")).getAdapter().getItemCount());
        // Picking position 1 opens the slideshow at that photo, so the pager starts at item 1 and
        // still pages over all three photos.
        device.pick("recycler_view", 1);
        SlideshowDialogFragment slides = (SlideshowDialogFragment) ((AppCompatActivity) device.top()).getSupportFragmentManager().findFragmentByTag("slideshow");
        ViewPager pager = slides.getView().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
        // Two backs leave the slideshow and the album before the Videos tab is tapped.
        device.back();
        device.back();
        device.tap("Videos");
        assertTrue(((AppCompatActivity) device.top()).getSupportFragmentManager().findFragmentById(R.id.frame) instanceof VideoGallery);
        // findViewById returns the view itself when it already has that id, so the cast holds
        // whichever view find returned.
        RecyclerView videos = device.find("recycler_view").findViewById(R.id.recycler_view);
        assertEquals(2, videos.getAdapter().getItemCount());
        // Each video row loads its HTML into a WebView with loadDataWithBaseURL; the last loaded
        // page must carry the title and the embed URL.
        String page = shadowOf((WebView) videos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.videoview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Annual Day dance") && page.contains("youtube.com/embed/aBcD1234xyz"));
    }

    @Test
    public void classroomListsTheClassRoomsAndOpensOnlyAnActiveOnesLink() throws Exception {
        home().tap("classRoom");
        String screen = device.screen();
        // Both active and inactive classrooms are listed, while English: Essays is not shown at
        // all.
        assertTrue(screen, screen.contains("Teacher Name: Anita Verma") && screen.contains("Classroom: ACTIVE") && screen.contains("Classroom: INACTIVE")
                && !screen.contains("English: Essays"));
        ((View) device.find("Mathematics: Fractions").getParent().getParent()).performClick();
        // Mathematics: Fractions belongs to the inactive classroom, so clicking it starts nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ((View) device.find("English: Poems").getParent().getParent()).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // An active classroom opens its meeting link with an ACTION_VIEW intent.
        assertEquals("https://meet.example/eng-5a-poems", link.getDataString());
    }

    @Test
    public void classroomSaysWhenNoAppOpensALinkAndDropsItsRowsWhenTheListFails() throws Exception {
        home().tap("classRoom");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app on this device opens the link
        device.tap("English: Poems");
        // With no activity able to take the link, the screen shows a toast instead of failing.
        assertEquals("Couldn't open the classroom link", ShadowToast.getTextOfLatestToast());
        // With gmeetList failing, leaving for AboutApp and coming back makes the list load again;
        // the old rows must be dropped and No data found shown.
        SchoolServer.fail("gmeetList", 500, "<html>error</html>");
        try {
            device.launch(new Intent(app, AboutApp.class)); // leaves the list and comes back to it
            device.back();
            assertEquals(ParentClassActivity.class, device.top().getClass());
            assertFalse(device.screen(), device.screen().contains("English: Poems"));
            assertEquals("No data found", ShadowToast.getTextOfLatestToast());
        } finally {
            SchoolServer.failing.remove("gmeetList");
        }
    }

    @Test
    public void dictionarySearchOpensAWordThatCanBeKeptAsFavourite() throws Exception {
        home().tap("classDictionary");
        device.tap("action_search");
        // The query sch is typed into the search view's own text field and sent with its go
        // button.
        device.type("search_src_text", "sch");
        device.tap("search_go_btn");
        assertTrue(device.screen().contains("scholar"));
        device.tap("school");
        assertEquals(DictionaryWordActivity.class, device.top().getClass());
        String screen = device.screen();
        assertTrue(screen, screen.contains("/skuːl/") && screen.contains("Verb") && screen.contains("1. to train or teach someone"));
        device.tap("Add to favourites");
        device.back();
        // The favourite is saved in the local database, so getWords(true) returns it first once
        // the word screen is closed.
        assertEquals("school", new DictionaryDbHelper(app).getWords(true).get(0).word);
        // After restart the kept session leads straight to the child list, and the favourite must
        // still be listed from the database.
        device.restart();
        device.tap("Aarav Sharma");
        device.tap("classDictionary");
        device.tap("dictionary_drawer_button");
        device.tap("Favourites");
        assertTrue(device.screen().contains("school"));
    }

    @Test
    public void aWordShowsWhenAnEntryLacksADefinitionOrACategoryOrItHasNoEntries() throws Exception {
        // Builds fourteen lexical entries: a Noun whose only sense has an example and no
        // definitions, twelve Noun entries with definitions sense 1 to sense 12, and a last entry
        // with no lexicalCategory.
        StringBuilder entries = new StringBuilder("{\"lexicalCategory\":{\"text\":\"Noun\"},\"entries\":[{\"senses\":[{\"examples\":[{\"text\":\"A scholar's life.\"}]}]}]}");
        for (int i = 1; i <= 12; i++) entries.append(",{\"lexicalCategory\":{\"text\":\"Noun\"},\"entries\":[{\"senses\":[{\"definitions\":[\"sense ").append(i).append("\"]}]}]}");
        entries.append(",{\"entries\":[{\"senses\":[{\"definitions\":[\"the last sense\"]}]}]}");
        // fail with status 200 serves this body for the scholar lookup instead of the usual one;
        // school gets a result with no lexicalEntries at all.
        SchoolServer.fail("scholar", 200, "{\"results\":[{\"id\":\"scholar\",\"word\":\"scholar\",\"lexicalEntries\":[" + entries + "]}]}");
        SchoolServer.fail("school", 200, "{\"results\":[{\"id\":\"school\",\"word\":\"school\"}]}");
        try {
            home().tap("classDictionary");
            device.tap("action_search");
            device.type("search_src_text", "sch");
            device.tap("search_go_btn");
            device.tap("scholar");
            // Definitions are numbered from 1, and the example of the first entry shows even
            // though that entry has no definitions.
            assertTrue(device.screen(), device.screen().contains("1. sense 1") && device.screen().contains("A scholar's life."));
            ListView list = (ListView) device.find("word_list_view");
            for (int i = 0; i < 6; i++) list.scrollListBy(list.getHeight() / 2); // down to the last entry, shown in a row the list used before
            device.settle();
            View last = (View) device.find("the last sense").getParent();
            // The reused row must have its category emptied rather than keep Noun from the entry
            // it showed before.
            assertEquals("", ((TextView) last.findViewById(R.id.lex_category)).getText().toString());
            device.back();
            device.tap("school");
            assertEquals("school", ((TextView) device.find("head_word_text_view")).getText().toString());
            // No toast appears, so a word with no entries still opens quietly with just its
            // headword.
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            SchoolServer.failing.remove("scholar");
            SchoolServer.failing.remove("school");
        }
    }

    @Test
    public void wordOfDayShowsTheDaysWordInTheDictionaryAndOnTheWidget() throws Exception {
        // Setting wod_date to today keeps diligent as the word of the day instead of drawing a new
        // one.
        app.getSharedPreferences("dictionary", Context.MODE_PRIVATE).edit().putString("wod_id", "diligent")
                .putString("wod_date", DictionaryDateUtils.getTodayInStringFormat()).commit();
        home().tap("classDictionary");
        device.tap("dictionary_drawer_button");
        device.tap("Word of the day");
        assertTrue(device.screen().contains("working with steady care and effort"));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // A widget created for WodWidget draws the same stored word.
        int id = widgets.createWidget(WodWidget.class, R.layout.wod_widget);
        assertEquals("Word of the day: diligent", ((TextView) widgets.getViewFor(id)).getText().toString());
    }

    @Test
    public void quickMeaningShowsAndSpeaksTheFirstSenseOrSaysNoRecord() throws Exception {
        home().tap("classDictionary");
        device.tap("dictionary_drawer_button");
        device.tap("Quick meaning");
        assertEquals(DictionaryActivity.class, device.top().getClass());
        device.type("word", "curious");
        device.tap("submit");
        assertEquals("Meaning: eager to know or learn something", ((TextView) device.find("meaning")).getText().toString());
        device.tap("speaker");
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // TextToSpeech speaks only after its init listener reports success.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS); // the platform's engine is ready
        assertEquals("Meaning: eager to know or learn something", shadowOf(speech).getLastSpokenText());
        device.type("word", "xyzzy");
        device.tap("submit");
        assertEquals("No record found", ShadowToast.getTextOfLatestToast());
        // An unknown word shows the no-record toast and clears the meaning shown for curious.
        assertEquals("", ((TextView) device.find("meaning")).getText().toString());
    }

    @Test
    public void dictionaryParsesAFoundWordAndTakesAnUnknownOneAsNotFound() throws Exception {
        // No Device is started here, so the server is started directly before the raw fetch.
        SchoolServer.start();
        // Fetches the raw entries JSON for curious from the same URL the dictionary uses and
        // parses it without any screen.
        String found = new String(new URL(DictionaryDrawerListener.ENTRIES_URL + "curious").openStream().readAllBytes(), StandardCharsets.UTF_8);
        WordDefinition word = DictionaryJsonUtils.getSingleWord(found);
        assertEquals("curious", word.word);
        assertEquals("ˈkjʊərɪəs", word.pronunciationText);
        assertEquals("eager to know or learn something", word.single_definition);
        assertEquals(Arrays.asList("eager to know or learn something", "strange or unusual"), word.lexicalEntries.get(0).definitions);
        assertEquals("Adjective", word.lexicalEntries.get(0).lexCategory.text);
        // The second example of the first lexical entry is checked, so examples keep their order.
        assertEquals("There was a curious smell in the lab.", word.lexicalEntries.get(0).examples.get(1));

        // The array starts with a non-null WordDefinition, so assertNull passes only if loadWord's
        // callback replaced it with null.
        WordDefinition[] unknown = {new WordDefinition()};
        DictionaryWordActivity.loadWord(app, "xyzzy", w -> unknown[0] = w);
        device.settle();
        assertNull(unknown[0]);
        // getWords(false) is empty too, so nothing was saved for xyzzy.
        assertTrue(new DictionaryDbHelper(app).getWords(false).isEmpty());
    }

    @Test
    public void wordOfDayStaysForTheDayAndIsDrawnAnewOnAnotherDay() {
        String today = DictionaryDateUtils.getTodayInStringFormat();
        // The date string has the form two digits, two digits, four digits, separated by slashes.
        assertTrue(today, today.matches("\\d\\d/\\d\\d/\\d{4}"));
        SharedPreferences prefs = app.getSharedPreferences("dictionary", Context.MODE_PRIVATE);
        prefs.edit().putString("wod_id", "learn").putString("wod_date", today).commit();
        assertEquals("learn", WordOfDayFragment.wordOfDay(app));
        // Moving wod_date to DEFAULT_DATE makes wordOfDay draw again.
        prefs.edit().putString("wod_date", DictionaryDateUtils.DEFAULT_DATE).commit();
        String drawn = WordOfDayFragment.wordOfDay(app);
        // The drawn word comes from the dictionary_wod_words array, and the draw stores both
        // today's date and the word.
        assertTrue(drawn, Arrays.asList(app.getResources().getStringArray(R.array.dictionary_wod_words)).contains(drawn));
        assertEquals(today, prefs.getString("wod_date", null));
        assertEquals(drawn, prefs.getString("wod_id", null));
    }
}
