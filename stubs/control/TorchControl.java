// Stands in for CameraX's TorchControl: flash state, the camera control and the pending request.
package control;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public class TorchControl {
    /** The camera control that issues the torch request. */
    public interface Control {
        void setTorch(int torchMode);
    }

    public final boolean hasFlashUnit;
    public boolean isActive;
    public boolean targetEnabled;
    public final Control control;
    public CallbackToFutureAdapter.Completer pendingCallback;
    /** Stands in for the torch-state LiveData. */
    public int torchState;

    public TorchControl(Control control, boolean hasFlashUnit, boolean isActive) {
        this.control = control;
        this.hasFlashUnit = hasFlashUnit;
        this.isActive = isActive;
    }

    public void updateTorchState(int state) {
        torchState = state;
    }
}
