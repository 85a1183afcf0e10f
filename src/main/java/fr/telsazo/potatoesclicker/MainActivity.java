/*
 * Runs the game screen: onCreate builds a Score over the score, per-second and progress views,
 * starts it and signs in to the games client, then wires the potato and Social buttons and adds a
 * view that redraws itself every frame. Each potato tap both raises the score and adds a floating
 * gain to the Terrain, which is made lazily in that view's onDraw. The Social panel and the games
 * client are reached through the public methods below, and onPause ends the score.
 */
package fr.telsazo.potatoesclicker;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import games.GamesClient;

/**
 * The game's screen: the score, the potato to tap, the view in which Terrain draws and the Social
 * panel.
 */
public class MainActivity extends Activity {

    // What one tap on the potato gains.
    private static final long GAIN = 1;

    Score score;
    Terrain terrain;
    private GamesClient games;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        score = new Score(findViewById(R.id.score), this, findViewById(R.id.perSecond),
                findViewById(R.id.progress));
        score.setText2();
        score.start();

        games = new GamesClient(this);
        games.signIn();

        findViewById(R.id.potato).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                score.increment(GAIN);
                terrain.ajoutPoint();
            }

        });

        findViewById(R.id.social).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showSocial();
            }

        });

        ((ViewGroup) findViewById(R.id.game)).addView(new View(this) {

            private long last;

            // Terrain needs the view's size, so it is made at the first frame.
            @Override
            protected void onDraw(Canvas canvas) {
                // Frame time uses uptimeMillis, and the gap since the last frame is passed in
                // seconds, so frames 16 ms apart give update(0.016f); the first frame only creates
                // Terrain and records last.
                long now = SystemClock.uptimeMillis();
                if (terrain == null) {
                    terrain = new Terrain(MainActivity.this, getWidth(), getHeight(), GAIN);
                } else {
                    terrain.update((now - last) / 1000f);
                }
                last = now;
                terrain.draw(canvas);
                // Requesting another draw here keeps onDraw running on every frame.
                invalidate();
            }

        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        score.end();
    }

    public void showDiamant(int nb) {
        terrain.showDiamant(nb);
    }

    public void showSocial() {
        getFragmentManager().beginTransaction().replace(R.id.panel, new Social()).commit();
    }

    public void hideSocial() {
        // Removes whatever fragment fills the panel, the one showSocial put there.
        getFragmentManager().beginTransaction().remove(getFragmentManager().findFragmentById(R.id.panel)).commit();
    }

    public boolean isSignedIn() {
        return games.isSignedIn();
    }

    public void logout() {
        games.signOut();
    }

    public void showQuests() {
        games.showQuests();
    }

    // The best score is saved first, so the leaderboard gets the latest one.
    public void showLeader() {
        score.end();
        games.showLeaderboard(Saver.getInstance(this).getMaxScore());
    }
}
