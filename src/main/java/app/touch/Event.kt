/*
 * A single touch sample (timestamp, action and x/y position) that can travel in a Parcel. It is
 * written as long, int, float, float, and EventCreator reads the fields back in exactly that
 * order. Signature reuses this to read its nested events.
 */
package app.touch

import android.os.Parcel
import android.os.Parcelable

data class Event(
    val timestamp: Long,
    val action: Int,
    val x: Float,
    val y: Float,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Field order here must match createFromParcel, otherwise values are read into the wrong
     * fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeLong(timestamp)
            writeInt(action)
            writeFloat(x)
            writeFloat(y)
        }
    }

    class EventCreator : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            return parcel.run {
                Event(
                    timestamp = readLong(),
                    action = readInt(),
                    x = readFloat(),
                    y = readFloat()
                )
            }
        }

        override fun newArray(size: Int): Array<Event?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR = EventCreator()
    }
}
