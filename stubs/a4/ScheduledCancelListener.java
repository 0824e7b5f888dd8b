// Stands in for CameraX's scheduled-future cancel listener: the scheduled task and its handler.
package a4;

public class ScheduledCancelListener {
    public final Object task;
    public final Object handler;

    public ScheduledCancelListener(Object task, Object handler) {
        this.task = task;
        this.handler = handler;
    }
}
