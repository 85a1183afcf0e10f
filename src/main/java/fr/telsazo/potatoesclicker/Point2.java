package fr.telsazo.potatoesclicker;

/**
 * A floating "+gain" text. It rises from its starting y, depart.
 */
public class Point2 {

    public float x;
    public float y;
    public int depart;

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
        depart = y;
    }

    // delta is in seconds.
    public void update(float delta) {
        y -= 200 * delta;
    }
}
