package com.fenvato.camera.request;

/**
 * Names the log tag of SetTimeZoneRequestServer, SetCameraNameRequestServer and
 * SetAutoTrackingRequestServer, which take it from this class's simple name. No screen sends an
 * image-inversion request, so the class holds no request of its own.
 */
public class SetInverseImageRequestServer {
}
