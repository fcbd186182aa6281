/*
 * Declares an empty interface that ImageSaver implements; it has no members.
 */
package app.image.bridge

interface ImageHostApi
