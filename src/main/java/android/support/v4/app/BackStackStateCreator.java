/*
 * Parcelable creator that rebuilds BackStackState objects from a Parcel. The untyped
 * createFromParcel and newArray callbacks forward to the typed methods, which construct one state
 * or allocate an array of the requested size.
 */
package android.support.v4.app;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.BackStackState;

public final class BackStackStateCreator implements Parcelable.Creator {

    public BackStackState createTyped(Parcel parcel) {
        return new BackStackState(parcel);
    }

    public BackStackState[] newTypedArray(int size) {
        return new BackStackState[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createTyped(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

}
