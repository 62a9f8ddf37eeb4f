/*
 * Treats every error code as reportable except the exact strings ER401 and ER402; a null code is
 * reportable.
 */
package com.zennolor.controlpj.network;

public final class ErrorCodeFilter {
    public static boolean isReportable(String errCode) {
        return isNotErr402(errCode) && isNotErr401(errCode);
    }

    private static boolean isNotErr401(String errCode) {
        return !"ER401".equals(errCode);
    }

    private static boolean isNotErr402(String errCode) {
        return !"ER402".equals(errCode);
    }
}
