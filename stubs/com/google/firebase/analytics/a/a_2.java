// Stand-in for Firebase's AnalyticsConnector interface: b_2 implements it and the component
// runtime provides it; no member of it is called, so it is empty.
package com.google.firebase.analytics.a;

public interface a_2 {
}
