// Stand-in for the Meizu push SDK (not served): records what it is asked; no network.
package com.meizu.cloud.pushsdk.platform.message;

public class PushSwitchStatus {
}
