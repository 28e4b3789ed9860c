/*
 * A single letter paired with a locked flag, made Parcelable so it can travel inside Intents and
 * Bundles. writeToParcel stores the letter and then the flag as 1 or 0. CREATOR reads them back in
 * that same order and rebuilds the object through the two-argument constructor, so the write and
 * read sequences must change together.
 */
package com.mirono.mirono.mirono.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Alphabet implements Parcelable {

    String letter;
    boolean isLocked;

    public Alphabet(){}

    public Alphabet(String letter, boolean isLocked){
        this.letter = letter;
        this.isLocked = isLocked;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setIsLocked(boolean forward) {
        isLocked = forward;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(letter);
        dest.writeInt(isLocked ? 1 : 0);
    }

    public static final Parcelable.Creator<Alphabet> CREATOR = new Parcelable.Creator<Alphabet>()
    {
        public Alphabet createFromParcel(Parcel pc)
        {
            String letter = pc.readString() ;
            // Only 1 counts as locked, so any other integer read here yields false.
            boolean isLocked = pc.readInt() == 1 ;
            return new Alphabet(letter , isLocked) ;
        }
        public Alphabet[] newArray(int size)
        {
            return new Alphabet[size];
        }
    };
}
