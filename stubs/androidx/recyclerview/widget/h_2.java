// Stand-in for the item animator's move record: the holder, where it was and where it goes.
package androidx.recyclerview.widget;

public final class h_2 {
    public final f0_2 a;
    public final int b;
    public final int c;
    public final int d;
    public final int e;

    public h_2(f0_2 holder, int fromX, int fromY, int toX, int toY) {
        this.a = holder;
        this.b = fromX;
        this.c = fromY;
        this.d = toX;
        this.e = toY;
    }
}
