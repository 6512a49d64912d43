/*
 * Checks that a TLS peer certificate covers the requested host. verify takes the first peer
 * certificate and hands it to matches. Hosts that match the address pattern are compared against
 * the certificate's iPAddress alternative names. Every other host goes to verifyDnsName, which
 * lowercases it and tries each dNSName entry through matchDomainPattern. The strictWildcard flag,
 * fixed at construction, only narrows which wildcard patterns are accepted, and an SSLException
 * from the session or a name-parsing error yields false.
 */
package com.vivo.unionsdk.security;

import app.crypto.StringDecoder;
import app.crypto.XorStringDecoder;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertHostnameVerifier implements HostnameVerifier {
    /**
     * Compiled once in the static block; isIpAddress requires the whole hostname to match it.
     */
    private static final Pattern IP_ADDRESS_PATTERN;
    private final boolean strictWildcard;

    static {
        byte[] pad39 = new byte[0];
        IP_ADDRESS_PATTERN = Pattern.compile(StringDecoder.decodeString(pad39, 39));
    }

    public CertHostnameVerifier(boolean strictWildcard) {
        this.strictWildcard = strictWildcard;
    }

    public static boolean isIpAddress(String hostname) {
        return IP_ADDRESS_PATTERN.matcher(hostname).matches();
    }

    private boolean verifyIpAddress(String hostname, X509Certificate certificate) {
        // 7 = iPAddress entry of the subject alternative names
        List<String> altNames = getSubjectAltNames(certificate, 7);
        int size = altNames.size();
        int index = 0;
        while (index < size) {
            // Host and entry are compared case-insensitively as plain strings; the first equal
            // entry ends the loop with true.
            if (!hostname.equalsIgnoreCase(altNames.get(index))) {
                index++;
            } else {
                return true;
            }
        }
        return false;
    }

    public boolean matches(String hostname, X509Certificate certificate) {
        return isIpAddress(hostname) ? verifyIpAddress(hostname, certificate) : verifyDnsName(hostname, certificate);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Index 0 of the peer chain is the server's own certificate. An unverified peer
            // surfaces as SSLPeerUnverifiedException, a subclass of SSLException, and is answered
            // with false.
            return matches(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String hostname, X509Certificate certificate) {
        // Hosts with non-printable or non-ASCII characters are rejected before any comparison.
        // Lowercasing with Locale.US keeps the result independent of the device locale.
        if (!isPrintableAscii(hostname)) {
            return false;
        }
        String name = hostname.toLowerCase(Locale.US);
        // 2 = dNSName entry of the subject alternative names
        int type = 2;
        List<String> altNames = getSubjectAltNames(certificate, type);
        int size = altNames.size();
        int index = 0;
        while (index < size) {
            if (!matchDomainPattern(name, altNames.get(index))) {
                index++;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Each alternative-name entry is a list whose first element is the Integer name type and whose
     * second is the value. Only entries of the requested type with a non-null value are kept. A
     * certificate with no alternative names, or one that fails to parse, yields an empty list, so
     * the caller's loop finds no match.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        Integer pairType;
        List<String> result = new ArrayList<>();
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return Collections.emptyList();
            }
            Iterator<List<?>> iterator = subjectAlternativeNames.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                List<?> pair = (List<?>) iterator.next();
                if (pair == null) {
                    continue;
                } else if (pair.size() >= 2) {
                    pairType = (Integer) pair.get(0);
                    if (pairType != null && pairType.intValue() == type) {
                        String dnsName = (String) pair.get(1);
                        if (dnsName != null) {
                            result.add(dnsName);
                        }
                    }
                }
            }
            return result;
        } catch (CertificateParsingException e) {
            return Collections.emptyList();
        }
    }

    private boolean matchDomainPattern(String hostname, String pattern) {
        // Rejects null or empty names, and any host or pattern that begins or ends with the text
        // tested here.
        if (hostname == null || hostname.length() == 0 || hostname.startsWith(StringDecoder.decodeString(new byte[0], 165)) || hostname.endsWith(XorStringDecoder.decode(new byte[0], 83)) || pattern == null || pattern.length() == 0 || pattern.startsWith(XorStringDecoder.decode(new byte[]{-29}, 205)) || pattern.endsWith(XorStringDecoder.decode(new byte[]{4, 42}, 42))) {
            return false;
        }
        // Both names get a trailing '.' appended when they fail their end check, so the exact and
        // suffix comparisons below see them in the same form.
        if (!hostname.endsWith(StringDecoder.decodeString(new byte[0], 26))) {
            hostname = hostname + ".";
        }
        if (!pattern.endsWith(XorStringDecoder.decode(new byte[]{35}, 13))) {
            pattern = pattern + ".";
        }
        if (!isPrintableAscii(pattern)) {
            return false;
        }
        // Only the pattern needs lowercasing here, because the host arrived already lowercased
        // from verifyDnsName.
        String lowercasePattern = pattern.toLowerCase(Locale.US);
        if (!lowercasePattern.contains(StringDecoder.decodeString(new byte[0], 211))) {
            // A pattern without the marker tested above must equal the host exactly.
            return hostname.equals(lowercasePattern);
        }
        // A wildcard is only accepted as the leftmost label and matches exactly one label
        if (!lowercasePattern.startsWith(StringDecoder.decodeString(new byte[0], 46))) {
            return false;
        }
        if (lowercasePattern.indexOf(42, 1) != -1) {
            return false;
        }
        // The host must be at least as long as the pattern, so the wildcard stands for at least
        // one character.
        if (hostname.length() < lowercasePattern.length()) {
            return false;
        }
        if (XorStringDecoder.decode(new byte[]{-50, -32}, 228).equals(lowercasePattern)) {
            return false;
        }
        // With strictWildcard, the pattern text between its first two characters and its last one
        // must contain a '.' (code 46). This refuses patterns that have a single label after the
        // wildcard.
        if (this.strictWildcard && lowercasePattern.substring(2, lowercasePattern.length() - 1).indexOf(46) < 0) {
            return false;
        }
        String suffix = lowercasePattern.substring(1);
        if (!hostname.endsWith(suffix)) {
            return false;
        }
        // i is the length of the host part the wildcard covers. For example, a 15-character host
        // against a 12-character suffix gives i = 3, and the match holds only if positions 0 to 2
        // contain no '.', which keeps the wildcard to one label.
        int i = hostname.length() - suffix.length();
        return i <= 0 || hostname.lastIndexOf(46, i - 1) == -1;
    }

    /**
     * Null, the space character, control characters, DEL (127) and anything above it make the
     * check fail.
     */
    public static boolean isPrintableAscii(String value) {
        if (value == null) {
            return false;
        }
        char[] charArray = value.toCharArray();
        for (char c : charArray) {
            if (c <= ' ' || c >= 127) {
                return false;
            }
        }
        return true;
    }
}
