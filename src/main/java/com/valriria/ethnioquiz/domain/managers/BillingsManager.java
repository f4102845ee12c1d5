/*
 * Holds a context and an in-app billing service reference kept current by ServiceConnection
 * callbacks.
 */
package com.valriria.ethnioquiz.domain.managers;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

public class BillingsManager {
    private Context mContext;
    private IInAppBillingService mService;

    public BillingsManager(Context context) {
        mContext = context;
        // The callbacks wrap the binder with Stub.asInterface on connect and clear mService on
        // disconnect, so a dead binder is not kept.
        new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
            }
        };
    }
}
