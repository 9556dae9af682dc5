/*
 * Holds a server's name and number in a form Android can pass through a Parcel. The secondary
 * constructor reads a string and then an int, matching the order writeToParcel writes them.
 * CREATOR rebuilds instances, and arrays of them, from that data.
 */
package jp.co.draratro.imagingedgemobile.visualstory.ui.btftp

import android.os.Parcel
import android.os.Parcelable

data class ServerInfo(var name: String?, var number: Int) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServerInfo> {
        override fun createFromParcel(parcel: Parcel): ServerInfo {
            return ServerInfo(parcel)
        }

        override fun newArray(size: Int): Array<ServerInfo?> {
            return arrayOfNulls(size)
        }
    }
}
