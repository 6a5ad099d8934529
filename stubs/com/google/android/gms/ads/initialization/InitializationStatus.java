// Stand-in for the ads SDK's initialization status, which no reachable registry serves.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
