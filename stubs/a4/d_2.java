// Stands in for CameraX's scheduled-future cancel listener: the scheduled task and its handler.
package a4;

public class d_2 {
    public final Object c0;
    public final Object Y;

    public d_2(Object task, Object handler) {
        this.c0 = task;
        this.Y = handler;
    }
}
