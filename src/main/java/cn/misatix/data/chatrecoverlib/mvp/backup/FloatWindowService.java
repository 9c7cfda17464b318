package cn.misatix.data.chatrecoverlib.mvp.backup;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import b.b.i0;

/**
 * Bound service that returns no binder, so bindService clients get no interface.
 */
public class FloatWindowService extends Service {

    @i0
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
