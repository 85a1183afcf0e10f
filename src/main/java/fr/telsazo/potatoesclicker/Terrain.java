/*
 * Holds the effects drawn over the play area: "+gain" labels that start at half height and are
 * drawn fading with their y, and falling item bitmaps that enter from above the top edge.
 * ajoutPoint() adds one of each, update(delta) moves them and drops those that have left the area,
 * and draw() paints them onto a Canvas. showDiamant() adds batches of items over time from a
 * CountDownTimer.
 */
package fr.telsazo.potatoesclicker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.Random;

public class Terrain {

    private Paint p;
    private Activity act;
    private ArrayList<Point2> points;
    private CountDownTimer timer;
    private int gain;
    private int width;
    private int height;
    private Typeface font;
    private ArrayList<PointFrite> frites;
    /**
     * Gain shown in each "+" label, changed by updateGainClic.
     */
    private long nb;
    private Bitmap bp;
    private Bitmap bp2;

    public Terrain(Activity act, int width, int height, long nb) {
        p = new Paint();
        p.setAntiAlias(true);
        this.act = act;
        p.setTextSize(40);

        p.setColor(Color.argb(255, 70, 103, 98));

        font = Typeface.createFromAsset(act.getAssets(), "police.ttf");

        p.setTypeface(font);
        points = new ArrayList<Point2>();

        this.width = width;
        this.height = height;
        frites = new ArrayList<PointFrite>();

        this.nb = nb;
        bp = BitmapFactory.decodeResource(act.getResources(), R.drawable.frite);
        bp2 = BitmapFactory.decodeResource(act.getResources(), R.drawable.diamant2);
    }

    public void ajoutPoint() {
        points.add(new Point2(getAleat(0, width), height / 2));
        frites.add(new PointFrite(getAleat(0, width), -60, 1));
    }

    public void update(float delta) {
        int i = 0;
        Point2 pp;
        while (i < points.size()) {
            pp = points.get(i);
            pp.update(delta);

            if (pp.y < -60) {
                // Stepping i back after a removal keeps the element that shifts into slot i from
                // being skipped.
                points.remove(i--);
            }
            i++;
        }

        i = 0;
        PointFrite ppp;
        while (i < frites.size()) {
            ppp = frites.get(i);
            ppp.update(delta);

            // Items are dropped only once their y is past the bottom edge.
            if (ppp.y > height) {
                frites.remove(i--);
            }
            i++;
        }
    }

    public void draw(Canvas g2d) {
        int i = 0;
        Point2 pp;
        PointFrite ppp;
        int alpha = 0;

        String a = "+" + Long.toString(nb);
        // Up to 9999999 the label shows plain digits; above that it uses Formatter.format.
        if (nb > 9999999) {
            a = "+" + Formatter.format(nb);
        }

        while (i < points.size()) {
            pp = points.get(i);
            // Alpha is the share of the starting height that is left, with y offset by 50.
            // Example: depart 500 and y 200 give 255*250/500 = 127.
            alpha = (int) ((255 * (pp.y + 50)) / pp.depart);
            p.setAlpha(alpha);
            g2d.drawText(a, pp.x, pp.y, p);
            i++;
        }
        // Alpha is restored so the bitmaps below are drawn fully opaque.
        p.setAlpha(255);

        i = 0;
        while (i < frites.size()) {
            ppp = frites.get(i);
            if (ppp.type == 0) {
                g2d.drawBitmap(bp, ppp.x, ppp.y, p);
            } else {
                g2d.drawBitmap(bp2, ppp.x, ppp.y, p);
            }
            i++;
        }
    }

    public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
        int width = bm.getWidth();
        int height = bm.getHeight();
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight);
        // recreate the new Bitmap
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    /**
     * The result is in [debut, fin). fin must be greater than debut, or nextInt throws
     * IllegalArgumentException; a width of 0 would fail this way.
     */
    public int getAleat(int debut, int fin) {
        Random r = new Random();
        return debut + r.nextInt(fin - debut);
    }


    public void updateGainClic(final long nb) {
        this.nb = nb;
    }

    public void showDiamant(final int nb) {
        // A new reward replaces any countdown still running rather than adding to it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // CountDownTimer delivers its callbacks on the thread that creates it, so it is
                // built on the UI thread. The run lasts nb*400 ms, for example 1200 ms for nb 3,
                // and each 400 ms tick plays sound 1 and adds three items at y -180.
                timer = new CountDownTimer(nb * 400, 400) {
                    public void onTick(long millisUntilFinished) {
                        Player.getInstance(act).playSound(1);
                        for (int i = 0; i < 3; i++) {
                            frites.add(new PointFrite(getAleat(0, width), -180, 1, 1));
                        }
                    }

                    public void onFinish() {
                        timer = null;
                    }
                };
                timer.start();
            }
        });

    }

}
