package com.limelight.discovery;

import unnamed.DiscoveredComputer;

/** Told by DiscoveryService about each host it finds and about a failure to browse. */
public interface DiscoveryListener {
    void onComputerFound(DiscoveredComputer pc);

    void onDiscoveryError(RuntimeException e);
}
