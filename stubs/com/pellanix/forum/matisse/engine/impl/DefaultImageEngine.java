// Stand-in for the Matisse image picker library (repackaged in the app under this package): hands
// the choice on to the system picker.
package com.pellanix.forum.matisse.engine.impl;

/** Loads the picker's thumbnails the default way (the system picker draws its own). */
public class DefaultImageEngine {
}
