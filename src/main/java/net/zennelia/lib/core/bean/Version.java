/*
 * Describes one app version entry: the version string, a note, a download link, a web address and
 * two flags, force and prompt. Gson accepts each string under either of two JSON names. Parcelable
 * support uses one shared order in writeToParcel and the Parcel constructor.
 */
package net.zennelia.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Version implements Parcelable {
    /**
     * When reading, Gson fills current from either "version" or "current"; when writing JSON it
     * uses "version". note, link and webUrl follow the same pattern.
     */
    @SerializedName(value = "version", alternate = "current")
    public String current;
    @SerializedName(value = "desc", alternate = "note")
    public String note;
    @SerializedName(value = "url",alternate = "link")
    public String link;
    /**
     * force and prompt have no SerializedName, so they map to keys of the same name and stay false
     * when absent.
     */
    public boolean force;
    public boolean prompt;
    @SerializedName(value = "web_url",alternate = "webUrl")
    public String webUrl;

    public String getCurrent() {
        return current;
    }

    public String getNote() {
        return note;
    }

    public String getLink() {
        return link;
    }
    public String getWebUrl() {
        return webUrl;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isPrompt() {
        return prompt;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public void setPrompt(boolean prompt) {
        this.prompt = prompt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Version() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.current);
        dest.writeString(this.note);
        dest.writeString(this.link);
        dest.writeString(this.webUrl);
        // Each boolean goes into the parcel as one byte, 1 for true and 0 for false. The
        // constructor treats any non-zero byte as true.
        dest.writeByte(this.force ? (byte) 1 : (byte) 0);
        dest.writeByte(this.prompt ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the four strings, then the two flag bytes, in writeToParcel's order.
     */
    public Version(Parcel in) {
        this.current = in.readString();
        this.note = in.readString();
        this.link = in.readString();
        this.webUrl = in.readString();
        this.force = in.readByte() != 0;
        this.prompt = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Version> CREATOR = new Parcelable.Creator<Version>() {
        @Override
        public Version createFromParcel(Parcel source) {
            return new Version(source);
        }

        @Override
        public Version[] newArray(int size) {
            return new Version[size];
        }
    };
}
