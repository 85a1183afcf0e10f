package fr.telsazo.potatoesclicker;

/**
 * A falling frite (type 0) or diamond (type 1).
 */
public class PointFrite {

    public float x;
    public float y;
    public int type;
    private int speed;

    public PointFrite(int x, int y, int speed) {
        this(x, y, speed, 0);
    }

    public PointFrite(int x, int y, int speed, int type) {
        this.x = x;
        this.y = y;
        this.speed = speed;
        this.type = type;
    }

    // delta is in seconds.
    public void update(float delta) {
        y += 300 * speed * delta;
    }
}
