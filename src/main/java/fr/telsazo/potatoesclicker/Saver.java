package fr.telsazo.potatoesclicker;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Keeps the scores, the diamonds and the Social panel's colors in SharedPreferences.
 */
public class Saver {

    private static Saver instance;
    private Context context;
    private SharedPreferences prefs;

    private Saver(Context context) {
        this.context = context.getApplicationContext();
        prefs = this.context.getSharedPreferences("saver", Context.MODE_PRIVATE);
    }

    // One instance for the application; a new application gets its own.
    public static Saver getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Saver(context);
        }
        return instance;
    }

    public long getCurrentScore() {
        return prefs.getLong("score", 0);
    }

    public long getMaxScore() {
        return prefs.getLong("scoreMax", 0);
    }

    public void saveScore(long score, long scoreMax) {
        prefs.edit().putLong("score", score).putLong("scoreMax", scoreMax).apply();
    }

    // Diamonds granted at each 301st tap.
    public int getDiamantAppui() {
        return prefs.getInt("diamantAppui", 1);
    }

    public void incrementDiamant(int nb) {
        prefs.edit().putInt("diamant", prefs.getInt("diamant", 0) + nb).apply();
    }

    // Index 0 colors the panel's mainLayout, index 1 its tio.
    public ArrayList<Integer> getColor() {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(prefs.getInt("color1", 0xFFFFE0B2));
        colors.add(prefs.getInt("color2", 0xFFFFF8E1));
        return colors;
    }
}
