// Stands in for a library callback interface that is told of resets and events.
package common;

public interface Transformer {
    void onReset();

    void onEvent(int event, Object value);
}
