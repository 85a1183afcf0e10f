package games;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the online games service (sign-in, leaderboard, quests), which is not rebuilt here.
 * It keeps whether the player is signed in and shows the leaderboard and quests as a plain message.
 */
public class GamesClient {

    private Context context;
    private boolean signedIn;

    public GamesClient(Context context) {
        this.context = context;
    }

    public void signIn() {
        signedIn = true;
    }

    public void signOut() {
        signedIn = false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void showLeaderboard(long best) {
        Toast.makeText(context, "Leaderboard: best score " + best, Toast.LENGTH_SHORT).show();
    }

    public void showQuests() {
        Toast.makeText(context, "Quests", Toast.LENGTH_SHORT).show();
    }
}
