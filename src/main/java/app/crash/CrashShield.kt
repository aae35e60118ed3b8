/*
 * Records and forwards crashes once enable has been called: report remembers the passed object in
 * a weak-keyed set, logs and sends the throwable when i_2.q() returns true, then hands it to
 * postCrash, which posts nothing because isActive always returns false.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import app.reporting.ErrorReporter
import app.reporting.Report
import com.facebook.i_2
import java.util.Collections
import java.util.WeakHashMap

public object CrashShield {

    private var enabled = false
    /**
     * Weak keys let an entry drop out once its object is garbage collected.
     */
    private val reported = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())

    @JvmStatic
    public fun enable() {
        enabled = true
    }

    @JvmStatic
    public fun report(throwable: Throwable?, thread: Any) {
        if (!enabled) return
        reported += thread
        if (i_2.q()) {
            ErrorReporter.log(throwable)
            Report.Reporter.capture(throwable, Report.Source.CrashShield).send()
        }
        postCrash(throwable)
    }

    // Rethrowing caught crashes on the main thread is switched off.
    @JvmStatic
    public val isActive: Boolean
        get() = false

    @JvmStatic
    public fun isReported(thread: Any): Boolean = thread in reported

    @JvmStatic
    public fun postCrash(throwable: Throwable?) {
        if (isActive) {
            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    // Inside the Runnable, this is the Runnable itself, so the rethrow is skipped
                    // if it was already passed to report.
                    if (isReported(this)) return
                    try {
                        throw RuntimeException(throwable)
                    } catch (t: Throwable) {
                        report(t, this)
                    }
                }
            })
        }
    }
}
