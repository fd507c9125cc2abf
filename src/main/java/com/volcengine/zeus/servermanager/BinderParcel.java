/*
 * Wraps an IBinder in a Parcelable so it can be carried in a Parcel or Bundle. writeToParcel
 * stores it as a strong binder and the Parcel constructor, through CREATOR, reads it back, so both
 * sides must stay in step.
 */
package com.volcengine.zeus.servermanager;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcel implements Parcelable {
    private final IBinder mBinder;

    BinderParcel(IBinder binder) {
        mBinder = binder;
    }

    BinderParcel(Parcel in) {
        // Must read exactly what writeToParcel wrote and in the same order.
        mBinder = in.readStrongBinder();
    }

    public IBinder getBinder() {
        return mBinder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(mBinder);
    }

    public static final Creator<BinderParcel> CREATOR = new Creator<BinderParcel>() {
        @Override
        public BinderParcel createFromParcel(Parcel in) {
            return new BinderParcel(in);
        }

        @Override
        public BinderParcel[] newArray(int size) {
            return new BinderParcel[size];
        }
    };
}
