/*
 * Holds the agreement number and the account uid of a signed payment; check gates it, and
 * toMapParams turns it into request parameters.
 */
package com.vivo.unionsdk.open;

import java.util.HashMap;
import java.util.Map;

/** An agreement (signed, recurring) payment. */
public class SignPayInfo {
    private String cpAgreementNo;
    private String uid;

    public String getCpAgreementNo() {
        return cpAgreementNo;
    }

    public void setCpAgreementNo(String cpAgreementNo) {
        this.cpAgreementNo = cpAgreementNo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /** An agreement needs its number and the account's uid. */
    public boolean check() {
        // A null or empty value in either field fails; e.g. uid "" gives false.
        return cpAgreementNo != null && !cpAgreementNo.isEmpty() && uid != null && !uid.isEmpty();
    }

    public Map<String, String> toMapParams() {
        Map<String, String> params = new HashMap<>();
        // Keys are put even when their values are null, unlike in VivoPayInfo.toMapParams.
        params.put("cpAgreementNo", cpAgreementNo);
        params.put("uid", uid);
        return params;
    }
}
