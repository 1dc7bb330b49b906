// Stand-in for Firebase's AnalyticsConnector interface: AnalyticsConnectorImpl implements it and
// the component runtime provides it; no member of it is called, so it is empty.
package com.google.firebase.analytics.connector;

/**
 * Declares no members, unlike Firebase's real interface, which defines logEvent and
 * setUserProperty.
 */
public interface AnalyticsConnector {
}
