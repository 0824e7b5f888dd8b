/*
 * Packs one of several camera callback dispatches into a single Runnable, chosen by the integer
 * kind, so it can be handed to an executor as a plain task. When run, target, obj and intArg are
 * cast to the types that kind expects. The two constructors differ only in argument order. Kind 3
 * applies a torch request to a TorchControl and completes the caller's future.
 */
package camera.callbacks;

import platform.CameraCaptureCallback;
import app.platform.CameraException;
import platform.CameraCaptureFailure;
import control.CaptureCallbackExecutorWrapper;
import control.StateCallbackExecutorWrapper;
import control.TorchControl;
import keys.ComponentKey;
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;

public final class CameraCallbackTask implements Runnable {

	public final int kind;
	public final Object target;
	public final int intArg;
	public final Object obj;

	public CameraCallbackTask(final Object target, final int intArg, final Object obj, final int kind) {
		this.kind = kind;
		this.target = target;
		this.intArg = intArg;
		this.obj = obj;
	}

	public CameraCallbackTask(final Object target, final Object obj, final int intArg, final int kind) {
		this.kind = kind;
		this.target = target;
		this.obj = obj;
		this.intArg = intArg;
	}

	@Override
	public final void run() {
		switch (kind) {
		// Any kind outside 0 to 4 is delivered as a device error to the wrapped StateCallback,
		// with intArg as the error code.
		default:
			((CameraDevice.StateCallback) ((StateCallbackExecutorWrapper) target).callback).onError((CameraDevice) obj, intArg);
			break;
		case 0:
			((CallbackHolder) target).function.apply(intArg, obj);
			break;
		case 1:
			((CameraCaptureCallback) target).dispatchComponent(intArg, (ComponentKey) obj);
			break;
		case 2:
			((CameraCaptureCallback) target).dispatchCapture(intArg, (CameraCaptureFailure) obj);
			break;
		case 3: {
			final TorchControl torch = (TorchControl) target;
			final Completer callback = (Completer) obj;
			// A null completer means no caller is waiting, so only the failure is skipped.
			if (!torch.hasFlashUnit) {
				if (callback != null) {
					callback.setException(new IllegalStateException("No flash unit"));
				}
			} else if (!torch.isActive) {
				// Torch state is reported as off before the request is rejected.
				torch.updateTorchState(0);
				if (callback != null) {
					callback.setException(new CameraException("Camera is not active.", 5));
				}
			} else {
				// Any non-zero intArg counts as on; for example 1 sets targetEnabled to true and
				// passes 1 to both setTorch and updateTorchState.
				torch.targetEnabled = intArg != 0;
				torch.control.setTorch(intArg);
				torch.updateTorchState(intArg);
				// Cancel the request still waiting before replacing it with this one
				final Completer previous = torch.pendingCallback;
				if (previous != null) {
					previous.setException(new CameraException("There is a new enableTorch being set", 5));
				}
				torch.pendingCallback = callback;
			}
			break;
		}
		case 4:
			((CameraCaptureSession.CaptureCallback) ((CaptureCallbackExecutorWrapper) target).callback).onCaptureSequenceAborted((CameraCaptureSession) obj, intArg);
			break;
		}
	}
}
