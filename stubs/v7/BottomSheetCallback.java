// Stands in for Material's bottom-sheet callback that holds its behaviour.
package v7;

public class BottomSheetCallback {
    public Object behavior;
}
