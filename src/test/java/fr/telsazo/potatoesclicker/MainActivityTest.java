/*
 * Drives MainActivity under Robolectric and checks the game through its views, preferences, toasts
 * and a recording Canvas. Each test starts from a saved score of 7 and a best of 42, with one
 * frame drawn so the Terrain exists before any tap. The helpers click and idle the main looper,
 * read texts and progress, and poll for text set by the Score's timer; Frame turns Terrain's
 * drawing into strings for the assertions.
 */
package fr.telsazo.potatoesclicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // Records what Terrain draws: a text as "+1@y/alpha", a bitmap as "frite@y" or "diamant@y".
    static class Frame extends Canvas {
        List<String> seen = new ArrayList<String>();

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            seen.add(text + "@" + (int) y + "/" + paint.getAlpha());
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float x, float y, Paint paint) {
            // A bitmap 20 wide counts as a frite, and any other width as a diamond.
            seen.add((bitmap.getWidth() == 20 ? "frite@" : "diamant@") + (int) y);
        }
    }

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Saved before the activity is built, so the new Score starts at 7 with a best of 42.
        Saver.getInstance(RuntimeEnvironment.getApplication()).saveScore(7, 42);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("saver", 0);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // The first frame creates Terrain, which the potato click listener calls into.
        frame();
    }

    private List<String> frame() {
        Frame frame = new Frame();
        ((ViewGroup) activity.findViewById(R.id.game)).getChildAt(0).draw(frame);
        return frame.seen;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted to the main thread, such as fragment transactions and
        // toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int progress() {
        return ((ProgressBar) activity.findViewById(R.id.progress)).getProgress();
    }

    // Waits up to 3 seconds for the Timer thread to show the expected text.
    private void await(String expected, int id) throws InterruptedException {
        // 300 tries of 10 ms make the 3 seconds, and each idle lets posted view updates land.
        for (int i = 0; i < 300 && !expected.equals(text(id)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, text(id));
    }

    @Test
    public void tapAddsToScoreProgressAndTerrain() {
        click(R.id.potato);
        assertEquals("8", text(R.id.score));
        assertEquals(1, progress());
        List<String> seen = frame();
        assertEquals(2, seen.size());
        assertTrue(seen.get(0).startsWith("+1@") && seen.get(1).startsWith("frite@"));
    }

    @Test
    public void every301stTapGrantsDiamonds() {
        for (int i = 0; i < 300; i++) {
            click(R.id.potato);
        }
        frame();
        click(R.id.potato);
        assertEquals(0, progress());
        assertEquals(1, prefs.getInt("diamant", 0));
        assertTrue(shadowOf(Player.getInstance(activity).soundPool).wasResourcePlayed(R.raw.diamant));
        int diamonds = 0;
        for (String drawn : frame()) {
            diamonds += drawn.startsWith("diamant@") ? 1 : 0;
        }
        // The 301st tap resets progress to 0, adds the default one diamond to preferences, plays
        // the diamond sound and puts three diamonds on the Terrain.
        assertEquals(3, diamonds);
    }

    @Test
    public void timerAddsPerSecondGainDoubledByRatio() throws InterruptedException {
        activity.score.dsp(5L);
        assertEquals("5 / second", text(R.id.perSecond));
        activity.score.incrementRatio();
        // With 5 per second doubled by the ratio, the next tick adds 10 to the score read here.
        await(Long.toString(activity.score.score + 10), R.id.score);
    }

    @Test
    public void pauseSavesRestartRestoresAndPrestigeResets() throws InterruptedException {
        click(R.id.potato);
        controller.pause().stop().destroy();
        activity = Robolectric.setupActivity(MainActivity.class);
        frame();
        // The relaunched activity shows the score of 8 saved at pause.
        await("8", R.id.score);

        click(R.id.potato);
        activity.score.prestige();
        assertEquals("0", text(R.id.score));
        assertEquals(0, progress());
        assertEquals(9, prefs.getLong("score", 0));
        // After prestige the view and progress read 0, while preferences hold the score of 9 from
        // before it and keep the best of 42.
        assertEquals(42, prefs.getLong("scoreMax", 0));
    }

    @Test
    public void socialPanel() {
        click(R.id.social);
        assertEquals(0xFFFFE0B2, ((ColorDrawable) activity.findViewById(R.id.mainLayout).getBackground()).getColor());
        assertEquals(0xFFFFF8E1, ((ColorDrawable) activity.findViewById(R.id.tio).getBackground()).getColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.close2).getVisibility());
        click(R.id.pub1);
        // pub1 shows the best score from Saver, which is 42 from setUp.
        assertEquals("Leaderboard: best score 42", ShadowToast.getTextOfLatestToast());
        click(R.id.pub2);
        assertEquals("Quests", ShadowToast.getTextOfLatestToast());
        click(R.id.close);
        assertNull(activity.findViewById(R.id.mainLayout));

        click(R.id.social);
        click(R.id.close2);
        assertFalse(activity.isSignedIn());
        assertNull(activity.findViewById(R.id.mainLayout));
        click(R.id.social);
        // close2 signs out, and once signed out it is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.close2).getVisibility());
    }

    @Test
    public void scoreRules() {
        Score score = activity.score;
        score.updateGainClicCoeff(3);
        score.increment(5);
        // With a coefficient of 3, increment(5) adds 15, so 7 + 15 = 22; getTmp and getNbClick
        // each return their count once and then 0.
        assertEquals(22, score.score);
        assertEquals(15, score.getTmp());
        assertEquals(0, score.getTmp());
        assertEquals(1, score.getNbClick());
        assertEquals(0, score.getNbClick());

        score.score = 999999;
        score.setText();
        assertEquals("999999", text(R.id.score));
        score.increment(412856);
        // 999999 + 412856 × 3 = 2238567, which Formatter truncates to 2.23M.
        assertEquals("2.23M", text(R.id.score));
        assertEquals("9.22E", Formatter.format(Long.MAX_VALUE));
        score.score = Long.MAX_VALUE;
        score.increment(1);
        // Adding past Long.MAX_VALUE leaves the score at that maximum instead of wrapping.
        assertEquals(Long.MAX_VALUE, score.score);

        score.dsp(250L);
        score.updateGainPercentBonus(10);
        // A 10% bonus on 250 per second gives 275.
        assertEquals("275 / second", text(R.id.perSecond));
    }

    @Test
    public void terrainFadesMovesAndRemoves() {
        Terrain terrain = new Terrain(activity, 100, 1000, 9999999);
        Frame frame = new Frame();
        terrain.ajoutPoint();
        terrain.update(1.5f);
        terrain.draw(frame);
        // Texts rise 200 per second and this frite falls 300, so after 1.5 s the text is 300
        // higher and the frite 450 lower.
        assertEquals(Arrays.asList("+9999999@200/127", "frite@390"), frame.seen);

        frame = new Frame();
        terrain.ajoutPoint();
        terrain.update(1.5f);
        terrain.draw(frame);
        // After 3 s the first text is no longer drawn, while the first frite is now at 840 and the
        // new one at 390.
        assertEquals(Arrays.asList("+9999999@200/127", "frite@840", "frite@390"), frame.seen);

        frame = new Frame();
        terrain.updateGainClic(10000000);
        terrain.update(0.75f);
        terrain.draw(frame);
        // After 0.75 s more, the text rises 150 to 50 and the frite at 390 falls to 615; the one
        // at 840 reaches 1065, past the height of 1000, and is no longer drawn.
        assertEquals(Arrays.asList("+10.00M@50/51", "frite@615"), frame.seen);
    }
}
