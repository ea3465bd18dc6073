package com.limelight;

/**
 * The lower-screen stream of a dual-screen device. It is the same stream screen as Game, started
 * as its own Activity on the second display and, per the manifest, in the ":thor_dual_stream"
 * process, so it lives beside the primary stream instead of replacing it. Game.isSecondaryStream()
 * tells the two apart by this class together with the ThorDualStreamSecondary extra; every
 * secondary-only path (ready/not_ready/failed status broadcasts, transport reconnect, the stop
 * receiver, the input bridge registry) keys off that test.
 */
public class ThorSecondaryStreamGame extends Game {
}
