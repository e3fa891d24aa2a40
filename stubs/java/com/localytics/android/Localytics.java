// Stand-in for Localytics analytics: logs each call and keeps what it received for tests to read
// back (events in order with their attributes, the customer fields, install referrers).
package com.localytics.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Localytics {

    private static final String TAG = "Localytics";

    public static final List<String> taggedEvents = Collections.synchronizedList(new ArrayList<String>());
    /** The attributes of taggedEvents, index for index. */
    public static final List<Map<String, String>> taggedAttributes = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final List<String> referrers = Collections.synchronizedList(new ArrayList<String>());
    public static volatile String customerId, customerFirstName, customerLastName, customerEmail;

    public static void tagEvent(String eventName, Map<String, String> attributes) {
        Log.d(TAG, "tagEvent " + eventName + " " + attributes);
        synchronized (taggedEvents) {
            taggedEvents.add(eventName);
            taggedAttributes.add(new HashMap<>(attributes));
        }
    }

    public static void setCustomerId(String id) {
        Log.d(TAG, "setCustomerId " + id);
        customerId = id;
    }

    public static void setCustomerFirstName(String firstName) {
        Log.d(TAG, "setCustomerFirstName " + firstName);
        customerFirstName = firstName;
    }

    public static void setCustomerLastName(String lastName) {
        Log.d(TAG, "setCustomerLastName " + lastName);
        customerLastName = lastName;
    }

    public static void setCustomerEmail(String email) {
        Log.d(TAG, "setCustomerEmail " + email);
        customerEmail = email;
    }
}
