package fr.telsazo.potatoesclicker;

import android.content.Context;
import android.media.SoundPool;

/**
 * Plays the game's sounds by number through a SoundPool. Number 1 is the diamond sound.
 */
public class Player {

    private static Player instance;
    private Context context;
    SoundPool soundPool = new SoundPool.Builder().build();
    private int[] sounds;

    private Player(Context context) {
        this.context = context.getApplicationContext();
        sounds = new int[]{0, soundPool.load(this.context, R.raw.diamant, 1)};
    }

    // One instance for the application; a new application gets its own.
    public static Player getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Player(context);
        }
        return instance;
    }

    public void playSound(int nb) {
        soundPool.play(sounds[nb], 1, 1, 1, 0, 1);
    }
}
