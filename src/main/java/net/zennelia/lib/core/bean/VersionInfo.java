/*
 * Holds a version check response whose data part carries three Version entries: max, notify and
 * min. VersionInfo and its DataBean are both Parcelable. Each writes its nested objects with
 * writeParcelable and reads them back with readParcelable, passing the nested type's class loader
 * so the stored class name can be resolved.
 */
package net.zennelia.lib.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VersionInfo extends Response implements Parcelable {

    /**
     * Filled from the JSON key "data", which matches the field name.
     */
    private DataBean data;

    public DataBean getDataBean() {
        return data;
    }

    public void setDataBean(DataBean data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    public VersionInfo() {
    }

    public VersionInfo(Parcel in) {
        // Uses DataBean's class loader so the class name stored by writeParcelable can be found
        // when reading.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    public static final Creator<VersionInfo> CREATOR = new Creator<VersionInfo>() {
        @Override
        public VersionInfo createFromParcel(Parcel source) {
            return new VersionInfo(source);
        }

        @Override
        public VersionInfo[] newArray(int size) {
            return new VersionInfo[size];
        }
    };

    public static class DataBean implements Parcelable {

        /**
         * SerializedName links these fields to the JSON keys max_version, notify_version and
         * min_version, which differ from the field names.
         */
        @SerializedName("max_version")
        private Version maxVersion;
        @SerializedName("notify_version")
        private Version noticeVersion;
        @SerializedName("min_version")
        private Version minVersion;

        public Version getMaxVersion() {
            return maxVersion;
        }

        public void setMaxVersion(Version maxVersion) {
            this.maxVersion = maxVersion;
        }

        public Version getMinVersion() {
            return minVersion;
        }

        public void setMinVersion(Version minVersion) {
            this.minVersion = minVersion;
        }

        public Version getNoticeVersion() {
            return noticeVersion;
        }

        public void setNoticeVersion(Version noticeVersion) {
            this.noticeVersion = noticeVersion;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.maxVersion, flags);
            dest.writeParcelable(this.noticeVersion, flags);
            dest.writeParcelable(this.minVersion, flags);
        }

        public DataBean() {
        }

        /**
         * Reads in the same max, notice, min order, using Version's class loader for each entry.
         */
        public DataBean(Parcel in) {
            this.maxVersion = in.readParcelable(Version.class.getClassLoader());
            this.noticeVersion = in.readParcelable(Version.class.getClassLoader());
            this.minVersion = in.readParcelable(Version.class.getClassLoader());
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }


}
