// Stand-in for PickImage (com.vansuita.pickimage): the texts and picture size of a pick.
package com.vansuita.pickimage.bundle;

import android.widget.LinearLayout;

import java.io.Serializable;

public class PickSetup implements Serializable {
    private String title = "Choose";
    private String cancelText = "Cancel";
    private String cameraButtonText = "Camera";
    private String galleryButtonText = "Gallery";
    private int buttonOrientation = LinearLayout.VERTICAL;
    private int width;
    private int height;

    public String getTitle() {
        return title;
    }

    public PickSetup setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    public PickSetup setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public String getCameraButtonText() {
        return cameraButtonText;
    }

    public PickSetup setCameraButtonText(String cameraButtonText) {
        this.cameraButtonText = cameraButtonText;
        return this;
    }

    public String getGalleryButtonText() {
        return galleryButtonText;
    }

    public PickSetup setGalleryButtonText(String galleryButtonText) {
        this.galleryButtonText = galleryButtonText;
        return this;
    }

    public int getButtonOrientation() {
        return buttonOrientation;
    }

    public PickSetup setButtonOrientationInt(int buttonOrientation) {
        this.buttonOrientation = buttonOrientation;
        return this;
    }

    /** Largest width of the picture in pixels; 0 for no limit. */
    public int getWidth() {
        return width;
    }

    public PickSetup setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Largest height of the picture in pixels; 0 for no limit. */
    public int getHeight() {
        return height;
    }

    public PickSetup setHeight(int height) {
        this.height = height;
        return this;
    }
}
