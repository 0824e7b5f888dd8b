// Stands in for CameraX's scheduled-future cancel listener: the scheduled task and its handler.
package a4;

public class ScheduledCancelListener {
    public final Object c0;
    public final Object Y;

    public ScheduledCancelListener(Object task, Object handler) {
        this.c0 = task;
        this.Y = handler;
    }
}
