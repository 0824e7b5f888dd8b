package app.core;

public final class Status {
    /**
     * Not final: set in the static block, and null when shared instances are disabled.
     */
    public static Status FAILURE;
    public static Status SUCCESS;

    public final boolean success;
    public final Throwable error;

    static  {
        // Shared instances are not created when the settings ask for fresh ones.
        if(StatusSettings.noSharedInstances) {
            FAILURE = null;
            SUCCESS = null;
        } else {
            FAILURE = new Status(null,false);
            SUCCESS = new Status(null,true);
        }
    }

    public Status(Throwable error, boolean success) {
        this.success = success;
        this.error = error;
    }
}
