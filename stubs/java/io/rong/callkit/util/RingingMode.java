// Stand-in for RongCloud CallKit's RingingMode: which ring a call plays.
package io.rong.callkit.util;

public enum RingingMode {
    Incoming, Incoming_Custom, Outgoing
}
