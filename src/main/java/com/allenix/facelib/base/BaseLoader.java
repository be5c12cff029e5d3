package com.allenix.facelib.base;

/**
 * Base of the models that load data from the face-check server.
 */
public abstract class BaseLoader {
}
