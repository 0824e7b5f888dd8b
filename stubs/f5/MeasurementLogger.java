// Stands in for Play services' measurement logger and its channels.
package f5;

import android.util.Log;

/**
 * All nine channels write to Log under tag FA at fixed priorities.
 */
public final class MeasurementLogger extends MeasurementComponent {
    public final LogChannel error = new LogChannel(Log.ERROR);
    public final LogChannel serviceError = new LogChannel(Log.ERROR);
    public final LogChannel g0 = new LogChannel(Log.ERROR);
    public final LogChannel warn = new LogChannel(Log.WARN);
    public final LogChannel serviceWarn = new LogChannel(Log.WARN);
    public final LogChannel j0 = new LogChannel(Log.WARN);
    public final LogChannel info = new LogChannel(Log.INFO);
    public final LogChannel debug = new LogChannel(Log.DEBUG);
    public final LogChannel verbose = new LogChannel(Log.VERBOSE);

    public MeasurementLogger(Object scion) {
        super(scion);
    }
}
