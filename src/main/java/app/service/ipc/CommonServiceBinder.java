/*
 * Plain Binder holding a CommonService reference, so a same-process holder of the binder can reach
 * the service object.
 */
package app.service.ipc;

import android.os.Binder;

import com.follow.clash.service.CommonService;

public final class CommonServiceBinder extends Binder {
    public final CommonService service;

    public CommonServiceBinder(CommonService commonService) {
        this.service = commonService;
    }
}
