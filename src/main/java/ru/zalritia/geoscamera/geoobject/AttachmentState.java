package ru.zalritia.geoscamera.geoobject;

/**
 * Current state of geo object of being attached to or detached from camera coordinates
 */
enum AttachmentState {
    /**
     * Decides whether camera moves relocate the saved object or only its preview.
     */
    ATTACHED, DETACHED
}
