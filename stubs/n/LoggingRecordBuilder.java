// Stands in for ML Kit's logging record builder: the fields a record is built from.
package n;

public class LoggingRecordBuilder {
    public Object primaryText;
    public Object secondaryText;
    public Object firstValue;
    public Object secondValue;
    public Object longValue;
    public Object details;
}
