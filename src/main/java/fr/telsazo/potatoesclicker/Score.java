/*
 * Keeps the running score, the per-second gain and the best score, loading the saved values when
 * built and writing them back through Saver in end(). Two paths change the score: clicks go
 * through increment(), which scales by coeff and counts toward a diamond reward, and a Timer
 * started by start() adds ajoutSeconde every second. Text views are refreshed through
 * runOnUiThread, so these methods can be called from the Timer thread. Callers read and reset the
 * accumulated gain and the click count with getTmp() and getNbClick().
 */
package fr.telsazo.potatoesclicker;

import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class Score {

    public Long ajoutSeconde;
    public long score;
    private MainActivity activity;
    private TextView perSecondText;
    private TextView scoreText;
    private Boolean add;
    private Timer timer;
    private ProgressBar progressBar;
    private long nbClick = 0;
    private int coeff = 1;
    /**
     * Clicks counted toward the next diamond reward; also the progress bar value.
     */
    private int nb = 0;
    private int ratio = 1;
    private int second;
    /**
     * Gain added since the last getTmp() call, from clicks and from ajoutSeconde() or
     * increment2().
     */
    private Long tmp = 0L;

    private Long scoreMax;
    /**
     * Runs once a second on the Timer thread. It adds the per-second gain, doubled while ratio is
     * 2, and keeps scoreMax at or above the score. Views are only touched through runOnUiThread.
     * Score changes hold the Score's lock, so a tick and a click can't overwrite each other.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            synchronized (Score.this) {
                score += ajoutSeconde * ratio;
                checkScore();

                if (score > scoreMax) {
                    scoreMax = score;
                }
            }

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setText();
                }
            });
        }

    };

    public Score(TextView scoreText, MainActivity activity, TextView perSecondText, ProgressBar progressBar) {
        this.scoreText = scoreText;
        ajoutSeconde = 0L;
        this.activity = activity;
        this.progressBar = progressBar;
        this.perSecondText = perSecondText;

        score = Saver.getInstance(activity).getCurrentScore();
        scoreMax = Saver.getInstance(activity).getMaxScore();

        second = 0;
    }

    // An overflow makes the score negative; it is then capped at the maximum
    private void checkScore() {
        if (score > Long.MAX_VALUE || score < 0) {
            score = Long.MAX_VALUE;
        }
    }

    /**
     * The coeff multiplier applies only here, not to timer ticks. Example: coeff 3 and nb2 5 add
     * 15 to both score and tmp.
     */
    public synchronized void increment(long nb2) {
        nb2 = coeff*nb2;
        score += nb2;
        checkScore();
        nbClick += 1;
        tmp += nb2;
        activity.runOnUiThread(new Runnable() {

            public void run() {
                setText();
            }
        });
        nb++;
        // Click 301 resets the counter to 0 and awards diamonds. The number shown is capped at 10,
        // while the full amount is still credited.
        if (nb == 301) {
            nb = 0;
            int diamants = Saver.getInstance(activity).getDiamantAppui();
            Saver.getInstance(activity).incrementDiamant(diamants);
            activity.showDiamant(Math.min(diamants, 10));
        }
        progressBar.setProgress(nb);
    }

    public void start() {
        // A TimerTask can be scheduled only once, so a second call must not schedule it again. A
        // delay of 0 makes the first tick run at once.
        if (timer == null) {
            timer = new Timer();
            timer.scheduleAtFixedRate(timerTask, 0, 1000);
        }
    }

    public synchronized void decrement(final Long nb2) {
        score -= nb2;
        setText();
    }

    public void dsp(final Long nb2) {
        ajoutSeconde = nb2;
        setText2();
    }

    public void end() {
        Saver.getInstance(activity).saveScore(score, scoreMax);
    }

    public synchronized void ajoutSeconde(Long nb) {
        score += nb;
        checkScore();
        tmp += nb;
        setText();
    }

    public synchronized void increment2(Long tmpp) {
        score += tmpp;
        checkScore();
        tmp += tmpp;
        setText();
    }

    /**
     * The bonus is a percentage of the current per-second gain, using long division. Example: 200
     * with 50 gives 200 + 50*200/100 = 300, while 7 with 10 stays 7 because 70/100 is 0.
     */
    public void updateGainPercentBonus(int nb2) {
        second = nb2;
        ajoutSeconde += nb2 * ajoutSeconde / 100;
        dsp(ajoutSeconde);
    }

    /**
     * Scores up to 999999 are shown as plain digits; larger ones go through Formatter.format.
     */
    public void setText() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (score <= 999999) {
                    scoreText.setText(Long.toString(score));
                } else {
                    scoreText.setText(Formatter.format(score));
                }
            }
        });
    }

    public void setText2() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (ajoutSeconde <= 999999) {
                    perSecondText.setText(Long.toString(ajoutSeconde) + " / second");
                } else {
                    perSecondText.setText(Formatter.format(ajoutSeconde) + " / second");
                }
            }
        });
    }

    /**
     * The max is raised before end() so the saved best includes the score being reset. The saved
     * current score is the one from before the reset.
     */
    public synchronized void prestige() {
        if (score > scoreMax) {
            scoreMax = score;
        }

        end();
        score = 0;
        ajoutSeconde = 0L;
        setText();
        setText2();
        nb = 0;
        progressBar.setProgress(nb);
    }

    /**
     * Returns the gain gathered since the last call and starts a new count from zero.
     */
    public long getTmp() {
        Long z = tmp;
        tmp = 0L;
        return z;
    }

    public long getNbClick() {
        long n = nbClick;
        nbClick = 0;
        return n;
    }

    /**
     * While ratio is 2, each timer tick adds twice ajoutSeconde.
     */
    public void incrementRatio() {
        ratio = 2;
    }

    public void decrementRatio() {
        ratio = 1;
    }

    public void updateGainClicCoeff(int c) {
        coeff = c;
    }
}
