package com.meldanor.speedgo.image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tile of the image picker. ImagesActivity returns the selected ones to its caller under the
 * "images" extra, so the model is Parcelable.
 */
public class ImageModel implements Parcelable {
    public int id;
    public String name;
    public String path;
    public boolean isSelected;

    public ImageModel(int id, String name, String path, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.isSelected = isSelected;
    }

    protected ImageModel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        path = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<ImageModel> CREATOR = new Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel in) {
            return new ImageModel(in);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    // Same field order as the Parcel constructor above.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
