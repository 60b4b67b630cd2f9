// Stand-in for Fast Android Networking (com.androidnetworking): downloads over HttpURLConnection.
package com.androidnetworking.common;

/**
 * Order in which waiting requests run: IMMEDIATE ones before MEDIUM ones.
 */
public enum Priority {
    MEDIUM, IMMEDIATE
}
