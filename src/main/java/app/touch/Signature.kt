/*
 * A version code paired with an ordered list of Events, parcelled as the version code, then the
 * event count, then each event's fields inline. SignatureCreator reads the same sequence back,
 * rebuilding each event through Event.CREATOR, so both sides must keep that layout in step.
 */
package app.touch

import android.os.Parcel
import android.os.Parcelable

data class Signature(
    val versionCode: Int,
    val events: List<Event>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(versionCode)
            // The count comes first so the reader knows how many events follow; an empty list
            // writes 0 and nothing else.
            writeInt(events.size)
            // Events are written inline with no class name, so reading must call Event.CREATOR
            // directly, not a generic Parcelable read.
            events.forEach { event -> event.writeToParcel(out, flags) }
        }
    }

    class SignatureCreator : Parcelable.Creator<Signature> {
        override fun createFromParcel(parcel: Parcel): Signature {
            return parcel.run {
                val code = readInt()

                val size = readInt()
                val events = ArrayList<Event>(size)
                // A count of 0 runs no iterations and yields an empty event list.
                repeat(size) {
                    val event = Event.CREATOR.createFromParcel(parcel)
                    events.add(event)
                }

                Signature(code, events)
            }
        }

        override fun newArray(size: Int): Array<Signature?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = SignatureCreator()
    }
}
