package com.brimelix.camera;

/**
 * Final constant holder; its fields are read statically, without instances.
 */
public final class BuildConfigHelper {

    /**
     * Base URL of the remote server.
     */
    public static final String baseUrl = "https://apiv2.camera-service.example/ServiceSgbdP/";


}
