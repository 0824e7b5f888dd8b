// Stands in for CameraX's CaptureSession: its lock, opener, state and close.
package n;

public class CaptureSession {
    /** States in CameraX's order of use; OPENING, CLOSED and RELEASING (ordinals 4 to 6) close after a failed open. */
    public enum State {
        UNINITIALIZED, INITIALIZED, GET_SURFACE, OPENED, OPENING, CLOSED, RELEASING, RELEASED
    }

    /** Opens the session; p() stops it. */
    public static class Opener {
        public boolean stopped;

        public void stop() {
            stopped = true;
        }
    }

    public final Object stateLock = new Object();
    public final Opener opener = new Opener();
    public State state = State.UNINITIALIZED;

    /** Finishes closing: the session is released. */
    public void finishClose() {
        state = State.RELEASED;
    }
}
