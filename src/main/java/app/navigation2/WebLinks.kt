/*
 * Builds a web Uri by appending a Direction's route to a fixed https base address.
 */
package app.navigation2

import android.net.Uri
import com.ramcosta.composedestinations.spec.Direction

object WebLinks {

    fun toUri(direction: Direction): Uri {
        return Uri.parse("https://web.hourlog.example/" + direction.route)
    }
}
