/*
 * Fans analytics calls out to every registered Party. The companion keeps a lock-guarded list of
 * parties and republishes it as a volatile array on each addParty. A private broadcaster Party
 * walks that array for each logEvent, onSignIn or onSignUp, so events sent before any registration
 * reach no one.
 */
package app.analytics2

import android.os.Bundle

abstract class Analytics {

    abstract class Party {
        abstract fun logEvent(name: String, params: Bundle?)

        abstract fun onSignIn(params: Bundle?)
        abstract fun onSignUp(params: Bundle?)
    }

    companion object {

        private val parties: MutableList<Party> = ArrayList()
        private val EMPTY_PARTIES: Array<Party> = emptyArray()

        @Volatile
        var activeParties: Array<Party> = EMPTY_PARTIES

        /**
         * Each call reads the array once, so a party added during a broadcast only receives later
         * events.
         */
        private val broadcaster = object : Party() {

            override fun logEvent(name: String, params: Bundle?) {
                activeParties.forEach { it.logEvent(name, params) }
            }

            override fun onSignIn(params: Bundle?) {
                activeParties.forEach { it.onSignIn(params) }
            }

            override fun onSignUp(params: Bundle?) {
                activeParties.forEach { it.onSignUp(params) }
            }
        }

        fun logEvent(name: String) {
            broadcaster.logEvent(name, null)
        }

        fun addParty(party: Party) {
            // A registered broadcaster would forward to itself without end.
            require(party !== broadcaster) { "Cannot schedule Festival into itself." }
            synchronized(parties) {
                parties.add(party)
                activeParties = parties.toTypedArray()
            }
        }

        fun onSignIn(params: Bundle?) {
            broadcaster.onSignIn(params)
        }

        fun onSignUp(params: Bundle?) {
            broadcaster.onSignUp(params)
        }
    }
}
