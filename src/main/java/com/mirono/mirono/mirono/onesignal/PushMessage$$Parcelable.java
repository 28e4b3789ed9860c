/*
 * Lets Android carry a PushMessage through a Parcel by writing and reading its fields in one fixed
 * order, using the Parceler library's identity tracking. Both writeToParcel and CREATOR hand off
 * to the static write and read methods, and each call passes a fresh IdentityCollection that maps
 * instances to integer keys. The read method must take the values in exactly the order write puts
 * them, because each value is read by position. Changing one without the other shifts every later
 * value.
 */
package com.mirono.mirono.mirono.onesignal;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class PushMessage$$Parcelable
    implements Parcelable, ParcelWrapper<PushMessage>
{

    /**
     * Android calls this to rebuild the wrapper on the receiving side, and the wrapped message
     * comes from read.
     */
    public static final Parcelable.Creator<PushMessage$$Parcelable> CREATOR = new Parcelable.Creator<PushMessage$$Parcelable>() {


        @Override
        public PushMessage$$Parcelable createFromParcel(Parcel parcel) {
            return new PushMessage$$Parcelable(read(parcel, new IdentityCollection()));
        }

        @Override
        public PushMessage$$Parcelable[] newArray(int size) {
            return new PushMessage$$Parcelable[size] ;
        }

    }
    ;
    /**
     * This is the message being wrapped, and getParcel hands it back unchanged.
     */
    private PushMessage pushMessage$$0;

    public PushMessage$$Parcelable(PushMessage pushMessage$$2) {
        pushMessage$$0 = pushMessage$$2;
    }

    @Override
    public void writeToParcel(Parcel parcel$$0, int flags) {
        write(pushMessage$$0, parcel$$0, flags, new IdentityCollection());
    }

    /**
     * The leading int is always an identity key. If this collection has already seen the message,
     * only that key is written. Otherwise put assigns a new key, which is written just before the
     * fields.
     */
    public static void write(PushMessage pushMessage$$1, Parcel parcel$$1, int flags, IdentityCollection identityMap) {
        int identity = identityMap.getKey(pushMessage$$1);
        if (identity != -1) {
            parcel$$1 .writeInt(identity);
        } else {
            parcel$$1 .writeInt(identityMap.put(pushMessage$$1));
            parcel$$1 .writeString(pushMessage$$1.desSoundMsg);
            // Booleans are written as the ints 1 or 0, and read treats only 1 as true.
            parcel$$1 .writeInt(((pushMessage$$1.flgFavorite)?1 :0));
            parcel$$1 .writeString(pushMessage$$1.codNotificationIdMsg);
            parcel$$1 .writeString(pushMessage$$1.desLaunchUrlMsg);
            parcel$$1 .writeString(pushMessage$$1.desTitleMsg);
            parcel$$1 .writeString(pushMessage$$1.desRawPayloadMsg);
            parcel$$1 .writeString(pushMessage$$1.desLargeIconMsg);
            parcel$$1 .writeString(pushMessage$$1.desBigPictureMsg);
            parcel$$1 .writeString(pushMessage$$1.desSmallIconMsg);
            parcel$$1 .writeLong(pushMessage$$1.datReceiveDateMsg);
            parcel$$1 .writeString(pushMessage$$1.desBodyMsg);
            parcel$$1 .writeString(pushMessage$$1.desAdditionalDateMsg);
            parcel$$1 .writeString(pushMessage$$1.desGroupMessageMsg);
            parcel$$1 .writeString(pushMessage$$1.desGroupKeyMsg);
            parcel$$1 .writeInt(((pushMessage$$1.flgSeenMsg)?1 :0));
            // The nullable id gets a marker int first: -1 for null, or 1 followed by the long
            // value.
            if (pushMessage$$1.id == null) {
                parcel$$1 .writeInt(-1);
            } else {
                parcel$$1 .writeInt(1);
                parcel$$1 .writeLong(pushMessage$$1 .id);
            }
            PushMessage.PushMessageType typtype = pushMessage$$1.typTypeMsg;
            // The enum is sent by its constant name, or null when unset. A name that does not
            // match a constant makes Enum.valueOf throw on the reading side.
            parcel$$1 .writeString(((typtype == null)?null:typtype.name()));
        }
    }

    @Override
    public PushMessage getParcel() {
        return pushMessage$$0;
    }

    /**
     * The first int is the identity key. A key already in the collection returns the instance
     * built earlier. A key that is still reserved means that instance is not finished yet, so
     * reading stops with an exception.
     */
    public static PushMessage read(Parcel parcel$$2, IdentityCollection identityMap) {
        int identity = parcel$$2 .readInt();
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return identityMap.get(identity);
        } else {
            // A key is reserved and the empty message is stored under it before any field is read.
            int key = identityMap.reserve();
            PushMessage pushMessage = new PushMessage();
            identityMap.put(key, pushMessage);
            pushMessage.desSoundMsg = parcel$$2 .readString();
            pushMessage.flgFavorite = (parcel$$2 .readInt()==1);
            pushMessage.codNotificationIdMsg = parcel$$2 .readString();
            pushMessage.desLaunchUrlMsg = parcel$$2 .readString();
            pushMessage.desTitleMsg = parcel$$2 .readString();
            pushMessage.desRawPayloadMsg = parcel$$2 .readString();
            pushMessage.desLargeIconMsg = parcel$$2 .readString();
            pushMessage.desBigPictureMsg = parcel$$2 .readString();
            pushMessage.desSmallIconMsg = parcel$$2 .readString();
            pushMessage.datReceiveDateMsg = parcel$$2 .readLong();
            pushMessage.desBodyMsg = parcel$$2 .readString();
            pushMessage.desAdditionalDateMsg = parcel$$2 .readString();
            pushMessage.desGroupMessageMsg = parcel$$2 .readString();
            pushMessage.desGroupKeyMsg = parcel$$2 .readString();
            pushMessage.flgSeenMsg = (parcel$$2 .readInt()==1);
            // Any non-negative marker means a long follows. The -1 marker from write gives a null
            // id.
            pushMessage.id = ((parcel$$2 .readInt() >= 0)?parcel$$2 .readLong():null);
            String name = parcel$$2 .readString();
            pushMessage.typTypeMsg = ((name == null)?null:((PushMessage.PushMessageType) Enum.valueOf(PushMessage.PushMessageType.class, name)));
            PushMessage pushMessage1 = pushMessage;
            // The message is also stored under the key read from the parcel, so any later
            // occurrence of that key resolves to this same instance.
            identityMap.put(identity, pushMessage);
            return pushMessage1;
        }
    }

    @Override
    public int describeContents() {
        return  0;
    }

}
