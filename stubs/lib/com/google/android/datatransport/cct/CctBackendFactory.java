package com.google.android.datatransport.cct;

/**
 * Stand-in for datatransport's CctBackendFactory (not served from Maven Central): the backend factory that the
 * backend registry makes by class name. Its backends send nothing.
 */
public class CctBackendFactory {
}
