// Stands in for Material's BottomSheetBehavior: only its state field.
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    public int state;
}
