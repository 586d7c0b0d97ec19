/*
 * Started, unbound service that polls teenager-mode state: once immediately, then every 5 minutes,
 * or every 5 seconds in debuggable builds. A tick does nothing unless "SP_TEENAGER_STATUS" is 1.
 * When teenager mode is active, it shows the check if that has not passed and writes
 * "SP_IS_TEENAGER_LAUNCH_FINISH_CHECK_ON". The single subscription is replaced on each start and
 * disposed in onDestroy.
 */
package com.evmebex.android.teenager

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.shared.common.teenager.ExpressionPagerAdapter
import com.evmebex.android.lib.mmkv.SPHelper
import com.evmebex.android.lib.utils.AppUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class TeenagerTimeService : Service() {

    private var disposable: Disposable? = null

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Returning null means clients cannot bind; the service only runs through start commands.
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The previous timer is disposed first, so repeated start commands never stack several
        // polling loops.
        disposable?.dispose()
        // RxJava interval emits on its default computation scheduler, so the tick body runs off
        // the main thread.
        disposable = Observable.interval(0, 5, if(AppUtils.isDebugable()) TimeUnit.SECONDS else TimeUnit.MINUTES)
                .subscribe {
                    if (SPHelper.readInt("SP_TEENAGER_STATUS",0)  ==1 ){
                        if (ExpressionPagerAdapter.isTeenagerMode()){
                            if (!ExpressionPagerAdapter.isCheckPassed() ) {
                                ExpressionPagerAdapter.showCheck(this)
                            }
                            // The flag is set on every active-mode tick, whether or not the check
                            // was shown.
                            SPHelper.write("SP_IS_TEENAGER_LAUNCH_FINISH_CHECK_ON",true )
                        }else{
                            SPHelper.readBoolean("SP_IS_TEENAGER_LAUNCH_FINISH_CHECK_ON",true )
                            ExpressionPagerAdapter.isCheckPassed()
                        }
                    }

                }

        return super.onStartCommand(intent, flags, startId)
    }
}
