package com.vivo.mobilead.antifraud.deviceid;

/** Receives the stored ids and the names that the collectors report. */
public interface ReportListener {
    void report(String name);

    void setHashId(String id);

    void setFileId(String id);

    void setPrefsId(String id);

    void setListId(String id);

    void setPackageId(String id);

    void setStorageId(String id);

    void setAnyId(String id);
}
