/*
 * Drives MainActivity under Robolectric through its search box, list taps, replay button, sound
 * switch and options menu. Each test builds a fresh resumed activity, then checks the shown text,
 * the shadow media player's state, the toasts and the Fav database. Filtering finishes on another
 * thread, so search polls the main looper until the list reaches the expected size. Menu items
 * that open another screen are followed by building that screen from the intent actually sent.
 */
package com.normera.engtoworld;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    MainActivity activity;

    @Before
    public void start()
    {
        // The host's part: every sound is playable media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(400, 0));
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // list is filled before each test.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // The list's filter runs on its own thread: wait for it.
    void search(String text, int count) throws InterruptedException
    {
        activity.arama_kutusu.setQuery(text, false);
        // Up to 500 rounds of 10 ms, about five seconds; each round idles the main looper so that
        // filter results posted back reach the list, and the loop stops as soon as the count
        // matches.
        for (int i = 0; i < 500 && activity.mListe.getCount() != count; i++)
        {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, activity.mListe.getCount());
    }

    void tap(int position)
    {
        // Passes no view and uses the position as the id; positions count rows of the list as
        // currently filtered, as tap(0) after "ho" yielding "ev" shows.
        activity.mListe.performItemClick(null, position, position);
    }

    <T> T open(Class<T> screen, int menuItem)
    {
        shadowOf(activity).clickMenuItem(menuItem);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Built from the intent that was actually sent, so the screen starts as it would from the
        // menu.
        return (T) Robolectric.buildActivity((Class) screen, started).setup().get();
    }

    @Test
    public void startsWithEveryWordAndSoundOn()
    {
        // Five words in the full list, and replay stays disabled until a word has been tapped.
        assertEquals(5, activity.mListe.getCount());
        assertFalse(activity.arama_kutusu.isIconified());
        assertTrue(activity.sound.isChecked());
        assertFalse(activity.btn_ses.isEnabled());
    }

    @Test
    public void searchFiltersAndEmptyQueryShowsAll() throws InterruptedException
    {
        search("ca", 1);
        assertEquals("cat", activity.mListe.getItemAtPosition(0));
        search("", 5);
    }

    @Test
    public void tapInFilteredListShowsMeaningAndPlaysSound() throws InterruptedException
    {
        search("ho", 1);
        tap(0);
        assertEquals("ev", activity.textView.getText().toString());
        assertEquals(R.raw.house, shadowOf(activity.ses).getSourceResId());
        assertTrue(activity.ses.isPlaying());
        assertTrue(activity.btn_ses.isEnabled());
    }

    @Test
    public void replayPlaysLastWordAgainUnlessSoundOff()
    {
        tap(1);
        MediaPlayer book = activity.ses;
        activity.ses.pause();
        activity.btn_ses.performClick();
        assertTrue(activity.ses.isPlaying());

        activity.ses.pause();
        // With the switch off, neither replay nor a new tap starts playback, though the shown
        // meaning still changes.
        activity.sound.setChecked(false);
        activity.btn_ses.performClick();
        assertFalse(activity.ses.isPlaying());
        tap(2);
        assertEquals("kedi", activity.textView.getText().toString());
        assertFalse(activity.ses.isPlaying());
        // Tapping another word released the earlier player, which leaves its shadow in the END
        // state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(book).getState());
    }

    @Test
    public void addFavouriteStoresOnceAndSaysAvailableAfter()
    {
        tap(2);
        shadowOf(activity).clickMenuItem(R.id.add_fav);
        assertEquals("ADDED", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.add_fav);
        assertEquals("AVAILABLE", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());
        Cursor rows = activity.openOrCreateDatabase("Fav", Context.MODE_PRIVATE, null).rawQuery("SELECT word FROM liste", null);
        assertTrue(rows.moveToFirst());
        // A second add of the same word inserts no new row; the stored text joins word and meaning
        // with two spaces, a colon and three spaces.
        assertEquals("cat  :   kedi", rows.getString(0));
        assertFalse(rows.moveToNext());
    }

    @Test
    public void favouritesListAddedWordsAndOpenEmptyOnFreshInstall()
    {
        // Opened before anything was added, the screen has to create the table itself and show an
        // empty list.
        assertEquals(0, open(FavoriteWords.class, R.id.fav).favListe.getCount());
        tap(0);
        shadowOf(activity).clickMenuItem(R.id.add_fav);
        tap(4);
        shadowOf(activity).clickMenuItem(R.id.add_fav);
        ListView favourites = open(FavoriteWords.class, R.id.fav).favListe;
        assertEquals(2, favourites.getCount());
        assertEquals("house  :   ev", favourites.getItemAtPosition(1));
    }

    @Test
    public void aboutShowsItsText()
    {
        TextView text = open(AboutPage.class, R.id.about).findViewById(R.id.about_text);
        assertTrue(text.getText().toString().contains("Turkish meaning"));
    }

    @Test
    public void exitMovesTaskToBackAndEndsProcess()
    {
        shadowOf(activity).clickMenuItem(R.id.exit);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        // Both effects are recorded by Robolectric's shadows rather than really ending the test
        // run.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
