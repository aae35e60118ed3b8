/*
 * Calls state.a().a() when open is true, otherwise state.a().b().
 */
package app.projectform

import U.l_2

private suspend fun RunCoroutine(open: Boolean, state: l_2) {
    if (open) {
        state.a().a()
    } else {
        state.a().b()
    }
}
